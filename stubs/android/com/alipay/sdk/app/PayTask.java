/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), the billing service that
 * alipay.PayHelper hands a signed order to; no registry serves the SDK. It logs the order it is handed
 * (tag "PayTask") and never pays: pay() answers as the Alipay app does when the user backs out of the
 * payment, resultStatus 6001 (cancelled).
 * RESULT_STATUS is package-visible so that a test, and only a test, can set another answer
 * (e.g. "9000", paid) from test code in this package.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * 调起支付宝付款，返回支付结果
 */
public class PayTask {

	/** 支付结果：9000 成功，8000 处理中，4000 失败，6001 用户取消 */
	static String RESULT_STATUS = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * 付款(阻塞，在工作线程调用)。结果形如 resultStatus={6001};memo={...};result={...}
	 */
	public String pay(String payInfo, boolean isShowPayLoading) {
		Log.i("PayTask", payInfo);
		String status = RESULT_STATUS;
		String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户取消" : "支付未完成";
		String result = "9000".equals(status) ? payInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
