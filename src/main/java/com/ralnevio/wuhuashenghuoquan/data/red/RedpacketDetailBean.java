/*
 * Holds one red packet's detail: its texts, picture, merchant and link, the total amount and
 * count, how many were taken, the current user's share and the first page of receivers. Amounts
 * and counts stay Strings as sent, so callers must convert them. parser builds a new bean from a
 * JSON object and makes sure getlist is never null.
 */
package com.ralnevio.wuhuashenghuoquan.data.red;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情（luckymoneydetail），getlist 为第一页领取人
 */
public class RedpacketDetailBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 3619425075240214870L;
	private String id;// 红包id
	private String title;// 标题
	private String description;// 描述
	private String picture;// 图片地址
	private String logo;// 商家logo地址
	private String company_id;// 商家ID
	private String url;// 活动链接
	private String total_money;// 红包总金额
	private String total_count;// 总数量
	private String actual_count;// 已领取数量
	private String my_money;// 我领到的金额
	private List<GetRedPacketPepoleBean> getlist;// 领取人列表

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPicture() {
		return picture;
	}

	public String getLogo() {
		return logo;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getUrl() {
		return url;
	}

	public String getTotal_money() {
		return total_money;
	}

	public String getTotal_count() {
		return total_count;
	}

	public String getActual_count() {
		return actual_count;
	}

	public String getMy_money() {
		return my_money;
	}

	public List<GetRedPacketPepoleBean> getGetlist() {
		return getlist;
	}

	/**
	 * 解析一个对象；没有领取人时 getlist 为空列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// null, empty text or an empty array means there is no detail, so the result is null.
		if (t == null || t.equals("") || t.equals("[]")) {
			return null;
		}
		RedpacketDetailBean bean = new Gson().fromJson(t.toString(), RedpacketDetailBean.class);
		// A missing or JSON-null getlist key leaves the field null; an empty list in its place
		// lets adapters iterate it without a null check.
		if (bean.getlist == null) {
			bean.getlist = new ArrayList<GetRedPacketPepoleBean>();
		}
		return (T) bean;
	}
}
