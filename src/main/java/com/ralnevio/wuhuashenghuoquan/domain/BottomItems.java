/*
 * Wraps the bottom menu entries read from locally saved JSON. The accessors are named mList, but a
 * field-name JSON mapper matches the key "bottom".
 */
package com.ralnevio.wuhuashenghuoquan.domain;

import com.ralnevio.wuhuashenghuoquan.data.home.AppBottomMenuEntity;

import java.util.List;

/**
 * 此类用于获得保存到本地的json数据
 */
public class BottomItems {
	private List<AppBottomMenuEntity> bottom;

	public List<AppBottomMenuEntity> getmList() {
		return bottom;
	}

	public void setmList(List<AppBottomMenuEntity> mList) {
		this.bottom = mList;
	}
}
