/*
 * Android service that keeps the chat socket connection alive through the NettyClient singleton
 * and turns broadcasts into socket actions. onCreate first puts the service in the foreground,
 * then creates the preference helper and client and registers one receiver twice: globally for
 * connectivity changes and locally for send, join and logout requests. The receiver only converts
 * each intent into a message for the handler. The handler builds protobuf chat data or reads the
 * stored login user, then calls the client. onStartCommand depends on init having set the client.
 * onDestroy undoes both receiver registrations and broadcasts a destroy notice.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/***
 * 连接服务
 */
public class ChatService extends Service {
    final private static String TAG = ChatService.class.getSimpleName();
    
    /**
     * The handler treats this code as a no-op, together with SOCKET_CLOSE_TAG.
     */
    private static final int USER_OTHER = 0x02;
    
    /**
     * Posted when connectivity is lost, but the handler takes no action on it.
     */
    private static final int SOCKET_CLOSE_TAG = 0x03;
    
    private static final int SOCKET_SEND_MSG_TAG = 0x04;
    
    /**
     * Posted when connectivity returns; the handler then restarts the connection if a user is
     * logged in.
     */
    private static final int SOCKET_RECONN = 0x05;
   
    private static final int SOCKET_SEND_MSG_JOIN_TAG = 0x06;
    
    private static final int SOCKET_SEND_MSG_LOGOUT_TAG = 0x07;
    
    public static final String SOCKET_SEND_MSG = "com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG";
    
    public static final String SOCKET_SEND_MSG_DATA = "com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG_DATA";
    
    public static final String SOCKET_SEND_MSG_JOIN = "com.ralnevio.wuhuashenghuoquan.SOCKET_SEND_MSG_JOIN";
    
    /**
     * Senders must use this constant as it stands, because its prefix differs from the other
     * action strings.
     */
    public static final String SOCKET_SEND_MSG_LOGOUT = "com.ralnevio.wuhuashenghuoquan.merchant.SOCKET_SEND_MSG_LOGOUT";
    
    private NotificationManager mNM;
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * These argument arrays are reused on every reflective call, and their signatures match
     * startForeground(int, Notification) and stopForeground(boolean).
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    private static final Class[] mStartForegroundSignature = new Class[]{
        int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[] {
        boolean.class};
    
    private NettyClient mNettyclient;
    
    private PreferenceUtils mUserPreferenceHelper = null;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients receive the single MyBinder, which gives direct access to this service
        // instance.
        return myBinder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        OLog.d(TAG, "onCreate");
        initService();
        init();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OLog.d(TAG, "onStartCommand");
        // connServer is called on every start command; mNettyclient is non-null here only because
        // onCreate has already run init.
        mNettyclient.connServer();
        return super.onStartCommand(intent, flags, startId);
    }

