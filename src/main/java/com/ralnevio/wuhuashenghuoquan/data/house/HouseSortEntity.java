/*
 * Filter option with a String id and a name, each with a getter and setter; an empty id and a null
 * id are different values.
 */
package com.ralnevio.wuhuashenghuoquan.data.house;

import java.io.Serializable;

/**
 * 筛选项（房型、来源）：id 为空表示不限
 */
public class HouseSortEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
