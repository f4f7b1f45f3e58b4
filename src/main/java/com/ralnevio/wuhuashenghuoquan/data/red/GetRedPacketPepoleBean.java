/*
 * Describes one person who received a red packet: user, nickname, avatar, amount, time taken and
 * three int flags. parser parses a JSON array of them. Amount and time stay as the text the server
 * sends, and Gson fills every field by name. parser returns a List<GetRedPacketPepoleBean> or
 * null, never a single bean.
 */
package com.ralnevio.wuhuashenghuoquan.data.red;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取到红包的信息
 */
public class GetRedPacketPepoleBean extends BaseBean implements Serializable{
	private static final long serialVersionUID = 5115887349768452591L;
	private String userid;//用户id
	private String nickname;// 用户名称
	private String headimage;// 头像地址
	private String money;// 金额，精确到分
	private String get_time;// 领取时间
	private int is_largest;// 是否为运气王
	private int is_earliest;// 是否为手气最佳
	private int is_shared;//是否待分享

	public String getUserid() {
			return userid;
	}

	public void setUserid(String userid) {
			this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGet_time() {
		return get_time;
	}

	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}

	public Integer getIs_largest() {
			return is_largest;
	}

	/**
	 * The Integer is unboxed on assignment, so passing null throws NullPointerException. The
	 * matching getter boxes the int and never returns null.
	 */
	public void setIs_largest(Integer is_largest) {
			this.is_largest = is_largest;
	}

	public Integer getIs_earliest() {
			return is_earliest;
	}

	/**
	 * Same unboxing rule as setIs_largest: a null argument throws NullPointerException.
	 */
	public void setIs_earliest(Integer is_earliest) {
			this.is_earliest = is_earliest;
	}

	public int getIs_shared() {
			return is_shared;
	}

	public void setIs_shared(int is_shared) {
			this.is_shared = is_shared;
	}

	@Override
	public <T> T parser(T t) {
		// Null, "[]" and "" give null. These equals checks only match when t is a String.
		if (t != null && !t.equals("[]") && !t.equals("")) {
			List<GetRedPacketPepoleBean>list = new ArrayList<GetRedPacketPepoleBean>();
			String str = t.toString();
			// Only text beginning exactly with "[{" is parsed, so a leading space or an array of
			// plain values returns null.
			if (str.startsWith("[{")) {
				Gson gs = new Gson();
				list = gs.fromJson(str,new TypeToken<List<GetRedPacketPepoleBean>>(){}.getType());
				// The result is a List, and the caller must treat T as that list type.
				return (T) list;
			}
			return null;
		} else {
			return null;
		}
	}
	
}
