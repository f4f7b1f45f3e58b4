/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi.WXAPIFactory), a billing service
 * that no registry serves; written from the app's callers. The stand-in never pays: sendReq() returns to
 * the app's <package>.wxapi.WXPayEntryActivity as if the user cancelled (error code -2), and handleIntent()
 * answers a pay response (type 5) whose error code is the intent's int extra "_wxapi_baseresp_errcode",
 * -2 when absent.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 创建与微信交互的对象
 */
public class WXAPIFactory {

	/** 结果的错误码所在的 Intent 附加项 */
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	/** 用户取消 */
	private static final int ERR_USER_CANCEL = -2;
	/** 支付结果 */
	private static final int TYPE_PAY = 5;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp(TYPE_PAY);
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
