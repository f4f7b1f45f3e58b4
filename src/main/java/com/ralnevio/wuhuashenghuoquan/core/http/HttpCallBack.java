/*
 * Empty hooks for callers to override: the result text, an error number with a message, and
 * completion.
 */
package com.ralnevio.wuhuashenghuoquan.core.http;

/**
 * 网络请求回调，在请求线程执行
 */
public abstract class HttpCallBack {

	public void onSuccess(String result) {
	}

	public void onFailure(int errorNo, String strMsg) {
	}

	public void onFinish() {
	}
}
