/*
 * Netty 3 channel handler for the instant-messaging connection. Most lifecycle callbacks only log
 * and pass the event on. messageReceived unpacks Cocoon frames by command type. Server answers
 * (CHAT, HEARTBEAT, UPDATA_Actor_LBS, JOIN) become CommonResp broadcasts, and a CHAT answer also
 * marks the sent message as successful. Pushed chat messages, online one at a time or offline in a
 * batch, go through the same steps: pareseData, the winning-message check, saveToLocal,
 * showNotify, then a broadcast. Every broadcast is limited to this app's package and carries its
 * payload as a Serializable under the same extras key. An exception marks sends as failed, closes
 * the channel and asks NettyClient to reconnect.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.manager.OActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.OActivityStack;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgContentType;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFlag;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFromType;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgSendStatus;
import com.ralnevio.wuhuashenghuoquan.utils.NotifyUtils;
import com.ralnevio.wuhuashenghuoquan.utils.PlaySoundPool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ChildChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.WriteCompletionEvent;

/**
 * Has no per-connection fields; everything it touches is reached through singletons taken from
 * BaseApplication.getApp().
 */
public class ClientHandler extends SimpleChannelHandler
{
	/**
	 * Shared by OLog calls and the one direct android.util.Log call for non-Cocoon messages.
	 */
	public static final String TAG = "ClientHandler";

