/*
 * Describes one coupon: its name, description, number, advert text, validity window, get and use
 * times, amount, minimum spend and creation time. parser turns a JSON array of coupons into a list
 * of new CouponBean objects using Gson, matching JSON keys to the private field names. It leaves
 * the instance it is called on untouched.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CouponBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 5354971702525906367L;
	/**
	 * The only field that is not a String; money and required_money are kept as text, so callers
	 * must parse them before doing any arithmetic.
	 */
	private int id;
	// 优惠券名称
	private String coupon_name;
	// 描述
	private String description;
	// coupon_no
	private String coupon_no;
	// adwords
	private String adwords;
	// from_time
	private String from_time;
	// to_time
	private String to_time;
	// get time
	private String get_time;
	// used_time
	private String used_time;
	// money
	private String money;
	// required_money
	private String required_money;
	// creation_time
	private String creation_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAdwords() {
		return adwords;
	}

	public void setAdwords(String adwords) {
		this.adwords = adwords;
	}

	public String getFrom_time() {
		return from_time;
	}

	public void setFrom_time(String from_time) {
		this.from_time = from_time;
	}

	public String getTo_time() {
		return to_time;
	}

	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public void setCreation_time(String creation_time) {
		this.creation_time = creation_time;
	}

	public String getGet_time() {
		return get_time;
	}

	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}

	public String getCoupon_no() {
		return coupon_no;
	}

	public void setCoupon_no(String coupon_no) {
		this.coupon_no = coupon_no;
	}

	public String getUsed_time() {
		return used_time;
	}

	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}

	public String getRequired_money() {
		return required_money;
	}

	public void setRequired_money(String required_money) {
		this.required_money = required_money;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T data) {
		List<CouponBean> list = null;
		// Null, "[]", an empty string, or input not starting with "[{" all give null, so an empty
		// list is never returned. For example, "[{\"id\":3}]" yields one coupon with id 3 and
		// every other field null.
		if (data != null && !data.equals("[]") && !data.equals("")) {
			String res = data.toString();
			if (res.startsWith("[{")) {
				Gson gson = new Gson();
				list = gson.fromJson(res,
						new TypeToken<List<CouponBean>>() {
						}.getType());
			}
		}
		return (T) list;
	}

}
