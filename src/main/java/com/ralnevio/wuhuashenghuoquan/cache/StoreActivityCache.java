/*
 * A lazily created singleton that lists activities to be closed together. Adding ignores
 * duplicates, clearing forgets them without finishing them, and closing finishes any that are not
 * already finishing and then forgets them.
 */
package com.ralnevio.wuhuashenghuoquan.cache;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 下单、支付、充值流程中打开的页面；流程结束时一起关闭
 */
public class StoreActivityCache {

	private static StoreActivityCache mInstance;
	/**
	 * Holds strong references, so the activities stay in memory until one of the clear methods
	 * runs.
	 */
	private final List<Activity> mActivitys = new ArrayList<Activity>();

	public static synchronized StoreActivityCache getInstance() {
		if (mInstance == null) {
			mInstance = new StoreActivityCache();
		}
		return mInstance;
	}

	public synchronized void addStoreActivity(Activity activity) {
		if (!mActivitys.contains(activity)) {
			mActivitys.add(activity);
		}
	}

	/**
	 * 只清空记录，不关闭页面
	 */
	public synchronized void clearStoreActivity() {
		mActivitys.clear();
	}

	/**
	 * 关闭记录的所有页面并清空记录
	 */
	public synchronized void closeStoreActivity() {
		for (Activity activity : mActivitys) {
			// Skips activities that are already finishing, so finish is not called on them a
			// second time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivitys.clear();
	}
}
