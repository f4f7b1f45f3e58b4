/*
 * Holds one report category: an int code, a title and a selection flag toggled through setIscheck,
 * serializable with a fixed serialVersionUID of 1.
 */
package com.ralnevio.wuhuashenghuoquan.data.entity;

import java.io.Serializable;

/**
 * 举报类型（编码、名称、是否选中）
 */
public class ReportTypeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String title;
	private boolean ischeck;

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

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
