/*
 * Runs an Alipay payment as soon as it is constructed. The constructor builds the quoted key=value
 * order string and signs it with RSA over SHA-1 using the Base64 PKCS8 key. It URL-encodes the
 * signature, appends it, and calls PayTask.pay on a new thread. The result returns to the main
 * looper, where getResultStatus extracts the status code and onPayResult branches on the payment
 * type. A successful purchase marks the order paid through FindRequestHelper and opens orders with
 * code 2 via updateHandler; other purchase outcomes open code 1. Recharges broadcast success a
 * second later or show a failure toast.
 */
package com.ralnevio.wuhuashenghuoquan.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：按支付宝订单格式拼好订单信息，用商家的 PKCS8 私钥签名(RSA)，交给支付宝(PayTask)付款，
 * 结果回到主线程处理，与微信支付的结果处理(WXPayEntryActivity)一致：
 * 购买：成功则把订单改为已付款(状态2)并打开"待发货"订单；失败或取消则提示并打开"待付款"订单。
 * 充值(type 3)：成功则稍后发送充值成功广播；否则提示充值失败。
 */
public class PayHelper {

	/** 购买 */
	public static final int PAY_ORDER = 1;
	/** 充值 */
	public static final int PAY_RECHARGE = 3;

	/**
	 * Used to run PayTask, show toasts, and start and finish activities, so it must stay alive
	 * until the result arrives.
	 */
	private final Activity mActivity;
	private final String mOrderId;
	private final String mUserId;
	private final int mType;
	/**
	 * Bound to the main looper so results posted from the pay thread show toasts and start
	 * activities on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public PayHelper(Activity activity, String partnerId, String sellerAccount, String privateKey,
			String alipayPublicKey, String subject, String body, String price, String orderId, String userId) {
		// The shorter constructor always pays for a purchase (PAY_ORDER).
		this(activity, partnerId, sellerAccount, privateKey, alipayPublicKey, subject, body, price, orderId,
				userId, PAY_ORDER);
	}

	public PayHelper(Activity activity, String partnerId, String sellerAccount, String privateKey,
			String alipayPublicKey, String subject, String body, String price, String orderId, String userId,
			int type) {
		mActivity = activity;
		mOrderId = orderId;
		mUserId = userId;
		mType = type;
		// getOrderInfo reads mType and mUserId, so those fields must be assigned before this call,
		// as done above.
		String orderInfo = getOrderInfo(partnerId, sellerAccount, subject, body, price, orderId);
		// If signing fails, an empty signature comes back and the order string is still sent with
		// it.
		String sign = sign(orderInfo, privateKey);
		try {
			// URL-encoding turns Base64 characters such as +, / and = into percent escapes; if
			// encoding throws, the raw signature is kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The signed string must be sent unchanged, with the quoted sign and sign_type pairs
		// appended after it.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the Alipay flow ends, which is why it runs on its own thread
				// rather than the main one.
				final String result = new PayTask(mActivity).pay(payInfo, true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(getResultStatus(result));
					}
				});
			}
		}).start();
	}

	/** 支付宝订单信息 */
	private String getOrderInfo(String partnerId, String sellerAccount, String subject, String body,
			String price, String orderId) {
		// Every value is wrapped in double quotes and the pairs are joined with &; the signature
		// covers exactly this string.
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"").append(partnerId).append("\"");
		orderInfo.append("&seller_id=\"").append(sellerAccount).append("\"");
		orderInfo.append("&out_trade_no=\"").append(orderId).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(body).append("\"");
		orderInfo.append("&total_fee=\"").append(price).append("\"");
		// The path ends with the payment type and user id; for example, type 3 and user 42 append
		// "/3/42".
		orderInfo.append(AppConfig.APP_ALIPAY_NOTIFICATION_URL).append("/").append(mType).append("/")
				.append(mUserId).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		orderInfo.append("&it_b_pay=\"30m\"");
		return orderInfo.toString();
	}

	/** RSA(SHA1) 签名，私钥为 Base64 的 PKCS8；签不了时返回空串 */
	private String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line so it fits inside the quoted parameter.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 结果中的 resultStatus */
	private String getResultStatus(String result) {
		// Trace: "resultStatus={9000};memo={};result={}" splits into three parts; the first starts
		// with the prefix, and the text between "{" and the last "}" is "9000". With no such part,
		// the result is an empty string.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={")) {
				return part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
		return "";
	}

	private void onPayResult(String resultStatus) {
		if (mType == PAY_RECHARGE) {
			MemoryCache.put("CAHCE_RECHARGE_SUCCESS", false);
			if ("9000".equals(resultStatus)) {
				// The broadcast and the store-activity close run 1000 ms later; a recharge never
				// upgrades an order or opens the orders screen.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
								new Intent("csl.recharge.money.broadcast"));// 发送充值成功广播
						StoreActivityCache.getInstance().closeStoreActivity();
					}
				}, 1000);
			} else {
				ViewInject.toast("充值失败!");
			}
			return;
		}
		// For purchases, these steps run on every outcome before success is checked: store screens
		// close, the flag resets and a refresh broadcast goes out.
		StoreActivityCache.getInstance().closeStoreActivity();
		MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
		LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).sendBroadcast(
				new Intent("csl.order.pay.refresh.action"));
		if ("9000".equals(resultStatus)) {
			// Passes 2 as the new order state; navigation waits for the reply in updateHandler.
			FindRequestHelper.upgradeOrders(mActivity.getApplicationContext(), mOrderId, mUserId, 2, updateHandler);
		} else {
			// "6001" gets the cancel message and any other non-success code gets the failure
			// message; both paths open code 1.
			if ("6001".equals(resultStatus)) {
				Toast.makeText(mActivity, "您取消了支付,但您的订单已经生成,请及时支付，订单保留时间为15分钟!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mActivity, "支付失败!但您的订单已经生成,请及时支付，订单保留时间为15分钟!", Toast.LENGTH_SHORT)
						.show();
			}
			goMyOrder(1);// 订单已生成,未支付的订单
		}
	}

	private void goMyOrder(int code) {
		Intent intent = new Intent(mActivity, MyOrderActivity.class);
		intent.putExtra("code", code);
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	/**
	 * Field initializers run before any constructor body, so this handler exists by the time the
	 * pay result arrives even though it is declared last. It opens the orders screen only when
	 * what is 1 and the NetStatus info equals "500"; any other reply leaves the current screen
	 * open.
	 */
	private Handler updateHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 1 && "500".equals(((NetStatus) msg.obj).info)) {
				goMyOrder(2);// 订单已支付成功 ,正在备货中的订单
			}
		}
	};
}
