/*
 * Sends order list, status-change and delete requests from an activity, each as a Param passed to
 * sendRemoteProto with its own response constant. The status-change and delete calls first show a
 * progress dialog whose message comes from a string resource; the list call shows none.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.data.OrderBean;

public class OrderRequestHelper {

	public static void getOrderListByUser(BaseActivity act, String userId, int orderStatus, int pageNo){
		Param param = new Param("OrderLists");
		param.add("userid", userId);
		// Status and page are turned into Strings with +"", so 3 goes out as "3".
		param.add("order_status", orderStatus+"");
		param.add("page", pageNo+"");
		act.sendRemoteProto(Constant.ResponseConstant.APP_ORDER_LIST, false, param.getParams(), OrderBean.class, true);
	}
	
	public static void updateOrderStatus(BaseActivity act, String userId, String orderId, int orderStatus){
		act.showProgressDialog(act.getString(R.string.progress_order_deal));
		Param param = new Param("Upgradeorders");
		param.add("userid", userId);
		param.add("orderid", orderId);
		// Here the status goes in as a boxed Integer, not as a String as in getOrderListByUser.
		param.add("orderstatus", orderStatus);
		act.sendRemoteProto(Constant.ResponseConstant.APP_ORDER_UPDATE, false, param.getParams());
	}
	
	public static void deleteOrderStatus(BaseActivity act, String... orderIds){
		act.showProgressDialog(act.getString(R.string.progress_order_delete));
		Param param = new Param("DelOrder");
		// The whole varargs String array is stored as one value under orderid through the Object
		// overload; with no ids it is an empty array.
		param.add("orderid", orderIds);
		act.sendRemoteProto(Constant.ResponseConstant.APP_ORDER_DELETE, false, param.getParams());
	}
}
