/*
 * Empty hooks for callers to override. BitmapManager calls onDoHttp before a download, then
 * onSuccess or onFailure, then onFinish.
 */
package com.ralnevio.wuhuashenghuoquan.core.bitmap;

import android.graphics.Bitmap;

/**
 * 图片加载回调，都在主线程执行
 */
public abstract class BitmapCallBack {

	/** 需要从网络下载时 */
	public void onDoHttp() {
	}

	public void onSuccess(Bitmap bitmap) {
	}

	public void onFailure(Exception e) {
	}

	/** 成功或失败之后 */
	public void onFinish() {
	}
}
