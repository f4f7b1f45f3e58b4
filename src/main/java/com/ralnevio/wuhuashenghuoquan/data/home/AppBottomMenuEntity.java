/*
 * One bottom-tab entry: its type, title and position, each with a getter and setter. type and
 * location are ints and read 0 when never set, which matches none of the listed types or
 * positions.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 底部菜单：type 1 首页、2 发现、3 论坛、4 我的，location 为从 1 开始的位置
 */
public class AppBottomMenuEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String title;
	private int location;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}
}
