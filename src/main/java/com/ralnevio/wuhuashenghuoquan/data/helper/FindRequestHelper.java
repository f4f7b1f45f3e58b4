/*
 * Builds the requests behind the discovery and merchant screens, covering shop and product lists,
 * shop and product detail, product comments, add-to-cart, order placement, order status updates,
 * order QR codes and product reviews. Most methods fill a Param named after a server operation and
 * send it through the calling BaseActivity or BaseFragment. Some of those sends also pass a result
 * class, while others use the no-cache variant. Free text such as consignee, address, remarks and
 * review content is Base64-encoded first. Image lists are flattened into a JSON array of full
 * image URLs.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.find.FindBusinessShop;
import com.ralnevio.wuhuashenghuoquan.data.find.FindMerchantBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页和商家页请求封装类
 */
public class FindRequestHelper {

	/**
	 * 获取发现商家列表
	 */
	public static void getShopList(BaseFragment fragment, int pageNo, String type, int recommend, int order_type, String latitude, String longitude, String lbsid) {
		// Unlike the other methods, this one builds the parameter map directly and names the
		// operation through an explicit operate entry instead of using Param.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("operate", "shoplist");
		params.put("page", pageNo);
		params.put("type", type);
		params.put("recommend", recommend);
		params.put("ordertype", order_type);
		params.put("lbsid", lbsid);
		// Coordinates are sent only for order type 0. For example, order_type 0 adds latitude and
		// longitude, while order_type 2 sends neither.
		if (order_type == 0) {
			params.put("latitude", latitude);
			params.put("longitude", longitude);
		}
		fragment.sendRemoteProto(Constant.ResponseConstant.FIND_MERCHANT_TYPE_1, false, params, FindMerchantBean.class, true);
	}
	
	/**
	 * 获取发现页商品列表
	 * @param pageNo
	 * @param order_type
	 * @param stype(类型)
	 * @param ptype(VIP Y/N)
	 */
	public static void getProdList(BaseFragment fragment, int pageNo, int order_type, String stype, String ptype, String latitude, String longitude) {
      // Recommend and panic_buy are fixed at 0. Coordinates follow the same rule as the shop list
      // and are sent only when order_type is 0.
      Param param = new Param("prodlist");
      param.add("recommend", 0);
      param.add("page", pageNo);
      param.add("panic_buy", 0);
      param.add("order_type", order_type);
      param.add("stype", stype);
      param.add("ptype", ptype);
      if(order_type == 0) {
    	  param.add("latitude", latitude);
    	  param.add("longitude", longitude);
      }
      
      fragment.sendRemoteProto(Constant.ResponseConstant.FIND_COMMODITY_TYPE_1, false, param.getParams(), FindProdListBean.class, true);
	}
	
	/**
	 * 获取积分商品列表
	 * @param pageNo
	 * @param order_type
	 * @param stype(类型)
	 * @param ptype(VIP Y/N)
	 */
	public static void getJifenProdList(BaseActivity act, int pageNo, int order_type, String stype, String ptype, String latitude, String longitude) {
      Param param = new Param("prodlist");
      param.add("recommend", 0);
      param.add("page", pageNo);
      param.add("panic_buy", 0);
      // This call differs from the fragment product list only by this extra flag, sent as the
      // string "1", and by going through an activity.
      param.add("jifen_buy", "1");
      param.add("order_type", order_type);
      param.add("stype", stype);
      param.add("ptype", ptype);
      if(order_type == 0) {
    	  param.add("latitude", latitude);
    	  param.add("longitude", longitude);
      }
      
      act.sendRemoteProto(Constant.ResponseConstant.FIND_COMMODITY_TYPE_1, false, param.getParams(), FindProdListBean.class, true);
	}
	
	
	/**
	 * 获取商品列表
	 * @param pageNo
	 * @param order_type
	 * @param shopid 商家id
	 * @param stype 二级分类ids
	 */
	public static void getProdList(BaseActivity act,String memberid, String shopid, int pageNo, int order_type, String stype) {
      // This overload lists one shop's products by shopid and sends no coordinates. Its memberid
      // argument is never added to the request.
      Param param = new Param("prodlist");
      param.add("recommend", 0);
      param.add("shopid", shopid);
      param.add("page", pageNo);
      param.add("panic_buy", 0);
      param.add("order_type", order_type);
      param.add("stype", stype);
      act.sendRemoteProto(Constant.ResponseConstant.FIND_MERCHANT_COMMOD_TYPE, false, param.getParams(), FindProdListBean.class, true);
	}

