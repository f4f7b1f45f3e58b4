/*
 * Rental list row with seven String fields read through getters. parser turns a JSON array into a
 * List<HouseListItemBean>. Input that is not an array gives an empty list, not null.
 */
package com.ralnevio.wuhuashenghuoquan.data.house;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 租房列表项（租房列表、我的租房、收藏的租房）
 */
public class HouseListItemBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String address;// 小区所在区域与名称
	private String room;// 室数
	private String housing_area;// 面积
	private String rent;// 租金
	private String image;// 第一张图片

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getRoom() {
		return room;
	}

	public String getHousing_area() {
		return housing_area;
	}

	public String getRent() {
		return rent;
	}

	public String getImage() {
		return image;
	}

	/**
	 * msg 为房源数组，返回 List&lt;HouseListItemBean&gt;；空数组返回空列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// Starting from an empty list means null, an object or plain text all give an empty list.
		List<HouseListItemBean> list = new ArrayList<HouseListItemBean>();
		// There is no trim here, so " [..]" with a leading space is treated as not an array and
		// gives the empty list.
		if (t != null && t.toString().startsWith("[")) {
			list = new Gson().fromJson(t.toString(), new TypeToken<List<HouseListItemBean>>() {}.getType());
		}
		return (T) list;
	}
}
