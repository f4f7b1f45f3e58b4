/*
 * Residential compound with id, name and district strings; parser reads a JSON array of them into
 * a list.
 */
package com.ralnevio.wuhuashenghuoquan.data.house;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区：发布房源时选择
 */
public class HouseVillageBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String district;// 所在区域

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

	/**
	 * msg 为小区数组，返回 List&lt;HouseVillageBean&gt;；空数组返回空列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// The list is created first, so null or non-array text such as an object gives an empty
		// list, not null. Gson only runs on text that starts with "[".
		List<HouseVillageBean> list = new ArrayList<HouseVillageBean>();
		if (t != null && t.toString().startsWith("[")) {
			list = new Gson().fromJson(t.toString(), new TypeToken<List<HouseVillageBean>>() {}.getType());
		}
		return (T) list;
	}
}
