/*
 * Holds the full detail of one second-hand listing: seller, price, condition, area, both category
 * names, contact, description, images and the viewer's collect flag. In parser, Gson fills it by
 * reflection from a JSON object. collect_flag is the only field with a setter, so the collect
 * state can be changed on a held instance without parsing again.
 */
package com.ralnevio.wuhuashenghuoquan.data.used;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 二手详情
 */
public class UsedDetailBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;// 发布人
	private String nickname;
	private String headimage;
	private String title;
	private String price;// 出售价格
	private String old;// 新旧程度，几成新
	private String district;// 区域名称
	private String parent_name;// 一级分类名称
	private String type_name;// 二级分类名称
	private String link_man;
	private String mobile;
	private String description;
	private String identity;// 0 个人，1 商家
	private String creation_time;
	private String readcount;// 浏览数
	private String collect_flag;// "1" 已收藏
	private List<String> images;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getOld() {
		return old;
	}

	public String getDistrict() {
		return district;
	}

	public String getParent_name() {
		return parent_name;
	}

	public String getType_name() {
		return type_name;
	}

	public String getLink_man() {
		return link_man;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDescription() {
		return description;
	}

	public String getIdentity() {
		return identity;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public String getReadcount() {
		return readcount;
	}

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * msg 为详情对象，返回 UsedDetailBean
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		if (t == null) {
			return null;
		}
		// Trimming first makes whitespace-only text count as empty, and stops a leading space from
		// hiding an array.
		String json = t.toString().trim();
		// Any array, "[]" included, gives null here; passing it on would make Gson fail, because
		// it expects an object for UsedDetailBean.
		if (json.length() == 0 || json.startsWith("[")) {
			return null;
		}
		return (T) new Gson().fromJson(json, UsedDetailBean.class);
	}
}
