/*
 * Read-only holder of a second-level category's id, its parent category id and its title; an
 * instance made with new has all three set to null.
 */
package com.ralnevio.wuhuashenghuoquan.data.used;

import java.io.Serializable;

/**
 * 二手二级分类；空的一项只用来补齐表格
 */
public class UsedSecondSortEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String parent_id;
	private String title;

	public String getId() {
		return id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getTitle() {
		return title;
	}
}
