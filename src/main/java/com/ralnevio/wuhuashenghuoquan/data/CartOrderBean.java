/*
 * Models one shop's part of a shopping cart: shipping fee, shop, user, comment flag, add time,
 * selection flag and item list. parser decodes a JSON array of such entries with Gson, matching
 * JSON keys to the private field names. clone makes an independent deep copy by serializing the
 * whole object and reading it back. Several properties have two accessor pairs that work on the
 * same field.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CartOrderBean extends BaseBean implements Serializable,
		Cloneable {

	private static final long serialVersionUID = 4695659426810259494L;
	private String shipping_fee;
	private String userId;
	private String shopid;
	private int is_cmt;
	private String shop_name;
	private String addTime;
	private boolean isCheck;
	/**
	 * Starts as an empty list, so a bean built in code does not begin with a null item list.
	 */
	private List<CartOrderDetailBean> cartlist = new ArrayList<CartOrderDetailBean>();

	/**
	 * Same list as getCartlist; both pairs read and replace one field, so edits through one
	 * accessor are seen through the other.
	 */
	public List<CartOrderDetailBean> getCartOrdetDetailsLists() {
		return cartlist;
	}

	public void setCartOrdetDetailsLists(
			List<CartOrderDetailBean> cartOrdet_DetailsLists) {
		this.cartlist = cartOrdet_DetailsLists;
	}

	public JSONObject toJson() {
		JSONObject order = new JSONObject();

		return order;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public int getIs_cmt() {
		return is_cmt;
	}

	public void setIs_cmt(int is_cmt) {
		this.is_cmt = is_cmt;
	}

	public List<CartOrderDetailBean> getCartlist() {
		return cartlist;
	}

	public void setCartlist(List<CartOrderDetailBean> cartlist) {
		this.cartlist = cartlist;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	/**
	 * getShopId/setShopId and getShopName/setShopName work on shopid and shop_name, the same
	 * fields as the underscore-named accessors.
	 */
	public String getShopId() {
		return shopid;
	}

	public void setShopId(String shopId) {
		this.shopid = shopId;
	}

	public String getShopName() {
		return shop_name;
	}

	public void setShopName(String shopName) {
		this.shop_name = shopName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Object obj = null;
		try {
			// Write the object out to a byte array
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(this);

			// Make an input stream from the bytearray and read
			// it back in as an object
			ByteArrayInputStream bis = new ByteArrayInputStream(
					bos.toByteArray());
			ObjectInputStream oin = new ObjectInputStream(bis);
			obj = oin.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T data) {
		List<CartOrderBean> list = null;
		// Returns null for null, "[]" or empty input, and for any string not starting with "[{",
		// such as a single JSON object or text with leading whitespace. On success the result is a
		// new List of beans, not this instance.
		if (data != null && !data.equals("[]") && !data.equals("")) {
			String res = data.toString();
			if (res.startsWith("[{")) {
				Gson gson = new Gson();
				list = gson.fromJson(res,
						new TypeToken<List<CartOrderBean>>() {
						}.getType());
			}
		}
		return (T) list;
	}

	@Override
	public String toString() {
		return "shipping_fee=" + shipping_fee + ", userId=" + userId
				+ ", shopid=" + shopid + ", shop_name=" + shop_name
				+ ", addTime=" + addTime + ", isCheck=" + isCheck
				+ ", cartlist=" + cartlist;
	}

}
