/*
 * Holds two integers, interval and left, read from a panic-buy timing reply, with plain getters
 * and setters and a fixed serialVersionUID.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

public class AppPanicprodTimeEntity implements Serializable {

	private static final long serialVersionUID = -2709236820004667598L;



	/***
	 * 这是获取抢购时间的实体
	 */

	private int interval;
	private int left;
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}
}
