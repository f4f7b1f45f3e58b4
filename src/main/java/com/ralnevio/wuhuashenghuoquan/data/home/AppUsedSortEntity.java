/*
 * Top-level category that holds its sub-category list. The copy constructor lets one copy's list
 * change without changing the source's.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 二手一级分类：sub 为二级分类
 */
public class AppUsedSortEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private List<UsedSecondSortEntity> sub;

	public AppUsedSortEntity() {
	}

	/** 复制一份，二级分类列表也是新的 */
	public AppUsedSortEntity(AppUsedSortEntity other) {
		this.id = other.id;
		this.title = other.title;
		// The copy is shallow: the list is new but holds the same UsedSecondSortEntity objects. A
		// null source list becomes an empty one, so getSub on a copy is never null.
		this.sub = other.sub == null ? new ArrayList<UsedSecondSortEntity>()
				: new ArrayList<UsedSecondSortEntity>(other.sub);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<UsedSecondSortEntity> getSub() {
		return sub;
	}
}
