/*
 * Sends a WeChat SDK payment request as soon as an instance is constructed, filling it from the
 * prepay fields the server returned in weixin. The static Constants fields it sets first are what
 * the result handling reads afterwards, so only the latest WXPay's order is remembered.
 */
package com.ralnevio.wuhuashenghuoquan.wxapi;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.data.find.AddOrderEntity;
import com.ralnevio.wuhuashenghuoquan.wxapi.net.sourceforge.simcpux.copy.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器返回的预支付参数组成支付请求交给微信，结果由 WXPayEntryActivity 接收。
 * 记下正在支付的订单号(Constants.wxPayOrderId)，支付成功后据此更新订单状态。
 */
public class WXPay {

	private IWXAPI api;

	public WXPay(Context context, String body, String orderId, AddOrderEntity.Weixin weixin) {
		// Set before sendReq, so they already hold this payment's values when the result arrives.
		Constants.APP_ID = weixin.getAppid();
		Constants.wxPayOrderId = orderId;
		api = WXAPIFactory.createWXAPI(context, weixin.getAppid());
		api.registerApp(weixin.getAppid());

		PayReq req = new PayReq();
		req.appId = weixin.getAppid();
		req.partnerId = weixin.getPartnerid();
		req.prepayId = weixin.getPrepayid();
		req.packageValue = weixin.getWpackage() == null ? "Sign=WXPay" : weixin.getWpackage();
		req.nonceStr = weixin.getNoncestr();
		req.timeStamp = weixin.getTimestamp();
		req.sign = weixin.getSign();
		api.sendReq(req);
	}
}
