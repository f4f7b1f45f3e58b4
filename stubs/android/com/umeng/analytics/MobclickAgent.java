/*
 * Stand-in for the Umeng analytics client (com.umeng.analytics.MobclickAgent), which no registry serves;
 * written from the app's callers. No analytics service here: the calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计服务
 */
public class MobclickAgent {

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
