package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 一元夺宝确认支付页面实体类
 */
public class OneShoppingOrderBean extends BaseBean implements Serializable {

		private static final long serialVersionUID = 7688497737762997540L;
		public String order_no; // 订单编号，字符串类型
		public String order_id; // 订单ID,便于订单详情查看，点击我购买的进入的页面
		public int order_status; // 订单状态，0未处理，1 金额不足，-1 订单无效 2已处理
		/**
		 * In fen, so 150 means 1.50 yuan.
		 */
		public int order_fee; // 订单总金额(单位：分)
		public List<BuyList> buy_list;

		@Override
		public <T> T parser(T t) {
				OneShoppingOrderBean obj = null;
				// Null, an empty string or a bare "[]" gives null instead of a bean.
				if (t != null && !t.equals("[]") && !t.equals("")) {
						String str = t.toString();
						// An empty array under "weixin" becomes an empty object before Gson
						// runs. Only this exact spelling is matched, with no space after the
						// colon.
						str = str.toString()
							.replace("\"weixin\":[]", "\"weixin\":{}");
						Gson gs = new Gson();
						obj = gs.fromJson(str, new TypeToken<OneShoppingOrderBean>() {
						}.getType());
				}
				return (T) obj;

		}

		@Override
		public String toString() {
				return "order_no=" + order_no + ", order_id=" + order_id
					+ ", order_status=" + order_status + ", order_fee=" + order_fee
					+ ", buy_list=" + buy_list;
		}

		/**
		 * Element type of buy_list, filled by Gson.
		 */
		public class BuyList implements Serializable {
				public int prod_id; // 一元夺宝商品ID
				public String prod_name; // 一元夺宝任务名称
				public int term_id; // 购买某一期的ID
				public int term_no; // 夺宝本期号
				public int buy_count; // 购买份数
				public String pro_pic; // 图片
				public int status; // 状态，0为没处理

				@Override
				public String toString() {
						return "prod_id=" + prod_id + ", prod_name=" + prod_name
							+ ", term_id=" + term_id + ", term_no=" + term_no
							+ ", buy_count=" + buy_count + ", pro_pic=" + pro_pic
							+ ", status=" + status;
				}
		}
}
