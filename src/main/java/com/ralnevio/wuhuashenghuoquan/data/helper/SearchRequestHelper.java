/*
 * Sends keyword searches through the single searchlist operate. Shop and product searches differ
 * only in the type field, 1 for shops and 2 for products, and in their response constant and reply
 * bean class.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;

public class SearchRequestHelper {

	public static void getSearchShopList(BaseActivity activity, String searchKeyWord, int page, int userid){
		Param params = new Param("searchlist");
		params.add("keyword", searchKeyWord);
		params.add("page", page);
		params.add("type", 1);
		// userid is an int here and goes in boxed, unlike the String user ids used by the other
		// helpers.
		params.add("userid", userid);
		activity.sendRemoteProto(Constant.ResponseConstant.SEARCH_SHOP_LIST, false, params.getParams(), AppRecommendedShopEntity.class, true);
	}
	
	public static void getSearchProList(BaseActivity activity, String searchKeyWord, int page, int userid){
		Param params = new Param("searchlist");
		params.add("keyword", searchKeyWord);
		params.add("page", page);
		params.add("type", 2);
		params.add("userid", userid);
		activity.sendRemoteProto(Constant.ResponseConstant.SEARCH_PRODUCT_LIST, false, params.getParams(), FindProdListBean.class, true);
	}
}
