/*
 * Facility shown on a rental detail page: a name and a picture, read-only with no setters.
 */
package com.ralnevio.wuhuashenghuoquan.data.house;

import java.io.Serializable;

/**
 * 房源详情里的配套设施：名称与图标
 */
public class HouseEquipmentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String picture;

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}
}
