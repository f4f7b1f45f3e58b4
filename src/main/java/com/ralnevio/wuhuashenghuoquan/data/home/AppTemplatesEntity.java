package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 首页模板：temp5 为论坛首页的样式
 */
public class AppTemplatesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int temp5;

	public int getTemp5() {
		return temp5;
	}

	public void setTemp5(int temp5) {
		this.temp5 = temp5;
	}
}
