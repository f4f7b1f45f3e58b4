/*
 * Model of one rental listing's detail page, filled by Gson in parser from a JSON object. Every
 * field is a String or a list, so numbers such as rent, area and counts arrive as text and need
 * parsing before any arithmetic. Only collect_flag has a setter, so the favourite state is the one
 * value changed after loading.
 */
package com.ralnevio.wuhuashenghuoquan.data.house;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 租房详情
 */
public class HouseDetailBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;// 发布人
	private String nickname;
	private String headimage;
	private String title;
	private String rent;// 租金
	private String rental_mode;// 押付方式，如 "押1付3"
	private String creation_time;
	private String readcount;// 浏览数
	private String room_type;// 如 "3室2厅1卫"
	private String renovation_type;// 装修
	private String floor;// 如 "5/18层"
	private String housing_area;// 面积
	private String orientation;// 朝向
	private String housing_type;// 住宅、商用
	private String village;// 小区
	private String address;// 地址
	private String link_man;
	private String mobile;
	private String description;
	private String identity;// 0 个人，1 中介
	private String collect_flag;// "1" 已收藏
	private List<String> images;
	/**
	 * Null when the key is absent; each element gives a facility's name and picture.
	 */
	private List<HouseEquipmentBean> equipment;// 配套设施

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

	public String getRent() {
		return rent;
	}

	public String getRental_mode() {
		return rental_mode;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public String getReadcount() {
		return readcount;
	}

	public String getRoom_type() {
		return room_type;
	}

	public String getRenovation_type() {
		return renovation_type;
	}

	public String getFloor() {
		return floor;
	}

	public String getHousing_area() {
		return housing_area;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getHousing_type() {
		return housing_type;
	}

	public String getVillage() {
		return village;
	}

	public String getAddress() {
		return address;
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

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	public List<String> getImages() {
		return images;
	}

	public List<HouseEquipmentBean> getEquipment() {
		return equipment;
	}

	/**
	 * msg 为详情对象，返回 HouseDetailBean
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		if (t == null) {
			return null;
		}
		// Trimmed so that whitespace around the payload doesn't defeat the checks below; for
		// example "  " becomes empty and returns null.
		String json = t.toString().trim();
		// An array, including "[]", holds no detail object, so null is returned rather than
		// handing an array to Gson for an object type.
		if (json.length() == 0 || json.startsWith("[")) {
			return null;
		}
		// Any other text goes to Gson as trimmed. Text that isn't valid JSON makes Gson throw.
		return (T) new Gson().fromJson(json, HouseDetailBean.class);
	}
}