	/**
	 * 获取商家详情
	 */
	public static void getShopDetail(BaseActivity act,String shopid) {
      Param param = new Param("shopdetail");
      param.add("shopid", shopid);
      act.sendRemoteProto(Constant.ResponseConstant.FIND_MERCHANT_TYPE_2, false, param.getParams(), FindBusinessShop.class, true);
	}
	
	/**
	 * The detail request is sent through the no-cache path, and panicBuy is passed through
	 * unchanged under panic_buy.
	 */
	public static void getProdDetail(BaseActivity act,String id,int panicBuy) {
      Param param = new Param("proddetail");
      param.add("id", id);
      param.add("panic_buy", panicBuy);
      act.sendRemoteProtoByNoCache(Constant.ResponseConstant.FIND_COMMODITY_DETAIL_TYPE, param.getParams());
	}
	
	//商品评论列表
		public static void getProdCommentList(BaseActivity mActivity, String prodid, int page) {
			Param param = new Param("prodcommentlist");
			param.add("prodid", prodid);
			param.add("page", page);
			mActivity.sendRemoteProtoByNoCache(Constant.ResponseConstant.FIND_COMMODITY_COMMENT_TYPE, param.getParams());
		}
	
	/**
	 * 添加购物车
	 */
	public static void addShopCar(BaseActivity act,String userid, String companyid, String goodsid, String goodsname, String goodsprice, String goodsnumber,JSONObject attr) {
      Param param = new Param("AddShopCar");
      param.add("userid", userid);
      param.add("companyid", companyid);
      param.add("goodsid", goodsid);
      param.add("goodsname", goodsname);
      param.add("goodsprice", goodsprice);
      param.add("goodsnumber", goodsnumber);
      // The attribute JSONObject is added as is under goodsattr, while price and quantity travel
      // as the caller's strings.
      param.add("goodsattr", attr);
      act.sendRemoteProto(Constant.ResponseConstant.FIND_COMMODITY_ADDCART_TYPE, false, param.getParams());
	}
	
	/**
	 * 添加订单
	 */
	public static void addOrder(BaseActivity act,String userid, String consignee, String mobile, String province, String city, String district, String address, String zipcode, String pay_way, int panic_buy,  String goodsid, int counts, JSONObject attrs, String coupon_id,String remarks) {
      // This overload places a single-item order with a full postal address and goods attributes.
      // Consignee, address and remarks are Base64-encoded when non-blank, while the other fields
      // go as given.
      Param param = new Param("AddOrder");
      param.add("userid", userid);
      param.add("consignee", StringUtils.isNullWithTrim(consignee)?consignee:Base64.encodeToString(consignee.getBytes(), Base64.DEFAULT));
      param.add("mobile", mobile);
      param.add("province", province);
      param.add("city", city);
      param.add("district", district);
      param.add("address", StringUtils.isNullWithTrim(address)?address:Base64.encodeToString(address.getBytes(), Base64.DEFAULT));
      param.add("zipcode", zipcode);
      param.add("pay_way", pay_way);
      param.add("panic_buy", panic_buy);
      param.add("goodsid", goodsid);
      param.add("counts", counts);
      param.add("attrs", attrs);
      // pay_way is dereferenced here, so it must not be null. When pay_way is "jifen" no coupon_id
      // key is sent at all; any other value adds coupon_id as given.
      if (!pay_way.equals("jifen")) {
    	  param.add("coupon_id", coupon_id);
      }
      param.add("remarks", StringUtils.isNullWithTrim(remarks)?remarks:Base64.encodeToString(remarks.getBytes(), Base64.DEFAULT));
      act.sendRemoteProtoByNoCache(Constant.ResponseConstant.FIND_COMMODITY_ADDORDER_TYPE, param.getParams());
	}
	
	
	/**
	 * 添加订单
	 */
	public static void addOrder(BaseActivity act,String userid, String consignee, String mobile, String goodsid, int counts, String pay_way, String coupon_id,String plannedDate,String plannedTime,String remarks) {
      // This overload carries no postal address and no attributes. Instead it always sets
      // shipping_way to 1 and adds planned_date and planned_time.
      Param param = new Param("AddOrder");
      param.add("userid", userid);
      param.add("consignee", StringUtils.isNullWithTrim(consignee)?consignee:Base64.encodeToString(consignee.getBytes(), Base64.DEFAULT));
      param.add("mobile", mobile);
      param.add("goodsid", goodsid);
      param.add("counts", counts);
      param.add("pay_way", pay_way);
      // The coupon rule matches the other overload: coupon_id is left out only when pay_way is
      // "jifen", and pay_way must be non-null.
      if (!pay_way.equals("jifen")) {
    	  param.add("coupon_id", coupon_id);
      }
      param.add("shipping_way", 1);
      param.add("planned_date", plannedDate);
      param.add("planned_time", plannedTime);
      
      param.add("remarks", StringUtils.isNullWithTrim(remarks)?remarks:Base64.encodeToString(remarks.getBytes(), Base64.DEFAULT));
      act.sendRemoteProtoByNoCache(Constant.ResponseConstant.FIND_COMMODITY_ADDORDER_TYPE, param.getParams());
	}

