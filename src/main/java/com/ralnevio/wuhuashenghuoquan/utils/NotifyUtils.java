package com.ralnevio.wuhuashenghuoquan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

public class NotifyUtils {
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private static NotifyUtils notifier;
	private static int MSGID=1001;
	private NotifyUtils(Context context){
		mBuilder = new NotificationCompat.Builder(context);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized NotifyUtils getInstance(Context context){
		if(notifier==null){
			notifier=new NotifyUtils(context);
		}
		return notifier;

	}

	private int getUnreadNumber(Context context){
		LoginBean userBean= (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(BaseApplication.getApp()).getObject("APP_USER_KEY");
		if(userBean!=null)
			return ChatGroupMsgDB.getInstance(context).queryAllUnreadCount(userBean.id);
		else
			return 0;
		
	}
	
	public void showNotify(Context context,ChatMsgEntity msg){
		int count=getUnreadNumber(context);
		String countstr=Util.pioNum(count);
		if(count==0)
			mNotificationManager.cancel(MSGID);
		else{
			mBuilder.setSmallIcon(R.drawable.ic_launcher)
			.setAutoCancel(true)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
			.setWhen(System.currentTimeMillis()) // 显示时间
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(countstr+"条未读消息")
			.setTicker("您有新的消息");

			Intent resultIntent = new Intent("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_CLICK");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
			Notification notify = mBuilder.build();
			mNotificationManager.notify(MSGID, notify);
		}
		
		
	}
	public PendingIntent getDefalutIntent(Context context, int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), flags);
		return pendingIntent;
	}

}
