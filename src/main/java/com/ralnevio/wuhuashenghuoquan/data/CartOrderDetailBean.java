/*
 * Holds one goods line of a cart or order, with quantity and ids as ints, prices and fees as text,
 * the item's attributes, a selection flag and comment state. Values arrive through Gson or the
 * setters. The class has no logic beyond accessors and a partial toString.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.ralnevio.wuhuashenghuoquan.data.find.AttrNodeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车(或订单)里的一件商品。购物车列表由 Gson 按字段名读取(cartlist 的每一项)，
 * 订单详情由 OrderSubmitActivity 从 OrderBean.Sub 逐项填入。
 * CartOrderBean.clone() 靠序列化深拷贝，所以这里的字段都要能序列化。
 */
public class CartOrderDetailBean implements Serializable {

	private static final long serialVersionUID = -3154018520763914862L;
	/** 购物车编号 */
	private int cartid;
	/**
	 * cartid, goods_id and goods_number are ints, so Gson rejects a non-numeric JSON value for
	 * them, and a missing key leaves 0.
	 */
	private int goods_id;
	private String goods_name;
	private int goods_number;
	/** 单价 */
	private String goods_price;
	/** 小计 = 单价 × 数量 */
	private String subtotal;
	private int jfcount;
	private String picture;
	private String shop_name;
	/** 商品属性 */
	private List<AttrNodeEntity> attrs;
	/**
	 * Read and written through isCheck and setCheck; Gson maps it only from a key named isCheck,
	 * so a reply without that key leaves it false.
	 */
	private boolean isCheck;
	/** 是否评论过 0表示没有评论过 ,1表示已经评论过 */
	private int is_cmt;
	/**
	 * Both fees are strings here, while FindProdShopDetailsEntity holds shipping_fee as a double,
	 * so copying it across needs a conversion.
	 */
	private String shipping_fee;
	private String actual_fee;
	/** 订单行编号 */
	private String lineId;
	/**
	 * lineId and orderId are only filled through their setters or matching JSON keys; a cart reply
	 * without them leaves both null.
	 */
	private String orderId;

	public int getCartid() {
		return cartid;
	}

	public void setCartid(int cartid) {
		this.cartid = cartid;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public int getJfcount() {
		return jfcount;
	}

	public void setJfcount(int jfcount) {
		this.jfcount = jfcount;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public List<AttrNodeEntity> getAttrs() {
		return attrs;
	}

	public void setAttrs(List<AttrNodeEntity> attrs) {
		this.attrs = attrs;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getIs_cmt() {
		return is_cmt;
	}

	public void setIs_cmt(int is_cmt) {
		this.is_cmt = is_cmt;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getActual_fee() {
		return actual_fee;
	}

	public void setActual_fee(String actual_fee) {
		this.actual_fee = actual_fee;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Covers only the fields from cartid to isCheck; fees, shop, picture, attributes, comment
		// state and order ids are left out.
		return "cartid=" + cartid + ", goods_id=" + goods_id + ", goods_name=" + goods_name
				+ ", goods_number=" + goods_number + ", goods_price=" + goods_price
				+ ", subtotal=" + subtotal + ", jfcount=" + jfcount + ", isCheck=" + isCheck;
	}
}
