/*
 * Reads a recharge order reply from JSON with Gson: order id, number, status, fee and the nested
 * weixin payment fields. parser returns null for null, "[]" or "", and otherwise returns one
 * RechargePayBean cast to T.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;

public class RechargePayBean extends BaseBean implements Serializable {

	/***
	 * 这是首页的支付内容
	 */
	private static final long serialVersionUID = -8801191009516603807L;

	public int order_id;
	public String order_no;
	public int order_status;
	public String order_fee;
	public AppWeiXinEntity weixin;

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T mJsonString) {
		if (mJsonString == null || mJsonString.equals("[]") || mJsonString.equals("")) {
			return null;
		}
		RechargePayBean bean = null;
		String str = mJsonString.toString();
		// an empty weixin array must be an object for Gson
		str = str.toString().replace("\"weixin\":[]", "\"weixin\":{}");
		Gson mGson = new Gson();
		bean = mGson.fromJson(str, RechargePayBean.class);
		return (T) bean;
	}

	@Override
	public String toString() {
		return "order_id=" + order_id + ", order_no=" + order_no + ", order_status=" + order_status + ", order_fee=" + order_fee + ", weixin=" + weixin;
	}

}
