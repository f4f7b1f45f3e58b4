/*
 * The outer class has only getters, so its values come from Gson alone. order_status is an int, so
 * Gson needs a number or numeric string there and fails on other text.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import com.google.gson.annotations.SerializedName;

/**
 * 下单(AddOrder、ShopCarOrder)成功后返回的订单：金额、状态(1 待付款,2 已付款,3 货到付款或到店付款)，
 * 微信支付时还带 weixin 支付参数。由 Gson 按字段名读取。
 */
public class AddOrderEntity {

	private String orderid;
	private String order_money;
	private int order_status;
	/**
	 * A reply without a weixin object leaves this null, and getWeixin then returns null.
	 */
	private Weixin weixin;

	public String getOrderid() {
		return orderid;
	}

	public String getOrder_money() {
		return order_money;
	}

	public int getOrder_status() {
		return order_status;
	}

	public Weixin getWeixin() {
		return weixin;
	}

	/**
	 * 微信支付参数
	 */
	public class Weixin {
		private String appid;
		private String apikey;
		private String noncestr;
		private String partnerid;
		private String prepayid;
		private String sign;
		private String timestamp;
		/** JSON 的键是 package(Java 关键字) */
		@SerializedName("package")
		private String wpackage;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getApikey() {
			return apikey;
		}

		public void setApikey(String apikey) {
			this.apikey = apikey;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getWpackage() {
			return wpackage;
		}

		public void setWpackage(String wpackage) {
			this.wpackage = wpackage;
		}
	}
}
