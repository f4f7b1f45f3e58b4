/*
 * Gives UI code one entry point to the chat connection. init calls ChatMsgDB's
 * updateSendStatusToFailure and then starts ChatService. join, logOut and sendMsg hand requests
 * off as in-process broadcasts and never touch the socket. isConnected reads the shared
 * NettyClient directly, and the singleton holds no state of its own.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.widget.App;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatMsgDB;

/**
 * 处理UI层的消息发送类
 */
public class IMManager {
	private static IMManager manager;

	private IMManager() {

	}

	/**
	 * Creates the single instance on the first call and returns the same object afterwards.
	 */
	public static IMManager getInstance() {
		if (manager == null) {
			manager = new IMManager();
		}
		return manager;
	}

	public void init(Context mContext) {
		// The status reset runs before the service is started, so it comes ahead of anything the
		// service sends.
		ChatMsgDB.getInstance(mContext).updateSendStatusToFailure();
		Intent intent = new Intent(mContext, ChatService.class);
		mContext.startService(intent);
	}

	/**
	 * 检查会话是否已经连接
	 */
	public boolean isConnected() {
		// Passes the application context, so the first call here may be the one that creates the
		// NettyClient singleton.
		return NettyClient.getInstance(BaseApplication.getInstance()).isConnected();
	}

	public void join(BaseMsgReq joinReq) {
		Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG_JOIN");
		LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
	}

	public void logOut(BaseMsgReq logoutReq) {
		Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.merchant.SOCKET_SEND_MSG_LOGOUT");

		Bundle b = new Bundle();
		// putSerializable only accepts a Serializable value, so the request type must stay
		// Serializable.
		b.putSerializable("com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG_DATA",
				logoutReq);
		intent.putExtras(b);
		LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
	};

	public void sendMsg(SendMsgReq sendMsgReq) {
		// A null request sends nothing.
		if (sendMsgReq != null) {
			Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG");
			Bundle bundle = new Bundle();
			bundle.putSerializable(
					"com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG_DATA", sendMsgReq);
			intent.putExtras(bundle);
			// LocalBroadcastManager delivers only to receivers registered in this process, so
			// nothing outside the app sees the message.
			LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
		}
	}

}
