/*
 * Holds a user's order counts, cart count, score, balance and sign-in values; parser builds a new
 * instance with Gson from t.toString(), matching JSON keys to these field names, instead of
 * filling this one.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 个人中心数量信息
 * 
 */
public class MyCountBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -4738529729431455009L;
	
	public int order1;       // 订单数量
	public int order2;
	public int order3;
	public int order4;
	public int cart;		 // 购物车
	public String score;     // 积分
	public String balance;   // 余额
	public int signed;       // 今天是否签到了
	public int sign_count;   // 最近7天签到情况

	@Override
	public <T> T parser(T t) {
		String mMyExeResultBean = t.toString();
		Gson gson = new Gson();
		// Malformed text makes Gson throw, which is not caught here.
		MyCountBean mMyExeCountBean = gson.fromJson(mMyExeResultBean,MyCountBean.class);
		return (T) mMyExeCountBean;
	}
  
	@Override
	public String toString() {
		return "order1=" + order1 + ", order2=" + order2 + ", order3=" + order3
				+ ", order4=" + order4 + ", cart=" + cart + ", score=" + score
				+ ", signed=" + signed + ", sign_count=" + sign_count    ;
	}
}
