/*
 * Builds the two shopping-cart requests: one fetches a user's cart and one removes entries from
 * it. Each is a named Param operation carrying the user id, handed to the calling BaseActivity.
 * The list call always shows a loading dialog first, while deletion shows one only when asked.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderBean;

/**
 * 商城购物车请求封装类
 */
public class CartRequestHelper {

	/**
	 * 获取用户id获取购物车
	 */
	public static void getCartListByUser(BaseActivity act,String userId) {
		act.showProgressDialog(act.getString(R.string.progress_shopcart_loading));
      Param param = new Param("ShopCarList");
      param.add("userid", userId);
     
      act.sendRemoteProto(Constant.ResponseConstant.APP_SHOP_CART_LIST, false, param.getParams(), CartOrderBean.class, true);
	}
	
	
	/**
	 * 通过购物车删除商品
	 * @param shopIds
	 */
	public static void deleteGoodByCart(BaseActivity act,String userId,boolean isProgressDialog,String... shopIds){
		if (isProgressDialog) { // 弹框
			act.showProgressDialog(act.getString(R.string.progress_shopcart_delete));
		}
		Param param = new Param("DelShopCar");
		param.add("userid", userId);
		// The whole varargs array goes in under one key, so several cart entries are removed in a
		// single request.
		param.add("shopcarid", shopIds);
		act.sendRemoteProto(Constant.ResponseConstant.APP_SHOP_CART_GOOD_DEL, param.getParams());
	}
}
