package com.ralnevio.wuhuashenghuoquan.data.find;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shop detail record. Unlike the merchant and product beans, parser yields one FindBusinessShop,
 * not a list.
 */
public class FindBusinessShop extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1782398438925572675L;

	//店面信息
	public String shopid;//int(11) NOT NULL COMMENT '（非自增）用户id',商铺ID
	public String userid;//int(11) DEFAULT '0' COMMENT '用户私域id',
	public String username;//varchar(50) DEFAULT NULL COMMENT '用户真实使用的名字',
	public String nickname;//varchar(50) DEFAULT NULL COMMENT '用户昵称',
	public String shopname;//varchar(30) DEFAULT NULL COMMENT '店铺名字',
	public String logoImage;//varchar(100) DEFAULT NULL COMMENT '店铺商标图片',
	public int levelid;//int(11) DEFAULT '0' COMMENT '店铺的等级',
	public String levelname;//varchar(50) DEFAULT NULL COMMENT '等级名称',
	public String description;//店铺介绍
	public String address;//varchar(255) DEFAULT NULL COMMENT '地址', 
	public String phone;//varchar(50) DEFAULT NULL COMMENT '电话', 
	public String email;//varchar(255) DEFAULT NULL COMMENT '电邮',
	public String site_url;//varchar(255) DEFAULT '' COMMENT '店铺网址',
	public int recommended;//int(1) DEFAULT '0' COMMENT '推荐情况,',
	public String shopcat_id;//int(11) DEFAULT NULL COMMENT '商店分类ID',
	public String shopcat_name;//商店分类名称
	public String longitude;//decimal(20,6) DEFAULT '0.000000' COMMENT '经度',
	public String latitude;//decimal(20,6) DEFAULT '0.000000' COMMENT '纬度',
	public String shipping_fee;//配送费
	public String collect_count;//int(11) unsigned DEFAULT '0' COMMENT '被收藏次数',
	public String product_count;//int(11) unsigned DEFAULT '0' COMMENT '发布产品的数量',
	public String from_time;//营业起始时间
	public String to_time;//营业终止时间
	public String[] images;//店铺相册图片
	/**
	 * Starts as an empty list rather than null, so instances built without parsing can be iterated
	 * straight away.
	 */
	public List<FindProdListBean> products = new ArrayList<FindProdListBean>();
	/**
	 * Stored as a string, so compare it with "1" or "0" as text, not as a number.
	 */
	public String collect_flag;//是否收藏标识  1有收藏   0没收藏
	//评分
	public String score;
	public int newopen;
	public String quality_score;
	public String service_score;
	public String logistics_score;
	
	
	/**
	 * Covers the fields up to products; collect_flag, newopen and the score fields are not
	 * printed. Arrays.toString prints "null" when images is null.
	 */
	@Override
	public String toString() {
		return "shopid=" + shopid + ", userid=" + userid + ", username="
				+ username + ", nickname=" + nickname + ", shopname="
				+ shopname + ", logoImage=" + logoImage + ", levelid="
				+ levelid + ", levelname=" + levelname + ", description="
				+ description + ", address=" + address + ", phone=" + phone
				+ ", email=" + email + ", site_url=" + site_url
				+ ", recommended=" + recommended + ", shopcat_id="
				+ shopcat_id + ", shopcat_name=" + shopcat_name
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", shipping_fee=" + shipping_fee + ", collect_count="
				+ collect_count + ", product_count=" + product_count
				+ ", from_time=" + from_time + ", to_time=" + to_time
				+ ", images=" + Arrays.toString(images) + ", products="
				+ products;
	}

	@Override
	public <T> T parser(T obj) {
		String result = obj.toString();
		FindBusinessShop businessEntity = GsonUtil.toBean(result, FindBusinessShop.class);
		return (T) businessEntity;
	}

}
