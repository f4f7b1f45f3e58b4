/*
 * Shows one chat conversation and lets the user send text replies to the sender passed in the
 * intent. initData reads the conversation, the stored login and the platform/system `flag`, and
 * initWidget then uses those fields to build the title and load stored messages from ChatMsgDB
 * into `mChatList`. A sent message is wrapped in a local entity and added to the list. It is then
 * saved to both databases and handed to IMManager. Online messages, offline messages and send
 * receipts arrive as broadcasts, which `msgReceiver` forwards to `mHandler` to update the list.
 * When `flag` is set, new items go to the top and the list scrolls to position 0; otherwise they
 * are appended and the list scrolls to the end.
 */
package com.ralnevio.wuhuashenghuoquan.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.im.ChatMsgWindowAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.im.CommonResp;
import com.ralnevio.wuhuashenghuoquan.core.im.IMManager;
import com.ralnevio.wuhuashenghuoquan.core.im.OffLineResp;
import com.ralnevio.wuhuashenghuoquan.core.im.OnLineResp;
import com.ralnevio.wuhuashenghuoquan.core.im.ProtoBasis;
import com.ralnevio.wuhuashenghuoquan.core.im.SendMsgReq;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFlag;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFromType;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgSendStatus;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChatMsgWindowActivity
 * @Description: 聊天消息窗口
 */

