/*
 * Maps the JSON returned after a red packet is opened onto one bean. The amount is read as a
 * double.
 */
package com.ralnevio.wuhuashenghuoquan.data.red;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 拆开红包后返回的实体
 */
public class RedMoneyGetBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = -4114666437318881029L;
	public double money;//红包金额
	public String get_time;//获取红包时间
	public int is_earliest;//是否为手气最佳

	@Override
	public <T> T parser(T t) {
		// Unlike the list parsers, there is no guard here: a null t throws NullPointerException,
		// and Gson returns null for an empty string.
		String str = t.toString();
		Gson gs = new Gson();
		RedMoneyGetBean cpe = gs.fromJson(str,RedMoneyGetBean.class);
		return (T) cpe;
	}

}
