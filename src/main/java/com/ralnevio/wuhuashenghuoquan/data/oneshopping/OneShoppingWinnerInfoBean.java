/*
 * Holds the winner of one term of a one-yuan purchase: the user id, nickname, avatar, how many
 * times they bought, the winning number and the time it was drawn. parser reads a single JSON
 * object into a new bean through GsonUtil and leaves this instance untouched.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;

import java.io.Serializable;

/**
 * @Description: 1元请购-某期的中奖信息（oneyuanendrs）
 */
public class OneShoppingWinnerInfoBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 6412035780162339475L;
	private String userid;
	private String nickname;
	private String headimage;
	private String buy_count;/*中奖者本期购买人次*/
	private String selected_no;/*中奖号码*/
	private String end_time;/*揭晓时间*/

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public String getSelected_no() {
		return selected_no;
	}

	public String getEnd_time() {
		return end_time;
	}

	/**
	 * 解析一个对象
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T obj) {
		// Empty text or an empty array gives null rather than a blank bean.
		if (obj == null || obj.equals("[]") || obj.equals(""))
			return null;
		return (T) GsonUtil.toBean(obj.toString(), OneShoppingWinnerInfoBean.class);
	}
}
