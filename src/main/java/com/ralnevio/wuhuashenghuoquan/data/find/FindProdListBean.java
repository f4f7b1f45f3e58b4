package com.ralnevio.wuhuashenghuoquan.data.find;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Product entry, used as the element type of FindBusinessShop.products. Its parser returns a list.
 */
public class FindProdListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -4224707255415983376L;
	public String id;
	public String name;// varchar(100) DEFAULT NULL COMMENT '产品名字',
	public int collect_count;// int(1) DEFAULT NULL COMMENT '喜欢次数',
	public int share_count;// int(11) DEFAULT '0' COMMENT '分享次数',
	public int comment_count;// int(11) DEFAULT '0' COMMENT '评论次数',
	public String phone;// varchar(255) DEFAULT NULL COMMENT '电话',
	public String image;// varchar(180) DEFAULT 'storage/product/default.jpg' COMMENT '产品最原始照片',
	public String middle_image;// varchar(180) DEFAULT 'storage/product/default.jpg' COMMENT 'image_main的四分之一',
	public int recommended;// int(1) DEFAULT '0' COMMENT '推荐情况',
	public int panic_buy;// int(1) DEFAULT '0' COMMENT '抢购情况',
	public String shopname;
	public String shopid;
	public String userId;
	/**
	 * Prices stay as the server's decimal text, so they have to be parsed before any arithmetic or
	 * comparison.
	 */
	public String price;// decimal(19,2) DEFAULT NULL COMMENT '产品价格',
	public String discount_price;// decimal(19,2) DEFAULT NULL COMMENT '优惠价格',
	public String panic_buy_price;// float DEFAULT '0' COMMENT '抢购价格',
	public int sale_count;// int(11) DEFAULT '0' COMMENT '已经售出的次数',
	public int onhand;// int(11) DEFAULT '0' COMMENT '现存数量,',
	/**
	 * The codes are strings here, so test against "1", "2" or "3" as text.
	 */
	public String send_type;//送货上门(2) 商家自提(1) 普通邮递（3）
	public String latitude;// decimal(20,6) DEFAULT '0.000000' COMMENT '纬度',
	public String longitude;// decimal(20,6) DEFAULT '0.000000' COMMENT '经度',
	/**
	 * Unlike send_type, these codes are plain ints.
	 */
	public int jfbuy_type;  //积分   1 支持积分  2 积分 + 现金  3全部现金
	public int jfcount;

	@Override
	public String toString() {
		return "id=" + id + ", name=" + name + ", collect_count="
				+ collect_count + ", share_count=" + share_count
				+ ", comment_count=" + comment_count + ", phone=" + phone
				+ ", image=" + image + ", middle_image=" + middle_image
				+ ", recommended=" + recommended + ", panic_buy=" + panic_buy
				+ ", shopname=" + shopname + ", shopid=" + shopid + ", userId="
				+ userId + ", price=" + price + ", discount_price="
				+ discount_price + ", panic_buy_price=" + panic_buy_price
				+ ", sale_count=" + sale_count + ", onhand=" + onhand
				+ ", send_type=" + send_type + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", jfbuy_type="
				+ jfbuy_type + ", jfcount=" + jfcount;
	}

	@Override
	public <T> T parser(T obj) {
		String result = obj.toString();

		List<FindProdListBean> prodList = new ArrayList<FindProdListBean>();
		prodList.addAll((Collection<? extends FindProdListBean>) GsonUtil.toBean(
				result, new TypeToken<List<FindProdListBean>>() {
				}.getType()));

		return (T) prodList;
	}

}
