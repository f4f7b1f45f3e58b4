/*
 * Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp), part of a billing service
 * that no registry serves; written from the app's callers: the response type (5 = pay) and its error code
 * (0 paid, -1 failed, -2 cancelled by the user).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 微信返回的结果
 */
public class BaseResp {

	/** 0 成功，-1 失败，-2 用户取消 */
	public int errCode;

	private final int mType;

	public BaseResp(int type) {
		mType = type;
	}

	/** 5 为支付 */
	public int getType() {
		return mType;
	}
}
