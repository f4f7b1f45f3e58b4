/*
 * Forum section with an int id, a title and a picture, each with a getter and setter. An id that
 * was never set reads 0, the same as a real id of 0.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 论坛版块
 */
public class AppForumCategoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String picture;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
