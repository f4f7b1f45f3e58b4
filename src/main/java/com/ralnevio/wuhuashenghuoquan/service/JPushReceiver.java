/*
 * When the user taps a push notification, reopens the app from the splash screen and passes on the
 * push's extra string.
 */
package com.ralnevio.wuhuashenghuoquan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.wuhuashenghuoquan.SplashActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：用户点开通知时从启动页重新打开应用（清掉已打开的页面，免得旧主页也收到跳转广播），
 * 并带上推送的附加字段（跳转的 mapping JSON）；启动页、引导页把它交给主页，主页按它打开对应的页面
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent splash = new Intent(context, SplashActivity.class);
			splash.putExtra(Constant.IntentConstant.INTENT_JPUSH_EXTRA_KEY,
					intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK
			// works only together with it and removes the activities already open.
			splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(splash);
		}
	}
}