	/**
	 * This request works from any Context and goes through HttpHelper.send with the caller's
	 * Handler rather than a BaseActivity.
	 */
	public static void upgradeOrders(Context ctx,String orderid,String userid,int orderstatus,Handler mHandler) {
		Param param = new Param("Upgradeorders");
		param.add("orderid", orderid);
		param.add("userid", userid);
		param.add("orderstatus", orderstatus);
		// The network check runs before sending, but its result is not inspected here.
		NetUtil.checkNetWork(ctx);
		HttpHelper.send(null, ctx, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, Constant.ResponseConstant.COMM_UPDATE_ORDER_STATUS_TYPE, mHandler);
	}
	/**
	 * 购物车下单逻辑
	 */
	public static void shopCarOrder(BaseActivity act,String userid, JSONArray carid, String consignee, String mobile, String province, String city, String district, String address, String zipcode, String pay_way, String coupon_id, String remarks) {
      // Cart checkout sends the cart ids as a JSONArray. Consignee, address and remarks go
      // unencoded and coupon_id is always included, unlike the single-item addOrder.
      Param param = new Param("ShopCarOrder");
      param.add("userid", userid);
      param.add("carid", carid);
      param.add("consignee", consignee);
      param.add("mobile", mobile);
      param.add("province", province);
      param.add("city", city);
      param.add("district", district);
      param.add("address", address);
      param.add("zipcode", zipcode);
      param.add("pay_way", pay_way);
      param.add("coupon_id", coupon_id);
      param.add("remarks", remarks);
      act.sendRemoteProtoByNoCache(Constant.ResponseConstant.SHOP_CAR_ORDER_TYPE, param.getParams());

	}
	
	/**
	 * 商城页面发现的带图片的集合
	 */
	public static void findList(BaseFragment fragment,int page) {
      Param param = new Param("findlist");
      param.add("page", page);
      fragment.sendRemoteProtoByNoCache(Constant.ResponseConstant.FIND_RECOMMEND_TYPE_1, param.getParams());
	}

	/**
	 * 生成订单二维码
	 */
	public static void createOrderQRCode(BaseActivity act,String userId, String orderId) {
      Param param = new Param("createorderqrcode");
      param.add("userid", userId);
      param.add("orderid", orderId);
      act.sendRemoteProtoByNoCache(Constant.ResponseConstant.ORDER_GET_QRCORD_TYPE, param.getParams());
	}
	
	/**
	 * 提交商品评论
	 */
	public static void prodSubmitComment(BaseActivity act,String userid, String orderid, String orderlineid, int quality_score, int service_score, int logistics_score, int performance_score, String content,List<PublishImgItem> images) {
      // The review content is Base64-encoded when non-blank. The four scores are sent as the
      // caller's ints without range checks.
      Param param = new Param("prodsubmitcomment");
      param.add("userid", userid);
      param.add("orderid", orderid);
      param.add("orderlineid", orderlineid);
      param.add("quality_score", quality_score);
      param.add("service_score", service_score);
      param.add("logistics_score", logistics_score);
      param.add("performance_score", performance_score);
      param.add("content", StringUtils.isNullWithTrim(content)?content:Base64.encodeToString(content.getBytes(), Base64.DEFAULT));
      // images is dereferenced here, so it must not be null. An empty list sends no images key.
      if(images.size()>0)
      {
    	  JSONArray array = new JSONArray();
    	  // i advances only after a successful put. For example, if the first image's put throws,
    	  // the second image is stored at index 0.
    	  int i=0;
    	  for(PublishImgItem img:images)
    	  {
    		  JSONObject obj = new JSONObject();
    		 try {
				// Each stored URL is AppConfig.APP_IMG_SERVER with the item's relative path
				// appended, and the thumbnail is built the same way.
				obj.put("url", AppConfig.APP_IMG_SERVER+img.getUrl());
				obj.put("thumb_url", AppConfig.APP_IMG_SERVER+img.getThumb_url());
				array.put(i, obj);
				i++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	  }
    	  param.add("images", array);
      }
	  act.sendRemoteProtoByNoCache(Constant.ResponseConstant.ORDER_SUBMIT_COMMENT_TYPE, param.getParams());
	}
}
