/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), part of a billing service that
 * no registry serves; written from the app's callers. See WXAPIFactory for what the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 与微信交互
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** 把请求发给微信 */
	boolean sendReq(BaseReq req);

	/** 把微信回到本应用时带的结果交给 handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
