/*
 * Represents a yellow-page list entry: it adds a shopid getter to the inherited fields and a
 * parser that reads a JSON array string into a new list of YellowPageBean.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.ralnevio.wuhuashenghuoquan.domain.YellowPageListEntity;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页列表项（yellowlist、收藏列表），字段见 YellowPageListEntity
 */
public class YellowPageBean extends YellowPageListEntity {

	private static final long serialVersionUID = 1L;

	public String getShopid() {
		return shopid;
	}

	/**
	 * 把 msg 的 JSON 数组解析成 List<YellowPageBean>
	 */
	@Override
	public <T> T parser(T obj) {
		List<YellowPageBean> list = new ArrayList<YellowPageBean>();
		List<YellowPageBean> temp = GsonUtil.toBean(obj.toString(), new TypeToken<List<YellowPageBean>>() {
		}.getType());
		// The returned list is a fresh ArrayList; addAll needs GsonUtil.toBean to return a
		// non-null list.
		list.addAll(temp);
		return (T) list;
	}
}