    /***
     * 初始化服务
     */
    private void initService() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
			// If either method is missing, both are cleared, and the compat helpers fall back to
			// posting or cancelling a plain notification.
			mStartForeground = ChatService.class.getMethod("startForeground", mStartForegroundSignature);
            mStopForeground = ChatService.class.getMethod("stopForeground", mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            mStopForeground = mStartForeground = null;
        }
        Notification notification = new Notification();
        // Id 1 must match the stopForegroundCompat(1) call in onDestroy.
        startForegroundCompat(1, notification);
    }
    
    /***
     * 初始化参数
     */
    private void init() {
    	mUserPreferenceHelper = new PreferenceUtils(ChatService.this, "APP_USER_INFO");
    	mNettyclient = NettyClient.getInstance(this);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This context registration receives the system connectivity broadcast. The same receiver
        // is also registered locally below, so onReceive tells the two sources apart by action.
        registerReceiver(msgReceiver, localIntentFilter);
        // The app's own send, join and logout requests come only through the in-app broadcasts.
        IntentFilter msgIntentFilter = new IntentFilter(SOCKET_SEND_MSG);
        msgIntentFilter.addAction(SOCKET_SEND_MSG_JOIN);
        msgIntentFilter.addAction(SOCKET_SEND_MSG_LOGOUT);
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, msgIntentFilter);
    }
    
    /***
     * 广播接受者
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                OLog.d(TAG, "网络发生了变化");
                // Each connectivity change posts either SOCKET_RECONN or SOCKET_CLOSE_TAG,
                // depending on whether the network is currently usable.
                if (NetUtil.checkNetWork(context)) {
                    OLog.d(TAG, "网络连接");
                    mhandler.sendEmptyMessage(SOCKET_RECONN);
                } else {
                    OLog.d(TAG, "网络断开");
                    mhandler.sendEmptyMessage(SOCKET_CLOSE_TAG);
                }
            } else if(SOCKET_SEND_MSG.equals(action)) {
            	// The intent must carry a SendMsgReq under SOCKET_SEND_MSG_DATA. An intent with no
            	// extras throws here, and so does a null extra when toString is called.
            	SendMsgReq obj = (SendMsgReq) paramIntent.getExtras().getSerializable(SOCKET_SEND_MSG_DATA);
            	OLog.d(TAG, "广播消息" + obj.toString());
            	Message msg = mhandler.obtainMessage();
                msg.what = SOCKET_SEND_MSG_TAG;
                msg.obj = obj;
                mhandler.sendMessage(msg);
            } else if(SOCKET_SEND_MSG_JOIN.equals(action)) {
            	Message msg = mhandler.obtainMessage();
            	msg.what = SOCKET_SEND_MSG_JOIN_TAG;
				mhandler.sendMessage(msg);
            } else if(SOCKET_SEND_MSG_LOGOUT.equals(action)) {
            	// The logout request arrives as a BaseMsgReq; its uid is parsed later in the
            	// handler.
            	BaseMsgReq obj = (BaseMsgReq) paramIntent.getExtras().getSerializable(SOCKET_SEND_MSG_DATA);
            	Message msg = mhandler.obtainMessage();
            	msg.what = SOCKET_SEND_MSG_LOGOUT_TAG;
            	msg.obj = obj;
				mhandler.sendMessage(msg);
            }
        }
    };
    
    /**
     * Created while the service is being constructed on the main thread, so all socket calls below
     * run one at a time on the main looper.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case USER_OTHER:
                case SOCKET_CLOSE_TAG:
                    break;
                case SOCKET_SEND_MSG_TAG:
                	SendMsgReq objreq = (SendMsgReq) msg.obj;
                	ChatMsgEntity obj = objreq.getEntity();
                	// The entity's userId must be numeric; otherwise Long.parseLong throws inside
                	// handleMessage.
                	long uid = Long.parseLong(obj.getUserId());
                	ProtoBasis.Instruction.Builder infr = ProtoBasis.Instruction.newBuilder().setCmd(ProtoBasis.eCommand.CHAT)
				       		.setId(uid).setIndustryId(objreq.getIndustryId());
                	ProtoPlayer.ChatData.Builder chat = ProtoPlayer.ChatData.newBuilder();
                	chat.setCmd(infr);
                	chat.setObject(ProtoBasis.eChatObject.CHT_PLAYER);
                	chat.setMsg(obj.getContent());
                	// The from fields combine the entity's userId with its recverName, and the to
                	// fields combine its senderId with its senderName.
                	chat.setFrom(uid);
                	chat.setFromName(obj.getRecverName());
                	chat.setTo(Long.parseLong(obj.getSenderId()));
                	chat.setToName(obj.getSenderName());
                	chat.setTime(obj.getTime());
                	chat.setMsgId(obj.getMsgKey());
                	// The picture is left unset when the receiver icon is null or blank.
                	if(!StringUtils.isNullWithTrim(obj.getRecverIcon())) {
                		chat.setPicture(obj.getRecverIcon());
                	}
                	// The instruction is built a second time from the same builder and sent
                	// alongside the chat data that already embeds it.
                	mNettyclient.sendChatMsg(infr.build(), chat.build());
                    break;
                case SOCKET_RECONN:
                	// Reconnect happens only while a login user is stored; shutdown closes the old
                	// connection before connServer opens a new one.
                	LoginBean user = (LoginBean) mUserPreferenceHelper.getObject("APP_USER_KEY");
                    if (user != null) {
                    	mNettyclient.shutdown();
                    	mNettyclient.connServer();
                    }
					break;
				case SOCKET_SEND_MSG_JOIN_TAG:
					LoginBean loginBean = (LoginBean) mUserPreferenceHelper.getObject("APP_USER_KEY");
					if(loginBean != null) {
						// The join request ignores the broadcast's contents and uses the stored
						// login id, the fixed industry id and the IMEI.
						mNettyclient.sendJoin(Long.parseLong(loginBean.id), Constant.INDUSTRY_ID, BaseApplication.getApp().getImei());
						OLog.d(TAG, "已登陆,加入系统");
					}
					break;
				case SOCKET_SEND_MSG_LOGOUT_TAG:
					BaseMsgReq baseMsgReq = (BaseMsgReq) msg.obj;
					// The uid is parsed as an int. A non-numeric value or one outside the int
					// range throws, and a request built with no logged-in user sends 0.
					mNettyclient.sendLogout(Integer.parseInt(baseMsgReq.getUid()), Constant.INDUSTRY_ID);
					break;
            }
        }
    };
    
    /**
     * If the reflective call fails, its exception is printed and the method still returns, so no
     * fallback notification is posted.
     */
    private void startForegroundCompat(int id, Notification n) {
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = n;
            try {
				mStartForeground.invoke(this, mStartForegroundArgs);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
            return;
        }
        // Without startForeground, the notification is only posted and the service is not marked
        // as foreground.
        mNM.notify(id, n);
    }
    
    private void stopForegroundCompat(int id) {
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
				mStopForeground.invoke(this, mStopForegroundArgs);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
            return;
        }
        // Without stopForeground, the notification posted under the same id is cancelled.
        mNM.cancel(id);
    }
    
    @Override
	public void onDestroy() {
    	super.onDestroy();
    	// Foreground state is dropped first, then both receiver registrations are removed, so
    	// neither connectivity changes nor local requests reach the handler afterwards.
    	stopForegroundCompat(1);
    	unregisterReceiver(msgReceiver);
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    	sendServiceDestory();
	}
    
    private void sendServiceDestory() {
    	// The destroy notice goes out as a global broadcast, not through LocalBroadcastManager.
    	Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.service.destory");
		sendBroadcast(intent);
	}
    private MyBinder myBinder = new MyBinder();
    public class MyBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }
}
