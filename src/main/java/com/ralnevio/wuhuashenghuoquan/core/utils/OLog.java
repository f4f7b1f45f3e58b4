package com.ralnevio.wuhuashenghuoquan.core.utils;

import android.util.Log;

/**
 * 日志
 */
public class OLog {

	public static final String LOG_TAG = "wuhuashenghuoquan";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(LOG_TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
