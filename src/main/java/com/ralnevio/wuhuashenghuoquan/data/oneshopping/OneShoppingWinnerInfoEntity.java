/*
 * Mutable holder for the winner nested inside a purchase detail. It has the same user fields as
 * OneShoppingWinnerInfoBean, but the winning number is named open_number here instead of
 * selected_no. It has setters and no parser, so the code that reads the detail fills it in.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import java.io.Serializable;

/**
 * @Description: 一元夺宝详情--中奖者（详情里的 "selcted"）
 */
public class OneShoppingWinnerInfoEntity implements Serializable {
	private static final long serialVersionUID = -5541027870413368920L;
	private String userid;
	private String nickname;
	private String headimage;
	private String buy_count;
	private String open_number;/*中奖号码*/
	private String end_time;/*揭晓时间*/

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

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public String getOpen_number() {
		return open_number;
	}

	public void setOpen_number(String open_number) {
		this.open_number = open_number;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
