/*
 * Holds the summary of one second-hand listing as shown in lists: id, title, area, price and first
 * image. parser turns a JSON array into a new list of these beans and never returns null.
 */
package com.ralnevio.wuhuashenghuoquan.data.used;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 二手列表项（二手列表、我的二手、收藏的二手）
 */
public class UsedListItemBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String district;// 所在区域名称
	private String price;// 出售价格
	private String image;// 第一张图片

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDistrict() {
		return district;
	}

	public String getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}

	/**
	 * msg 为二手信息数组，返回 List&lt;UsedListItemBean&gt;；空数组返回空列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// The list starts empty, so null input or text that does not start with "[" still gives a
		// usable empty list. Unlike UsedDetailBean, the text is not trimmed, so a leading space
		// also gives an empty list.
		List<UsedListItemBean> list = new ArrayList<UsedListItemBean>();
		if (t != null && t.toString().startsWith("[")) {
			list = new Gson().fromJson(t.toString(), new TypeToken<List<UsedListItemBean>>() {}.getType());
		}
		return (T) list;
	}
}