public class ChatMsgWindowActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	private static final String TAG = "ChatMsgWindowActivity";

	/**
	 * Intent extra key under which the caller must pass the serializable ChatGroupMsgEntity for
	 * this conversation.
	 */
	public static final String KEY_CHATGROUPMSGENTITY = "KEY_CHATGROUPMSGENTITY";
	/** 消息发送回执 */
	private static final int MSG_ACTION_RESP = 0x4;

	/**
	 * handleMessage treats this code as a no-op.
	 */
	private static final int MSG_WHAT_NET = 0x3;
	/** 离线消息到来 */
	private static final int MSG_WHAT_OFFLINE = 0x2;
	/** 在线消息到来 */
	private static final int MSG_WHAT_ONLINE = 0x1;

	/** 消息发送按钮 */
	@BindView(id = R.id.chatwindow_bottom_sendbtn, click = true)
	private Button mSendBtn;

	/** 消息内容输入框 */
	@BindView(id = R.id.chatwindow_bottom_contentedit)
	private EditText mContentEditTxt;

	/** 列表控件 */
	@BindView(id = R.id.chatwindow_listView)
	private ListView mListView;

	/**
	 * Created in initList only when a login is stored.
	 */
	private ChatMsgWindowAdapter mAdapter;

	/** 列表数据 */
	private List<ChatMsgEntity> mChatList;

	@BindView(id = R.id.chatwindow_bottom)
	private View mChatwindowBottom;

	@BindView(id = R.id.chatwindow_pull_to_refresh_view)
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Conversation taken from the intent; its sender id identifies the other party and filters
	 * which incoming messages belong in this window.
	 */
	private ChatGroupMsgEntity mChatGroupMsgEntity;

	private IntentFilter intentFilter;

	/**
	 * Set in initData for platform or system senders and decides list order: insert at index 0 and
	 * scroll to top, or append and scroll to bottom.
	 */
	private boolean flag;// 是否是平台或系统消息

	/**
	 * Logged-in user read from preferences under "APP_USER_KEY"; when null, the list stays empty
	 * and sendTxtmsg returns at once.
	 */
	private LoginBean login;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_im_chatwindow);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// IMManager is initialised here, before any isConnected or sendMsg call in this window.
		IMManager.getInstance().init(this);
	}

	@Override
	public void initData() {
		super.initData();
		mChatGroupMsgEntity = (ChatGroupMsgEntity) this.getIntent().getSerializableExtra(KEY_CHATGROUPMSGENTITY);
		intentFilter = new IntentFilter();

		intentFilter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE");
		intentFilter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE");

		intentFilter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_RESP");

		// Receives the online, offline and receipt actions; the matching unregisterReceiver is in
		// onDestroy.
		registerReceiver(msgReceiver, intentFilter);

		login = (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(BaseApplication.getApp())
				.getObject("APP_USER_KEY");
		String uid = null;
		if (null != login) {
			uid = login.id;
		}

		if (null != mChatGroupMsgEntity) {
			// A sender id of "0" closes the window at once, and the user's own id closes it with a
			// toast, so the remaining branch only sets `flag`.
			if (mChatGroupMsgEntity.getSenderId().equals("0")) {
				finish();// 返回父类
			} else {
				if (null != uid && mChatGroupMsgEntity.getSenderId().equals(uid)) {
					ViewInject.toast(getString(R.string.more_notifymsg_myself));
					finish();// 返回父类
				} else {
					if (mChatGroupMsgEntity.getSenderType() == IMMsgFromType.Platform.findByType()
							|| mChatGroupMsgEntity.getSenderType() == IMMsgFromType.SYSTEM.findByType()) {
						flag = true;
					} else {
						flag = false;
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(msgReceiver);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initList();

		int sendId = 0;
		// A blank sender id counts as 0; a negative id such as "-1" hides the input bar so no
		// reply can be typed.
		if (!StringUtils.isNullWithTrim(mChatGroupMsgEntity.getSenderId())) {
			sendId = Integer.parseInt(mChatGroupMsgEntity.getSenderId());
		}

		// 发送者id为负数时隐藏输入栏
		if (sendId < 0) {
			mChatwindowBottom.setVisibility(View.GONE);
		} else {
			mChatwindowBottom.setVisibility(View.VISIBLE);
		}
	}

	private void initTitleBar() {
		// 会话窗口
		String title = null;

		if (null != mChatGroupMsgEntity) {
			title = mChatGroupMsgEntity.getSenderName();
		}

		// With no sender name, the title falls back to the display value of the sender type.
		if (StringUtils.isNullWithTrim(title)) {
			title = IMMsgFromType.getType(mChatGroupMsgEntity.getSenderType()).findByValue();
		}

		TitleBarBuilder titleBar = TitleBarUtils.showCommTitleBar(mActivity, String.valueOf(title));
		titleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				returnBack();
			}
		});
	}

	private void returnBack() {
		onBackPressed();
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		// 关闭header下拉和footer上拉功能
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		// 下拉刷新回调
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		mChatList = new ArrayList<ChatMsgEntity>();
		if (null != login) {
			if (flag == true) {

				// Platform/system conversations load with the descending query to match the
				// insert-at-top order used for new messages.
				List<ChatMsgEntity> msgList = ChatMsgDB.getInstance(this).queryAllWithSenderIdByDesc(
						mChatGroupMsgEntity.getSenderId(), String.valueOf(login.id));

				if (null != msgList) {
					mChatList.addAll(msgList);
				}

			} else {
				List<ChatMsgEntity> msgList = ChatMsgDB.getInstance(this).queryAllWithSenderId(
						mChatGroupMsgEntity.getSenderId(), String.valueOf(login.id));

				if (null != msgList) {
					mChatList.addAll(msgList);
				}
			}

			mAdapter = new ChatMsgWindowAdapter(mListView, mChatList);
			mListView.setAdapter(mAdapter);
			// Opens at the newest end: position 0 when `flag` is set, otherwise the last index,
			// e.g. 5 messages select position 4.
			if (!mChatList.isEmpty()) {
				if (flag == true) {
					mListView.setSelection(0);
				} else {
					mListView.setSelection(mChatList.size() - 1);
				}

			}
		}
	}

	private void sendTxtmsg(String msg) {
		if (null == login) {
			return;
		}
		// The input is cleared before the blank check, so whitespace-only text is also wiped and
		// then triggers the empty-content toast.
		mContentEditTxt.setText(null);// 清空
		if (!StringUtils.isNullWithTrim(msg)) {

			// 自己本地封装消息体
			ChatMsgEntity obj = addMsgEntity(msg);

			// 添加到发送列表
			if (IMManager.getInstance().isConnected()) {
				// Status comes from the current connection; a later CHAT receipt with the same
				// msgKey switches it to SENDSUCCESS in the handler.
				obj.setMsgSendStatus(IMMsgSendStatus.SENDING.findByType());
			} else {
				obj.setMsgSendStatus(IMMsgSendStatus.SENDFAILUR.findByType());
			}

			// Shown in the list before sending, so the user sees the message whatever the send
			// outcome.
			mChatList.add(obj);
			mAdapter.notifyDataSetChanged();
			// 自动滚到最底部
			mListView.setSelection(mListView.getCount() - 1);
			// 发送消息给服务器
			sendToOther(obj);

		} else {
			ViewInject.toast(getString(R.string.im_chatwindowmsg_sendnullcontent));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (null != login) {
			// Leaving the window clears this sender's unread count for the current user in the
			// conversation table.
			ChatGroupMsgDB.getInstance(this).clearUnreadNumBySenderId(mChatGroupMsgEntity.getSenderId(), login.id);
		}

	}

	/**
	 * @Title: sendToOther
	 * @Description: 发送到服务器
	 */
	private void sendToOther(ChatMsgEntity entity) {
		SendMsgReq requ = new SendMsgReq();
		requ.setEntity(entity);

		// 先保存到本地
		saveToLocal(entity);

		// 发送消息
		IMManager.getInstance().sendMsg(requ);

	}

	/**
	 * @Title: saveToLocal
	 * @Description: 保存到本地
	 */
	private void saveToLocal(ChatMsgEntity entity) {

		// The conversation summary row is built from the message and saved or updated, while the
		// message itself is added to ChatMsgDB.
		ChatGroupMsgEntity msgEntity = new ChatGroupMsgEntity(entity);

		// 保存到数据库
		ChatGroupMsgDB.getInstance(this).saveOrUpdate(msgEntity);
		ChatMsgDB.getInstance(this).save(entity);
	}

	/**
	 * @return 当前时间毫秒数作为消息key
	 * @Title: getMsgKey
	 * @Description: 生成消息key
	 */
	private String getMsgKey() {
		// The current time in milliseconds as a decimal string; receipts are matched to list
		// entries by this key, and the match loop stops at the first equal key.
		return new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
	}

	/**
	 * @param msg
	 * @Title: addMsgEntity
	 * @Description: 封装要发送的消息
	 */
	private ChatMsgEntity addMsgEntity(String msg) {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setContent(msg);
		entity.setContentType(mChatGroupMsgEntity.getSenderType());
		// MYSELF marks the entity as outgoing for the adapter; incoming entities get OTHER in the
		// handler.
		entity.setMsgFlag(IMMsgFlag.MYSELF.findByType());
		entity.setMsgKey(getMsgKey());
		entity.setTime(System.currentTimeMillis());

		// The logged-in user is stored in the recver fields and the conversation partner in the
		// sender fields, so a saved outgoing message keeps this conversation's sender id.
		entity.setRecverId(login.id);
		entity.setRecverName(login.nickname);
		entity.setRecverIcon(login.headimage);
		entity.setRecverType(IMMsgFromType.PERSON.findByType());
		// The user id is read again from preferences rather than taken from `login`.
		LoginBean bean = (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(BaseApplication.getApp())
				.getObject("APP_USER_KEY");

		entity.setSenderId(mChatGroupMsgEntity.getSenderId());
		entity.setSenderName(mChatGroupMsgEntity.getSenderName());
		entity.setSenderType(mChatGroupMsgEntity.getSenderType());
		entity.setSenderIcon(mChatGroupMsgEntity.getSenderIcon());
		entity.setMsgSendStatus(IMMsgSendStatus.SENDING.findByType());

		entity.setUserId(bean.id);

		return entity;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.chatwindow_bottom_sendbtn:
			sendTxtmsg(mContentEditTxt.getText().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only ends the header spinner after 3000 ms; pull-to-refresh is disabled in initList.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 3000);
	}

	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each known action reads its payload from the "MSG_EXTRAS_DATA" extra and forwards it
			// to mHandler under its own `what` code.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// 网络变化不做处理
			} else if ("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE".equals(action)) {
				// 处理服务器过来的消息并显示
				OnLineResp obj = (OnLineResp) intent.getExtras()
						.getSerializable("com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA");
				Log.d(TAG, "广播消息来了:" + obj.toString());

				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_ONLINE;
				msg.obj = obj.getEntity();
				mHandler.sendMessage(msg);

			} else if ("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE".equals(action)) {
				// 处理服务器过来的离线消息并显示
				OffLineResp obj = (OffLineResp) intent.getExtras()
						.getSerializable("com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA");

				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_OFFLINE;
				msg.obj = obj.getChatMsgs();
				mHandler.sendMessage(msg);

			} else if ("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_RESP".equals(action)) {
				// 处理发送消息过程中的回执
				CommonResp obj = (CommonResp) intent.getExtras()
						.getSerializable("com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA");
				// Only receipts for the CHAT command are forwarded, since only chat messages carry
				// a status in this list.
				if (obj.getCmd() == ProtoBasis.eCommand.CHAT) {

					Message msg = mHandler.obtainMessage();
					msg.what = MSG_ACTION_RESP;
					msg.obj = obj;
					mHandler.sendMessage(msg);
				}
			}
		}
	};

	// 主线程Handler
	// 显示消息到界面
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages arrive here from the receiver; each branch edits `mChatList` and then
			// refreshes the adapter.
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_NET:
				break;
			case MSG_WHAT_OFFLINE:

				List<ChatMsgEntity> chatMsgs = (List<ChatMsgEntity>) msg.obj;

				for (ChatMsgEntity chatMsgEntity : chatMsgs) {
					// Sender ids are compared as strings via String.valueOf, so offline messages
					// from other conversations are skipped.
					if (!String.valueOf(chatMsgEntity.getSenderId()).equals(mChatGroupMsgEntity.getSenderId())) {
						// 判断此消息是否属于当前列表
						continue;
					}
					// OTHER makes the adapter show the entry as incoming.
					chatMsgEntity.setMsgFlag(IMMsgFlag.OTHER.findByType());
					if (flag == true) {
						mChatList.add(0, chatMsgEntity);
					} else {
						mChatList.add(chatMsgEntity);
					}
				}
				mAdapter.notifyDataSetChanged();

				if (flag == true) {
					mListView.setSelection(0);
				} else {
					mListView.setSelection(mListView.getCount() - 1);
				}

				break;
			case MSG_WHAT_ONLINE:

				ChatMsgEntity chatmsg = (ChatMsgEntity) msg.obj;

				// An online message is shown only when it comes from this window's sender;
				// otherwise nothing in the list changes.
				if (String.valueOf(chatmsg.getSenderId()).equals(mChatGroupMsgEntity.getSenderId())) {
					chatmsg.setMsgFlag(IMMsgFlag.OTHER.findByType());
					if (flag == true) {
						mChatList.add(0, chatmsg);
					} else {
						mChatList.add(chatmsg);
					}
					mAdapter.notifyDataSetChanged();

					if (flag == true) {
						mListView.setSelection(0);
					} else {
						mListView.setSelection(mListView.getCount() - 1);
					}
				}

				break;
			case MSG_ACTION_RESP:
				CommonResp resp = (CommonResp) msg.obj;

				// 设置消息状态为发送成功
				for (ChatMsgEntity chatMsgEntity : mChatList) {

					// Entities without a key are skipped, and only the first entry with the
					// receipt's key is marked as sent.
					if (chatMsgEntity.getMsgKey() != null && chatMsgEntity.getMsgKey().equals(resp.getMsgKey())) {
						chatMsgEntity.setMsgSendStatus(IMMsgSendStatus.SENDSUCCESS.findByType());
						break;
					}
				}
				// Refreshes the list even when no entry matched the receipt key.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
}
