package com.ralnevio.wuhuashenghuoquan.domain;

import java.util.List;

/**
 * 此类用于获得保存到本地的json数据
 */
public class BottomItems {
	private List<BottomItem> bottom;

	/**
	 * Named mList, but reads and writes the field bottom.
	 */
	public List<BottomItem> getmList() {
		return bottom;
	}

	public void setmList(List<BottomItem> mList) {
		this.bottom = mList;
	}
}
