/*
 * Home layout settings read through getters. Only temp5 has a setter, so it alone can be
 * overridden after loading.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 首页模板：sort 为首页各块的先后（enums.TemplateType 的 id），temp1 快捷菜单、temp2 推荐商家
 * （1 三家、2 五家）、temp3 推荐商品（1 宫格、2 列表）的样式，temp5 为论坛首页的样式
 */
public class AppTemplatesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is returned as is, so changing it changes this entity; it is null when never set.
	 */
	private int[] sort;
	private int temp1;
	private int temp2;
	private int temp3;
	private int temp5;

	public int[] getSort() {
		return sort;
	}

	public int getTemp1() {
		return temp1;
	}

	public int getTemp2() {
		return temp2;
	}

	public int getTemp3() {
		return temp3;
	}

	public int getTemp5() {
		return temp5;
	}

	public void setTemp5(int temp5) {
		this.temp5 = temp5;
	}
}
