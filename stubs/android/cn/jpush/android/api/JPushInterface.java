/*
 * Stand-in for the JPush push service's client (cn.jpush.android.api.JPushInterface), which no registry
 * serves; written from the app's callers. No push service here: the calls do nothing.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

/**
 * 推送服务
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