	  /**
	   * The logging-only overrides below each call the matching SimpleChannelHandler method, which
	   * forwards the event along the pipeline; removing a super call would stop that event at this
	   * handler.
	   */
	  public void bindRequested(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "bindRequested");
	    super.bindRequested(ctx, e);
	  }

	  public void channelBound(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "channelBound");
	    super.channelBound(ctx, e);
	  }

	  /**
	   * In the close, connect, disconnect and open callbacks the super call comes first, so the
	   * log line is written after the event has been passed on.
	   */
	  public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    super.channelClosed(ctx, e);
	    OLog.d(TAG, "channelClosed");
	  }

	  public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    super.channelConnected(ctx, e);
	    OLog.d(TAG, "channelConnected");
	  }

	  public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    super.channelDisconnected(ctx, e);
	    OLog.d(TAG, "channelDisconnected");
	  }

	  public void channelInterestChanged(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "channelInterestChanged");
	    super.channelInterestChanged(ctx, e);
	  }

	  public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    super.channelOpen(ctx, e);
	    OLog.d(TAG, "channelOpen");
	  }

	  public void channelUnbound(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "channelUnbound");
	    super.channelUnbound(ctx, e);
	  }

	  public void childChannelClosed(ChannelHandlerContext ctx, ChildChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "childChannelClosed");
	    super.childChannelClosed(ctx, e);
	  }

	  public void childChannelOpen(ChannelHandlerContext ctx, ChildChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "childChannelOpen");
	    super.childChannelOpen(ctx, e);
	  }

	  public void closeRequested(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "closeRequested");
	    super.closeRequested(ctx, e);
	  }

	  public void connectRequested(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "connectRequested");
	    super.connectRequested(ctx, e);
	  }

	  public void disconnectRequested(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "disconnectRequested");
	    super.disconnectRequested(ctx, e);
	  }

	  public void setInterestOpsRequested(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "setInterestOpsRequested");
	    super.setInterestOpsRequested(ctx, e);
	  }

	  public void unbindRequested(ChannelHandlerContext ctx, ChannelStateEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "unbindRequested");
	    super.unbindRequested(ctx, e);
	  }

	  public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "writeComplete");
	    super.writeComplete(ctx, e);
	  }

	  public void writeRequested(ChannelHandlerContext ctx, MessageEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "writeRequested");
	    super.writeRequested(ctx, e);
	  }

	  /**
	   * Does not call super, so the exception goes no further up the pipeline. Send status is set
	   * to failure in ChatMsgDB before the channel is closed and NettyClient is asked to
	   * reconnect.
	   */
	  public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
	    throws Exception
	  {
	    OLog.d(TAG, "exceptionCaught=" + e.getCause());
		ChatMsgDB.getInstance(BaseApplication.getApp()).updateSendStatusToFailure();
        ctx.getChannel().close();
        NettyClient.getInstance(BaseApplication.getApp()).connServerByException();
	  }

	  /**
	   * SimpleChannelHandler's handleDownstream dispatches to the specific methods above, so a
	   * write logs "writeRequested" first and then "handleDownstream".
	   */
	  public void handleDownstream(ChannelHandlerContext arg0, ChannelEvent arg1)
	    throws Exception
	  {
	    super.handleDownstream(arg0, arg1);
	    OLog.d(TAG, "handleDownstream");
	  }

	  /**
	   * Likewise upstream: an incoming frame logs "messageReceived" from inside super and only
	   * then "handleUpstream".
	   */
	  public void handleUpstream(ChannelHandlerContext arg0, ChannelEvent arg1)
	    throws Exception
	  {
	    super.handleUpstream(arg0, arg1);
	    OLog.d(TAG, "handleUpstream");
	  }

	  public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
	    throws Exception
	  {
	    super.messageReceived(ctx, e);
	    OLog.d(TAG, "messageReceived");
	    System.out.println("some message received by thread[" + Thread.currentThread() + "].");
	    
	    // Anything that is not a Cocoon is handed upstream unchanged and not decoded here.
	    if (!(e.getMessage() instanceof Cocoon)) {
	      Log.d(TAG, "it isnt my type");
	      ctx.sendUpstream(e);
	    } else {
	      Cocoon cocoon = (Cocoon)e.getMessage();
	      // The null check that follows drops command types that have no enum constant without any
	      // broadcast.
	      ProtoBasis.eCommand cmd = ProtoBasis.eCommand.valueOf(cocoon.cmdType);
	      OLog.d(TAG, new StringBuilder().append("accept cmd: [").append(cmd).append("]").toString());
	      if (cmd == null) {
	        return;
	      }
	      // Commands with no case below are ignored.
	      switch (cmd) {
	      case CHAT:
	        // CHAT here is the server's answer to a message this client sent; arg3 carries that
	        // message's key, which both the status update and commresp use.
	        ProtoBasis.CommonAnswer chatanser = ProtoBasis.CommonAnswer.parseFrom(cocoon.dat);
	        OLog.d(TAG, "CHAT返回内容=" + chatanser.getErrCode());
	       //更新消息发送状态为发送成功
	        ChatMsgDB.getInstance(BaseApplication.getApp()).updateSendStatusByMsgKey(chatanser.getArg3(),IMMsgSendStatus.SENDSUCCESS);
	        commresp(cmd, chatanser);
	        break;
	      case HEARTBEAT:
	        ProtoBasis.CommonAnswer heartBeatanser = ProtoBasis.CommonAnswer.parseFrom(cocoon.dat);
	        OLog.d(TAG, "HEARTBEAT返回内容=" + heartBeatanser.getErrCode());
	        commresp(cmd, heartBeatanser);
	        break;
	      case UPDATA_Actor_LBS:
	        ProtoBasis.CommonAnswer lbsanser = ProtoBasis.CommonAnswer.parseFrom(cocoon.dat);
	        OLog.d(TAG, "UPDATA_Actor_LBS返回内容=" + lbsanser.getErrCode());
	        commresp(cmd, lbsanser);
	        break;
	      case JOIN:
	        ProtoBasis.CommonAnswer ansJoin = ProtoBasis.CommonAnswer.parseFrom(cocoon.dat);
	        OLog.d(TAG, "内容=" + ansJoin.getErrCode());
	        commresp(cmd, ansJoin);
	        break;
	      // LOGOUT is only logged; unlike the other answers it produces no broadcast.
	      case LOGOUT:
	        ProtoBasis.CommonAnswer logoutanswer = ProtoBasis.CommonAnswer.parseFrom(cocoon.dat);
	        OLog.d(TAG, "LOGOUT返回内容=" + logoutanswer.getErrCode());
	        break;
	      // Offline batch. count is used only in the log line; an absent list counts as zero.
	      case PUSH_MESSAGE://离线消息
	        ProtoPlayer.pushChatData pushChat = ProtoPlayer.pushChatData.parseFrom(cocoon.dat);
	        int count ;
	        if (pushChat.getChatList() == null) {
	        	count = 0;
			} else {
				count = pushChat.getChatList().size();
			}
	        OLog.d(TAG, "离线消息内容=" + pushChat.getErrCode()+"离线记录:"+count);
	        OffLineResp offlineResp = new OffLineResp();
	        offlineResp.setCmd(cmd);
	        offlineResp.setErrorCode(pushChat.getErrCode());
	        
	        // 离线结果处理
            List<ChatMsgEntity> msgList = new ArrayList<ChatMsgEntity>();
            List<ProtoPlayer.ChatData> list = pushChat.getChatList();
            // An empty or missing batch does nothing more: no sound, no saves and no
            // MSG_ACTION_OFFLINE broadcast.
            if (null != list && !list.isEmpty())
            {
            	//播放提示音
    			PlaySoundPool.getInstance(BaseApplication.getApp()).play(1);
                // Each message is saved and notified individually, in arrival order, and also
                // collected for the single broadcast at the end. Winning messages are saved and
                // broadcast too; only their notification is skipped.
                for (ProtoPlayer.ChatData chatData : list) {
                	ChatMsgEntity obj = pareseData(chatData);
                	boolean flag = showWinningDalog(obj); //如果为中奖消息则弹出对话框
                	// Saved before showNotify, so the notification's unread count includes it.
                	saveToLocal(obj, flag);
                	showNotify(obj,flag);
                	msgList.add(obj);
				}
                
                // offlineResp now holds the command, the batch error code and all parsed messages.
                // setPackage keeps the broadcast inside this app.
                offlineResp.setChatMsgs(msgList);
                Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE");
                intent.setPackage(BaseApplication.getApp().getPackageName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA", offlineResp);
                intent.putExtras(bundle);
                BaseApplication.getApp().sendBroadcast(intent);
            }
	        
	        break;
	      // Single online message. The sound plays before parseFrom, so a frame that fails to
	      // parse has already made a sound when the exception reaches exceptionCaught.
	      case PUSH_CHAT_CONTENT:
	    	//播放提示音
			PlaySoundPool.getInstance(BaseApplication.getApp()).play(1);
	        ProtoPlayer.ChatData onchat = ProtoPlayer.ChatData.parseFrom(cocoon.dat);
	        final ChatMsgEntity chatobj = pareseData(onchat);
	        boolean flag = showWinningDalog(chatobj); //如果为中奖消息则弹出对话框
	        // Saved before showNotify, so the notification's unread count includes it.
	        saveToLocal(chatobj, flag); //保存至本地数据库
	        showNotify(chatobj, flag);
	        OLog.d(TAG, "PUSH_CHAT_CONTENT返回消息内容=" + onchat.getMsg());
	        OnLineResp onlineResp = new OnLineResp();
	        onlineResp.setCmd(cmd);
	        onlineResp.setEntity(chatobj);
	        //发送聊天消息广播，用于通知当前聊天页面进行界面更新
	        Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE");
	        intent.setPackage(BaseApplication.getApp().getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA", onlineResp);
            intent.putExtras(bundle);
	        BaseApplication.getApp().sendBroadcast(intent);
	      }
	    }
	  }
	
	
	/**** 
	 * 根据当前的Activity对象显示收到的推送消息
	 * @param chatobj 消息实体
	 * @param flag 是否为中奖消息
	 */
	private void showNotify(final ChatMsgEntity chatobj, boolean flag)
	{
		//是否为中奖消息,是的话直接跳过
		if (null != chatobj && !flag) {
			// Skipped for a null entity or a message already shown as a winning dialog. The top
			// activity decides; when there is none, the notification is raised at once on the
			// Netty thread.
			Activity ac = OActivityStack.create().topActivity();
			if (null != ac)  
			{	
				final BaseActivity curac = (BaseActivity) ac;
				// activityState is read on the UI thread, so the check uses the activity's state
				// at the time the Runnable runs.
				curac.runOnUiThread(new Runnable()
				{					
					@Override
					public void run() 
					{
						// STOP is tested first, so a user who left the app on
						// ChatMsgWindowActivity still gets a notification; only a visible chat
						// list or chat window suppresses it.
						if (curac.activityState == OActivity.ActivityState.STOP) { //应用处在后台，则进行消息通知
							NotifyUtils.getInstance(BaseApplication.getApp()).showNotify(BaseApplication.getApp(), chatobj);
						} else {
							//若正处在聊天界面，将不推送消息通知(但还是刷新界面)，非聊天界面包含消息集合界面，推送消息通知
							if (!(curac instanceof ChatMsgListActivity) && !(curac instanceof ChatMsgWindowActivity)) { 
								NotifyUtils.getInstance(BaseApplication.getApp()).showNotify(BaseApplication.getApp(), chatobj);
							}
							
						}
					}
				});
			} else {
				//当前未启动任何页面
				NotifyUtils.getInstance(BaseApplication.getApp()).showNotify(BaseApplication.getApp(), chatobj);
			}
		}
	}
	
	
	/***
	 * 处理中奖消息
	 * @param chatobj 消息实体
	 * @return true 成功拦截此消息 false否则
	 */
	private boolean showWinningDalog(final ChatMsgEntity chatobj) {
		// Only a message with a blank url and a non-blank mapping can count as a winning message.
		boolean flag = false;
		if (StringUtils.isNullWithTrim(chatobj.getUrl())) {
			String mapping = chatobj.getMapping();
			if (!StringUtils.isNullWithTrim(mapping)) {
				Gson gson = new Gson();
	    		// Mapping text that is not valid JSON makes Gson throw, and the exception
	    		// propagates out of messageReceived.
	    		AppShortcutEntity.Mapping mp = gson.fromJson(mapping, AppShortcutEntity.Mapping.class);
				if ("11".equals(mp.getType())) { //中奖消息
					final Activity ac = OActivityStack.create().topActivity();
					// True is returned only when there is an activity to show the dialog. With no
					// activity the result is false and the message gets a normal notification. The
					// dialog itself is posted to the UI thread, so it appears after this method
					// returns.
					if (null != ac)  
					{	
						flag = true;
						ac.runOnUiThread(new Runnable()
						{					
							@Override
							public void run() 
							{
								BaseActivity curac = (BaseActivity) ac;
								curac.showWinningDialog();
							}
						});
					}
				}
			}
		}
		return flag;
	}
	/**** 
	 * 解析服务端数据处理类每一条ChatData对应一条ChatMsgEntity 
	 * @param onchat
	 * @return
	 */
	private ChatMsgEntity pareseData(ProtoPlayer.ChatData onchat)
	{
		// The receiver is the logged-in user from preferences under APP_USER_KEY, falling back to
		// the packet's to field. The same value is stored as userId, so saved rows belong to the
		// current login.
		LoginBean user = (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(BaseApplication.getApp()).getObject("APP_USER_KEY");
		String toId;
		if (user != null) {
			toId = user.id;
		}else {
			toId = String.valueOf(onchat.getTo());
		}
		
		ChatMsgEntity chatobj = new ChatMsgEntity();
        chatobj.setContent(onchat.getMsg());
        chatobj.setSenderId(String.valueOf(onchat.getFrom()));
        chatobj.setSenderName(onchat.getFromName());
        chatobj.setSenderType(onchat.getObject().getNumber());
        chatobj.setRecverId(toId);
        chatobj.setRecverName(String.valueOf(onchat.getToName()));
        chatobj.setRecverType(IMMsgFromType.PERSON.findByType());
        // The server time is in seconds; 5 becomes 5000 ms. The long literal makes the product
        // long, since any value above 2,147,483 seconds would overflow int.
        chatobj.setTime(onchat.getTime()*1000L);
        // Every pushed message is stored as coming from someone else and as already delivered.
        chatobj.setMsgFlag(IMMsgFlag.OTHER.findByType());
        chatobj.setMsgKey(onchat.getMsgId());
        chatobj.setMsgSendStatus(IMMsgSendStatus.SENDSUCCESS.findByType());
        // A positive sender id gets the picture as avatar; a negative one is marked TEXT_IMG; zero
        // gets neither. The picture is stored in every case.
        if(onchat.getFrom()>0)
        {
        	chatobj.setSenderIcon(onchat.getPicture());
        }
        chatobj.setUserId(toId);
        chatobj.setUrl(onchat.getUrl());
        chatobj.setMapping(onchat.getMapping());
        chatobj.setPicture(onchat.getPicture());
        if (onchat.getFrom()<0) 
        {
        	chatobj.setContentType(IMMsgContentType.TEXT_IMG.findByType());
		}
        
        return chatobj;
	}

	/**** 
	 * 保存聊天消息到数据库，在线，离线消除都使用
	 * @param entity 返回的聊天内容
	 * @param isnoaddflag 是否累加值
	 */
	private void saveToLocal(ChatMsgEntity entity, boolean isnoaddflag) {
		//同时往ChatGroupMsg表里更新或者插入数据
        ChatGroupMsgEntity msgEntity = new ChatGroupMsgEntity(entity);
        // The conversation row is updated before the message row is saved. The flag is passed to
        // saveOrUpdate unchanged.
        msgEntity.setMsgSendStatus(IMMsgSendStatus.SENDSUCCESS.findByType());//消息接收成功
        ChatGroupMsgDB.getInstance(BaseApplication.getApp()).saveOrUpdate(msgEntity, isnoaddflag);
          //保存一条记录到本地
        ChatMsgDB.getInstance(BaseApplication.getApp()).save(entity);
	}
	/**** 
	 * 离线聊天消息处理
	 * @param entitys
	 */
	private void saveToLocalWithList(List<ChatMsgEntity> entitys)
	{
		// Always passes true as the flag, whatever each message contains.
		for (ChatMsgEntity chatMsgEntity : entitys) {
			saveToLocal(chatMsgEntity, true);
		}
	}
	/**** 
	 * 回应表的数据处理就在这
	 * @param cmd
	 * @param answer
	 */
	private void commresp(ProtoBasis.eCommand cmd, ProtoBasis.CommonAnswer answer) {
		
		// Used for every answer type except LOGOUT. msgKey is taken from arg3 for each command,
		// heartbeat and join included, and the result is sent on MSG_ACTION_RESP.
		CommonResp resp = new CommonResp();
		resp.setCmd(cmd);
		resp.setErrorCode(answer.getErrCode());
		resp.setMsgKey(answer.getArg3());
		
		Intent intent = new Intent("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_RESP");
		intent.setPackage(BaseApplication.getApp().getPackageName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA", resp);
		intent.putExtras(bundle);
		BaseApplication.getApp().sendBroadcast(intent);
		
	}
}
