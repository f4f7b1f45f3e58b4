/*
 * Reacts to system and app broadcasts by starting ChatService or by opening the chat message list.
 * onReceive compares the action with three start triggers and the notification-click action. Every
 * start path goes through startChatService, which calls startService with an explicit intent.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgListActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;

/**
 * 收到系统启动、解锁屏或服务销毁的广播时启动聊天服务；点击新消息通知（NotifyUtils）时打开消息列表
 * 
 */
public class ServiceReceiver extends BroadcastReceiver {
	private static final String TAG = "ServiceBroadcast";
	/**
	 * Standard Android actions. The receiver only gets them if its registration lists them, and
	 * BOOT_COMPLETED also needs the boot-completed permission.
	 */
	private static final String ACTION_SYS_BOOT = "android.intent.action.BOOT_COMPLETED";
	private static final String ACTION_SYS_USERPRESENT = "android.intent.action.USER_PRESENT";
	private static final String ACTION_SYS_SERVICE_DESTORY = "com.ralnevio.wuhuashenghuoquan.service.destory";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Boot completion, screen unlock and the service-destroy action all start the same
		// service; the notification click opens the message list. Any other action is ignored.
		if (intent.getAction().equals(ACTION_SYS_BOOT)) {
			OLog.d(TAG, "系统启动了..启动服务");
			startChatService(context);

		} else if (intent.getAction().equals(ACTION_SYS_USERPRESENT)) {
			OLog.d(TAG, "解锁屏..启动服务");
			startChatService(context);
		} else if (intent.getAction().equals(ACTION_SYS_SERVICE_DESTORY)) {
			OLog.d(TAG, "重新启动服务");
			startChatService(context);
		} else if (intent.getAction().equals(Constant.MsgConstant.MSG_ACTION_CLICK)) {
			Intent list = new Intent(context, ChatMsgListActivity.class);
			// NEW_TASK is required because a receiver's context is not an Activity.
			list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(list);
		}
	}

	private void startChatService(Context context) {
		Intent intent=new Intent(context,ChatService.class);
		// Calling startService on a running service does not create a second instance; it delivers
		// the intent to the existing one.
		context.startService(intent);
		
	}
}
