/*
 * Holds a product detail as read by field name: prices and shop scores as text, stock and counts
 * as ints, the shipping fee as a double, image lists, attributes, the owning shop's contact
 * details and location, and comment data. Two static nested types carry the comment score counts
 * and the size of each detail image. collect_flag is the only field with a setter, so it is the
 * one value that can change after parsing.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情（proddetail 返回的 msg）：商品本身、所属店铺的信息与评分、属性、图文说明和最新评论
 */
public class FindProdShopDetailsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	/**
	 * Three prices are stored side by side and the class picks none; which one applies is left to
	 * the code that reads them.
	 */
	private String price;
	private String discount_price;
	private String panic_buy_price;
	private int panic_onhand;
	private int panic_saled_count;
	/**
	 * A test such as onhand > 0 treats -1, unlimited stock, as sold out, so -1 has to be checked
	 * before 0.
	 */
	private int onhand;// -1 表示不限库存
	private int sale_count;
	private int recommended;
	private int send_type;// 收货方式：到店体验(1)，快递(0)
	/**
	 * A double here but a String in CartOrderDetailBean, so copying it across needs a conversion.
	 */
	private double shipping_fee;
	private int jfbuy_type;
	private String jfcount;
	private String small_image;
	/**
	 * images is a plain array of addresses, while image_desc is a list that also carries each
	 * image's size; Gson fills both from JSON arrays.
	 */
	private String[] images;
	private List<ImageDesc> image_desc;
	private List<AttrNodeEntity> attrs;
	private String collect_flag;// 1 已收藏 0 未收藏
	private int cart;// 购物车中的商品件数
	// 店铺信息
	private String shopid;
	private String shopname;
	private String userid;
	private String nickname;
	private String headimage;
	private String phone;
	private String address;
	/**
	 * Coordinates are text and must be parsed before use as numbers.
	 */
	private String latitude;
	private String longitude;
	private String from_time;
	private String to_time;
	/**
	 * The three shop scores are strings, unlike CommentScores, whose counts are ints.
	 */
	private String com_quality_score;
	private String com_service_score;
	private String com_logistics_score;
	// 评论
	private int comment_count;
	private CommentScores comment_scores;
	private List<ProdDetailsCommentEntity> comments;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public String getPanic_buy_price() {
		return panic_buy_price;
	}

	public int getPanic_onhand() {
		return panic_onhand;
	}

	public int getPanic_saled_count() {
		return panic_saled_count;
	}

	public int getOnhand() {
		return onhand;
	}

	public int getSale_count() {
		return sale_count;
	}

	public int getRecommended() {
		return recommended;
	}

	public int getSend_type() {
		return send_type;
	}

	public double getShipping_fee() {
		return shipping_fee;
	}

	public int getJfbuy_type() {
		return jfbuy_type;
	}

	public String getJfcount() {
		return jfcount;
	}

	public String getSmall_image() {
		return small_image;
	}

	public String[] getImages() {
		return images;
	}

	public List<ImageDesc> getImage_desc() {
		return image_desc;
	}

	public List<AttrNodeEntity> getAttrs() {
		return attrs;
	}

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	public int getCart() {
		return cart;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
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

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getFrom_time() {
		return from_time;
	}

	public String getTo_time() {
		return to_time;
	}

	public String getCom_quality_score() {
		return com_quality_score;
	}

	public String getCom_service_score() {
		return com_service_score;
	}

	public String getCom_logistics_score() {
		return com_logistics_score;
	}

	public int getComment_count() {
		return comment_count;
	}

	public CommentScores getComment_scores() {
		return comment_scores;
	}

	public List<ProdDetailsCommentEntity> getComments() {
		return comments;
	}

	/** 各项好评的条数 */
	public static class CommentScores implements Serializable {

		private static final long serialVersionUID = 1L;

		private int quality;
		private int service;
		private int performance;
		private int logistics;

		public int getQuality() {
			return quality;
		}

		public int getService() {
			return service;
		}

		public int getPerformance() {
			return performance;
		}

		public int getLogistics() {
			return logistics;
		}
	}

	/** 图文详情中的一张图片，宽高为像素 */
	public static class ImageDesc implements Serializable {

		private static final long serialVersionUID = 1L;

		private String image;
		/**
		 * Width and height are strings: "640" and "480" must be parsed before they can give an
		 * aspect of 4:3.
		 */
		private String width;
		private String height;

		public String getImage() {
			return image;
		}

		public String getWidth() {
			return width;
		}

		public String getHeight() {
			return height;
		}
	}
}
