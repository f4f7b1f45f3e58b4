/*
 * Launch-screen ad with id, picture and end_time, all Strings with getters and setters. end_time
 * is text, so it has to be parsed before it can be compared with the clock.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 启动页广告：end_time 为截止时间（秒）
 */
public class AppStartedAdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String picture;
	private String end_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
