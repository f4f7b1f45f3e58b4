/*
 * Yellow-pages category with an int id and a title, each with a getter and setter; an id that was
 * never set reads 0.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 黄页分类
 */
public class AppYellowPageCategoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
