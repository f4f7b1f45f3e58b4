/*
 * Recommended shop: an int shopid, a name and a logo, read through getters only. parser turns a
 * JSON array of shops into a List.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐商家
 */
public class AppRecommendedShopEntity extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int shopid;
	private String shop_name;
	private String logoImage;

	public int getShopid() {
		return shopid;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getLogoImage() {
		return logoImage;
	}

	/** 商家列表：msg 为商家数组，空数组或空串时为 null */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T response) {
		// Only text starting with "[{" is parsed. So a JSON object, or text with leading
		// whitespace, also gives null, not only empty input.
		if (response == null || !response.toString().startsWith("[{")) {
			return null;
		}
		List<AppRecommendedShopEntity> shops = new Gson().fromJson(response.toString(),
				new TypeToken<List<AppRecommendedShopEntity>>() {
				}.getType());
		return (T) shops;
	}
}
