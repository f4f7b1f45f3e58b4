/*
 * Describes one order as public fields that Gson fills by matching JSON keys to field names,
 * nesting order lines in sub, each line's attributes in goods_attr and each attribute's options in
 * GoodsSub. parser returns a List<OrderBean> built from a JSON array text, not a single bean, and
 * returns null when the input is null, empty or not an array of objects. The toString methods
 * print fields as name=value text.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class OrderBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -6612594224655934569L;
	
	public String orderid;
	public String user_id;
	public String company_id;
	public String shop_name;
	/**
	 * An int, separate from the String field orderstatus; Gson fills each from its own key,
	 * order_status and orderstatus.
	 */
	public int order_status;
	public String express_company;
	public String express_type;
	public String express_no;
	public String total_fee;         // 总金额
	public String actual_fee;        // 实际支付
	public String shipping_fee;      // 快递费
	public String order_no;          // 订单号码
	
	public String goods_name;        // 商品名称
	public String picture1;          // 商品图片
	public String goodscount;        // 商品数量
	
	public String ordertotal;        // 订单总额
	public String add_time;
	public String orderstatus;       // 订单状态
	public int paystatus;            // 支付状态：0、未支付；1、支付中；2、支付成功；3、退款中；4、退款成功；
	public String pay_way;           // 支付方式编号
	public int shipping_way;         // 配送方式编号
	public String coupon_id;         // 优惠编号
	public String coupon_name;       // 优惠名称
	public String coupon_fee;        // 优惠金额
	public int buy_type;             // 购买类型：0、普通；1、促销；2、团购；3、领奖；4、秒杀；5、众筹；
	public String jfcount;           // 积分数量：+积分，-扣积分
	public String zipcode;           // 邮编
	public String wx_prepayid;
	public String wx_timestamp;
	public String wx_noncestr;
	public String wx_sign;
	public String wx_appid;
	public String wx_partnerid;
	public String wx_apikey;
	
	public int is_cmt;               // 是否已经评论：0、否；1、是；
	
	public String consignee;         // 收货人
	public String address;           // 收货地址
	public String mobile;
	
	public String planned_date;      // 预约日期
	public String planned_time;      // 预约时段
	public String remarks;			 // 备注
	
	/**
	 * Filled by Gson from the sub array, one Sub per order line; null when the key is absent.
	 */
	public List<Sub> sub;            // 订单详细

	/**
	 * coupon_fee appears in this text under the label money, and sub is printed through each Sub's
	 * own toString.
	 */
	@Override
	public String toString() {
		return "orderid=" + orderid + ", user_id=" + user_id + ", company_id=" + company_id
            + ", shop_name=" + shop_name + ", order_status=" + order_status
            + ", express_company=" + express_company + ", express_type=" + express_type
            + ", express_no=" + express_no + ", total_fee=" + total_fee + ", actual_fee=" + actual_fee
            + ", order_no=" + order_no + ", shipping_fee=" + shipping_fee
            + ", goods_name=" + goods_name + ", picture1=" + picture1
            + ", goodscount=" + goodscount + ", ordertotal=" + ordertotal + ", add_time=" + add_time
            + ", orderstatus=" + orderstatus + ", paystatus=" + paystatus
            + ", pay_way=" + pay_way + ", shipping_way=" + shipping_way
            + ", coupon_id=" + coupon_id + ", money=" + coupon_fee + ", buy_type=" + buy_type
            + ", jfcount=" + jfcount + ", coupon_name=" + coupon_name
            + ", wx_prepayid=" + wx_prepayid + ", wx_timestamp=" + wx_timestamp + ", wx_noncestr=" + wx_noncestr
            + ", wx_sign=" + wx_sign + ", wx_appid=" + wx_appid 
            + ", wx_partnerid=" + wx_partnerid + ", wx_apikey=" + wx_apikey 
            + ", consignee=" + consignee + ", address=" + address
            + ", zipcode=" + zipcode 
            + ", planned_date=" + planned_date + ", planned_time=" + planned_time + ", remarks=" + remarks 
            + ", is_cmt=" + is_cmt
            + ", sub=" + sub;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		List<OrderBean> beans = null;
		// t.equals("[]") and t.equals("") only match when t is a String; a t of another type
		// passes these checks and is judged by its toString text below.
		if (t != null && !t.equals("[]") && !t.equals("")) {
			String mOrderBeans = t.toString();
			// Only text starting exactly with "[{" is parsed, so "[]", an object such as
			// {"orderid":"1"} or an array with leading whitespace all return null; malformed JSON
			// after "[{" makes Gson throw, uncaught here.
			if (mOrderBeans.startsWith("[{")) {
				Gson gson = new Gson();
				// The anonymous TypeToken keeps the element type OrderBean, so the nested sub,
				// goods_attr and GoodsSub lists are built as those classes through the fields'
				// declared types.
				beans = gson.fromJson(mOrderBeans,new TypeToken<List<OrderBean>>() {}.getType());
			}
		}
		return (T) beans;
	}
	
	/**
	 * The nested classes here are not static, so code outside Gson must create them through an
	 * OrderBean instance, e.g. order.new GoodsSub(json).
	 */
	public class Sub implements Serializable {
		private static final long serialVersionUID = 4034303212429537925L;
		
		public int goods_id;
		public String goods_name;
        public String picture1;
		/**
		 * Each GoodsAttr in turn holds its options in its own sub list as GoodsSub entries.
		 */
		public List<GoodsAttr> goods_attr;
		public String goods_price;
		public String goods_number;
		public int is_cmt;               // 是否已经评论：0、否；1、是；
		public String jfcount;
		public String subtotal;          // 小计
		public String lineid;            // 行编号：商品属性的编号

		@Override
		public String toString() {
			return "goods_id=" + goods_id
	            + ", goods_name=" + goods_name
	            + ", picture1=" + picture1
	            + ", goods_attr=" + goods_attr
	            + ", goods_price=" + goods_price
	            + ", goods_number=" + goods_number
	            + ", jfcount=" + jfcount
	            + ", subtotal=" + subtotal
	            ;
	    }
	}
	
	public class GoodsAttr implements Serializable {
		private static final long serialVersionUID = -2586043734446445585L;
		
		public String id;
		public String parent_id;
		public String display_order;
		public String name;
		public List<GoodsSub> sub;
		
		@Override
		public String toString() {
			return "id=" + id
				+ ", parent_id=" + parent_id
				+ ", display_order=" + display_order
				+ ", name=" + name
	            ;
	    }		
	}
	
	public class GoodsSub implements Serializable {
		private static final long serialVersionUID = 8671809060594789362L;
		
		public String id;
		public String display_order;
		public String name;
		
		public GoodsSub() {
			
		}
		
		/**
		 * Reads three keys with optString, so any missing key gives an empty string rather than
		 * null; the no-arg constructor above leaves all three null.
		 */
		public GoodsSub(JSONObject o) {
			id = o.optString("id");
			display_order = o.optString("display_order");
			name = o.optString("name");
		}
		
		@Override
		public String toString() {
			return "id=" + id
				+ ", display_order=" + display_order
				+ ", name=" + name
	            ;
	    }	
	}
	
}
