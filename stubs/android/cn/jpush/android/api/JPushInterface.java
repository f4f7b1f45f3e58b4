/*
 * Stand-in for the JPush push service's client (cn.jpush.android.api.JPushInterface), which no registry
 * serves; written from the app's callers. No push service here: the calls do nothing, except that
 * openNotification delivers a notification that the user opened to the app's receiver, as the service does.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 推送服务
 */
public class JPushInterface {

	/** 用户点开了通知 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** 推送的附加字段（JSON） */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * 用户点开了一条带附加字段 extras（JSON）的通知：像推送服务那样把打开通知的广播只发给本应用
	 * （包名为 category，接收者须有应用的 JPUSH_MESSAGE 权限）
	 */
	public static void openNotification(Context context, String extras) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.addCategory(packageName);
		intent.setPackage(packageName);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent, packageName + ".permission.JPUSH_MESSAGE");
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
