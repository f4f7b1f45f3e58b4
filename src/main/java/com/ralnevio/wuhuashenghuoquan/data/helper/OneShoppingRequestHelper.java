/*
 * Builds and sends the one-yuan shopping requests: lists, detail, winners, buyers, comments, cart,
 * balance and orders. Each static method makes a Param, whose constructor sets the operate name,
 * and adds the call's fields. It then hands the map, tagged with a response constant, to the
 * calling screen's sendRemoteProto or sendRemoteProtoByNoCache. The buy-detail lookup instead goes
 * to HttpHelper.send with a Handler. Nothing is returned to the caller. Cart, order and comment
 * calls first turn lists into JSON arrays, and each call builds its own fresh Param.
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
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOpenBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingWinnerInfoBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingWinnerRecordeBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneShoppingRequestHelper {
	/**
	 * A default purchase quantity of 10; public and non-final, so a change made anywhere is seen
	 * by every reader.
	 */
	public static int DEFAULT_BUYCOUNT = 10;

	/**
	 * 一元购物
	 * 
	 * @param act
	 * @param pid
	 * @param page
	 */
	public static void getOneShoppingEndList(BaseActivity act, int pid,
			int page) {
		// The pid argument goes out under the key from, and page goes in as a boxed Integer
		// through the Object overload of add.
		Param param = new Param("oneyuanendlist");
		param.add("from", pid);
		param.add("page", page);
		// The request is tagged ONE_SHOPPGIN_END_LIST and given OneShoppingEndBean, the same class
		// getOneYuandListrs uses.
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_END_LIST, false,
				param.getParams(), OneShoppingEndBean.class, true);
	}

	/**
	 * 一元购物
	 * 
	 * @param act
	 * @param pid
	 * @param page
	 */
	public static void getOneShoppingOpenList(BaseActivity act, int pid,
			int page) {
		Param param = new Param("oneyuanopenlist");
		// Here the same pid argument is sent as order_type, so it carries a different meaning than
		// in getOneShoppingEndList.
		param.add("order_type", pid);
		param.add("page", page);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_OPEN_LIST, false,
				param.getParams(), OneShoppingOpenBean.class, true);
	}

	/**
	 * 一元购物详情
	 * 
	 * @param act
	 * @param pid
	 * @param term_id
	 * @param userid
	 */
	public static void getOneShoppingDetail(BaseActivity act, String pid,
			String term_id, String userid) {
		Param param = new Param("oneyuandetail");
		// All three values are Strings added as given; a null userid is still stored under its
		// key, since HashMap accepts null values.
		param.add("id", pid);
		param.add("term_id", term_id);
		param.add("userid", userid);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_DETAIL, false,
				param.getParams(), OneShoppingDetailBean.class, true);
	}

	/**
	 * 查询商品某期的中奖信息
	 * 
	 * @param act
	 * @param prod_id
	 *            商品id
	 * @param term_id
	 *            期数
	 */

	public static void checkOneShoppingProdWinning(BaseActivity act,
			String prod_id, String term_id) {
		// Asks for the winner of one term of one product, tagged ONE_SHOPPGIN_DETAIL_CHECKWIN with
		// OneShoppingWinnerInfoBean.
		Param param = new Param("oneyuanendrs");
		param.add("prod_id", prod_id);
		param.add("term_id", term_id);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_DETAIL_CHECKWIN, false,
				param.getParams(), OneShoppingWinnerInfoBean.class, true);
	}

	/**
	 * 购买记录请求
	 * 
	 * @param act
	 * @param prod_id
	 * @param term_id
	 * @param pre_id
	 */
	public static void getOneShoppingBuyList(BaseActivity act, String prod_id,
			String term_id, String pre_id) {
		Param param = new Param("oneyuanbuylist");
		param.add("prod_id", prod_id);
		param.add("term_id", term_id);
		// pre_id is sent as given alongside product and term; no page number is part of this
		// request.
		param.add("pre_id", pre_id);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_BUY_LIST, false,
				param.getParams(), OneShoppingBuyerBean.class, true);
	}

	/**
	 * 往期中奖记录
	 * 
	 * @param act
	 * @param prod_id
	 * @param pre_term_id
	 */
	public static void getOneShoppingTermList(BaseActivity act, String prod_id,
			String pre_term_id) {
		Param param = new Param("oneyuantermlist");
		param.add("prod_id", prod_id);
		// Past terms are requested by pre_term_id rather than by a page number.
		param.add("pre_term_id", pre_term_id);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_TERM_LIST, false,
				param.getParams(), OneShoppingWinnerRecordeBean.class, true);
	}

	/**
	 * 我的中奖记录
	 * 
	 * @param act
	 * @param userid
	 * @param page
	 */
	public static void getOneShoppingMyWinnerRecordList(BaseActivity act,
			String userid, int page) {
		Param param = new Param("oneyuanmygetlist");
		param.add("userid", userid);
		param.add("page", page);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_MYWINNERRECORDE_LIST, false,
				param.getParams(), OneShoppingMyWinnerRecordeBean.class, true);
	}

	/**
	 * 获得晒单列表
	 * 
	 * @param act
	 * @param prodid
	 * @param page
	 */
	public static void getOneShoppingCmtList(BaseActivity act, String prodid,
			int page) {
		// Product comments are keyed by prodid with no underscore, unlike the prod_id used by the
		// buy and term lists.
		Param param = new Param("oneyuancmtlist");
		param.add("prodid", prodid);
		param.add("page", page);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_CMT_LIST, false,
				param.getParams(), OneShoppingCommentBean.class, true);
	}

	/**
	 * 查看用户 的晒单列表
	 * 
	 * @param act
	 * @param userid
	 * @param page
	 */
	public static void getOneShoppingMyCmtList(BaseActivity act, String userid,
			int page) {
		Param param = new Param("oneyuanmycmtlist");
		param.add("userid", userid);
		param.add("page", page);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_MYCMT_LIST, false,
				param.getParams(), OneShoppingMyCommentBean.class, true);
	}

	/**
	 * 请求发布评论
	 * 
	 * @param baseActivity
	 * @param userId
	 * @param prodid
	 * @param termid
	 * @param content
	 * @param images
	 */
	public static void publishOneShoppingCmt(BaseActivity baseActivity,
			String userId, String prodid, String termid, String content,
			List<PublishImgItem> images) {
		// Passing false registers oneyuansubmitcmt with MethodCacheFilter while the Param is
		// built; it is the only request in this class made that way.
		Param param = new Param("oneyuansubmitcmt", false);
		param.add("userid", userId);
		param.add("prodid", prodid);
		param.add("termid", termid);
		// Null or blank content is sent unchanged. Other text is taken as bytes in the platform
		// charset and Base64-encoded with DEFAULT flags, which wrap long lines and end with a
		// newline, so hi goes out as aGk= plus a newline.
		content = StringUtils.isNullWithTrim(content) ? content : Base64
				.encodeToString(content.getBytes(), Base64.DEFAULT);
		param.add("content", content);
		// With a null or empty list, the images key is left out of the map entirely.
		if (images != null && !images.isEmpty()) {
			JSONArray array = new JSONArray();
			// index advances only after a successful put, so an item whose JSON build throws
			// leaves no hole and the next item takes its slot.
			int index = 0;
			for (PublishImgItem publishImgItem : images) {
				JSONObject obj = new JSONObject();
				try {
					// Both paths are joined onto AppConfig.APP_IMG_SERVER by plain string
					// concatenation, so a null getter result becomes the text null.
					obj.put("url", AppConfig.APP_IMG_SERVER
							+ publishImgItem.getUrl());
					obj.put("thumb_url", AppConfig.APP_IMG_SERVER
							+ publishImgItem.getThumb_url());
					array.put(index, obj);
					index++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			param.add("images", array);
		}
		// Uses the three-argument sendRemoteProto, so no bean class is given for the reply.
		baseActivity.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_COMMENT_CREATE,
				false, param.getParams());
	}

	/**
	 * 添加购物车
	 * 
	 * @param act
	 * @param userid
	 * @param prod_id
	 * @param term_id
	 * @param buy_count
	 */
	public static void getOneShoppingAddCart(BaseActivity act, String userid,
			String prod_id, String term_id, String buy_count) {
		// Takes every field as a String; getOneShopAddCart sends the same operate from a fragment
		// with an int term and count.
		Param param = new Param("oneyuanaddcart");
		param.add("userid", userid);
		param.add("prod_id", prod_id);
		param.add("term_id", term_id);
		param.add("buy_count", buy_count);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_ADD_CART,
				param.getParams());
	}

	/**
	 * add购物车
	 * 
	 * @param act
	 * @param userid
	 * @param prod_id
	 * @param term_id
	 * @param buy_count
	 */
	public static void getOneShopAddCart(BaseFragment act, String userid,
			String prod_id, int term_id, int buy_count) {
		// term_id and buy_count go in as boxed Integers through add(String, Object), so the map
		// holds different value types than getOneShoppingAddCart does for the same keys.
		Param param = new Param("oneyuanaddcart");
		param.add("userid", userid);
		param.add("prod_id", prod_id);
		param.add("term_id", term_id);
		param.add("buy_count", buy_count);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_ADD_CART,
				param.getParams());
	}

	/**
	 * 请求一元购物车列表
	 * 
	 * @param act
	 * @param userid
	 */
	public static void getOneShoppingCartList(BaseActivity act,
			final String userid) {
		// Only userid is sent; the reply class OneShopMyCartListBean carries the cartid and
		// myCount fields that updateOneYuanCartNumber and getOneYuaOrder later read.
		Param param = new Param("oneyuancartlist");
		param.add("userid", userid);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_CART_LIST, false,
				param.getParams(), OneShopMyCartListBean.class, true);
	}

	/**
	 * 我的购买记录
	 * 
	 * @param act
	 * @param userid
	 * @param type
	 * @param page
	 */
	public static void getOneShoppingMyBuyList(BaseFragment act,
			final String userid, int type, int page) {
		Param param = new Param("oneyuanmybuylist");
		param.add("userid", userid);
		// page and type both go in as boxed Integers.
		param.add("page", page);
		param.add("type", type);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_MY_BUY_LIST, false,
				param.getParams(), OneShopMyAddRecordBean.class, true);
	}

	/**
	 * 我的购买记录详情
	 * 
	 * @param act
	 * @param userid
	 * @param prod_id
	 * @param term_id
	 * @param mHandler
	 */
	public static void getOneShoppingMyBuyDetail(final Context act,
			final String userid, int prod_id, int term_id, Handler mHandler) {
		Param param = new Param("oneyuanmybuydetail");
		param.add("userid", userid);
		param.add("prod_id", prod_id);
		param.add("term_id", term_id);
		// Its return value is not checked, so the send below runs whatever it reports.
		NetUtil.checkNetWork(act);
		// This call bypasses the screen: HttpHelper.send gets a plain Context, SOAP mode, an empty
		// URL string, the ONE_SHOPPGIN_GETDB_NUMBER code and the caller's Handler.
		HttpHelper.send(null, act, "", HttpConfig.RequestMode.SOAP, false,
				param.getParams(), null, false,
				Constant.ResponseConstant.ONE_SHOPPGIN_GETDB_NUMBER, mHandler);
	}

	/**
	 * 更新购物车商品数量
	 * 
	 * @param act
	 * @param oneShopBean
	 */
	public static void updateOneYuanCartNumber(BaseActivity act,
			List<OneShopMyCartListBean> oneShopBean) {
		Param param = new Param("oneyuanupdatecarts");
		// Builds one object per cart bean, with buy_count taken from myCount. Beans with cartid 5
		// and 7 and counts 1 and 3 give [{cart_id:5,buy_count:1},{cart_id:7,buy_count:3}].
		JSONArray value = new JSONArray();
		for (OneShopMyCartListBean bean : oneShopBean) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cart_id", bean.cartid);
				jsonObject.put("buy_count", bean.myCount);
				value.put(jsonObject);
			} catch (JSONException e) {
				// A bean whose fields fail to go into JSON is skipped, and the rest still go out.
				e.printStackTrace();
			}
		}
		// An empty list still sends carts as an empty array; a null list throws before anything is
		// sent.
		param.add("carts", value);
		// Sent through sendRemoteProtoByNoCache, as are the delete and balance calls below.
		act.sendRemoteProtoByNoCache(Constant.ResponseConstant.ONE_SHOPPGIN_UPDATE_CART_NUMBER,
				param.getParams());
	}

	/**
	 * 删除购物车
	 * 
	 * @param act
	 * @param userId
	 * @param cartId
	 */
	public static void deleteOneYuanCart(BaseActivity act, String userId,
			int cartId) {
		Param param = new Param("oneyuandelcart");
		param.add("userid", userId);
		// A single cart id is still wrapped in a JSON array under cartids, the same list form
		// getOneYuaOrder sends.
		JSONArray value = new JSONArray();
		value.put(cartId);
		param.add("cartids", value);
		act.sendRemoteProtoByNoCache(Constant.ResponseConstant.ONE_SHOPPGIN_DELTE_LIST,
				param.getParams());
	}

	/**
	 * 获得余额
	 * 
	 * @param act
	 * @param userId
	 */
	public static void getMyBalance(BaseActivity act, String userId) {
		Param param = new Param("mybalance");
		param.add("userid", userId);
		act.sendRemoteProtoByNoCache(Constant.ResponseConstant.ONE_SHOPPGIN_GET_MYBALACNE,
				param.getParams());
	}

	/**
	 * 下单
	 * 
	 * @param act
	 * @param userId
	 * @param oneShopBean
	 * @param payWay
	 */
	public static void getOneYuaOrder(BaseActivity act, String userId,
			List<OneShopMyCartListBean> oneShopBean, String payWay) {
		Param param = new Param("oneyuanorder");
		param.add("userid", userId);
		param.add("pay_way", payWay);
		// Only cart ids go out, in list order; the beans' myCount values are not part of this
		// request.
		JSONArray value = new JSONArray();
		for (OneShopMyCartListBean bean : oneShopBean) {
			value.put(bean.cartid);
		}
		param.add("cartids", value);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_YUAN_ORDER, false,
				param.getParams(), OneShoppingOrderBean.class, true);
	}

	/**
	 * 期次中奖信息
	 * 
	 * @param act
	 * @param term_id
	 */
	public static void getOneYuandListrs(BaseActivity act, String term_id) {
		// Takes just a term id and maps the reply to OneShoppingEndBean, the class
		// getOneShoppingEndList also uses.
		Param param = new Param("oneyuanendlistrs");
		param.add("term_id", term_id);
		act.sendRemoteProto(Constant.ResponseConstant.ONE_SHOPPGIN_END_LISTRS, false,
				param.getParams(), OneShoppingEndBean.class, true);
	}

}
