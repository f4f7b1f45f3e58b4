/*
 * Shows the signed-in user's chat conversations as a swipeable list read from ChatGroupMsgDB, and
 * keeps that list in step with the database. One list object is created in initList and shared
 * with the adapter. initMsgList refills it on resume and whenever an online or offline message
 * broadcast arrives; the receiver forwards these through mHandler. A left swipe reveals a delete
 * button that removes the row, its conversation record and its messages. A tap clears the row's
 * unread count and opens ChatMsgWindowActivity, and every data path depends on mLoginBean, which
 * isLogin loads from stored preferences.
 */
package com.ralnevio.wuhuashenghuoquan.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.im.ChatMsgListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.im.OffLineResp;
import com.ralnevio.wuhuashenghuoquan.core.im.OnLineResp;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.swipe.menu.SwipeMenu;
import com.ralnevio.wuhuashenghuoquan.view.swipe.menu.SwipeMenuCreator;
import com.ralnevio.wuhuashenghuoquan.view.swipe.menu.SwipeMenuItem;
import com.ralnevio.wuhuashenghuoquan.view.swipe.menu.SwipeMenuListView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class ChatMsgListActivity extends BaseActivity implements OnItemClickListener{
	/**
	 * Set by isLogin(); initMsgList() and deleteItem() skip while it is null.
	 */
	private LoginBean mLoginBean = null;
	//消息列表
	@BindView(id = R.id.chatmsg_listView)
	private SwipeMenuListView mSwipemenuListView;
	private ChatMsgListAdapter mAdapter;
	/**
	 * Backing list owned by mAdapter; it is mutated in place and must not be reassigned, and every
	 * change needs notifyDataSetChanged on the adapter.
	 */
	private List<ChatGroupMsgEntity> mChatGroupmsgList;
	
	private final static int MSG_WHAT_ONLINE = 1;
	private final static int MSG_WHAT_OFFLINE = 2;
	private final static int MSG_WHAT_NET = 3;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity; both
	 * message kinds end in the same database reload.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT_ONLINE:
				initMsgList();
				break;
			case MSG_WHAT_OFFLINE:
				initMsgList();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Translates the two message broadcasts into handler messages, so the reload runs from
	 * mHandler rather than inside onReceive.
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
	        } else if ("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE".equals(action)) {
	    		Message msg = mHandler.obtainMessage();
	    		msg.what = MSG_WHAT_ONLINE;
	    		mHandler.sendMessage(msg);
	        } else if ("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE".equals(action)) {
	    		Message msg = mHandler.obtainMessage();
	    		msg.what = MSG_WHAT_OFFLINE;
	    		mHandler.sendMessage(msg);
	        }
	    }
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_im_chatmsglist);
	}

	@Override
	public void initData() {
		super.initData();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE");
		intentFilter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE");
		intentFilter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_RESP");
		// Registered before the login check, so the unconditional unregister in onDestroy has a
		// matching registration even on the early finish path.
		mContext.registerReceiver(msgReceiver, intentFilter);
		
		// isLogin also stores mLoginBean and starts LoginActivity when no user is stored.
		if(!isLogin()){//是否登录
			finish();
			return;
		}
		
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initList();//初始化消息列表
	}
	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils.showCommTitleBar(
				mActivity, "消息");
		builder.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				returnBack();
			}
		});
	}
	private void returnBack() {
		onBackPressed();
	}
	
	//初始化列表
	private void initList(){
    	// The adapter wraps this same instance, so list positions and adapter rows stay aligned
    	// for onItemClick and deleteItem.
    	mChatGroupmsgList = new ArrayList<ChatGroupMsgEntity>();
    	mAdapter = new ChatMsgListAdapter(mSwipemenuListView, mChatGroupmsgList);
    	mSwipemenuListView.setAdapter(mAdapter);
    	mSwipemenuListView.setOnItemClickListener(this);
    	addMenuItem(mSwipemenuListView);
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads each time the screen comes back, for example after ChatMsgWindowActivity,
    	// picking up unread counts cleared in the database.
    	initMsgList();
    }
	/**
	 * 初始群接口
	 * 接收到消息后 调用接口
	 */
	private void initMsgList(){
		if(null == mLoginBean){
			return;
		}
		// Rows are queried per user id; a null result leaves the current list and display
		// unchanged.
		List<ChatGroupMsgEntity> dblist = ChatGroupMsgDB.getInstance(mContext).queryAll(mLoginBean.id);
		if(null != dblist){
			mChatGroupmsgList.clear();
			mChatGroupmsgList.addAll(dblist);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	// 添加左滑删除消息
	private void addMenuItem(SwipeMenuListView listView) {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));

				deleteItem.setWidth(DensityUtils.dip2px(ChatMsgListActivity.this,
						70));
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitle("删除");
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				ChatGroupMsgEntity item = mAdapter.getItem(position);
				// The creator adds exactly one menu item, the delete button, so index 0 is the
				// only case.
				switch (index) {
				case 0: 
					deleteItem(mAdapter,position);
					break;
				}
				return false;
			}
		});

		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

			@Override
			public void onMenuOpen(int position) {
			}

			@Override
			public void onMenuClose(int position) {
			}
		});
	}

	// 删除某一个item
	private void deleteItem(ChatMsgListAdapter myAdapter, int position) {
		if (mLoginBean == null) {
			return;
		}
		// The position must be a valid index into mChatGroupmsgList; the row is removed from the
		// screen first, then its records are deleted from both tables.
		ChatGroupMsgEntity entity = mChatGroupmsgList.remove(position);
		myAdapter.notifyDataSetChanged();
		//删除该消息群聊
		ChatGroupMsgDB.getInstance(mContext).deleteBySenderId(entity,String.valueOf(mLoginBean.id));
		//删除该群的消息
		ChatMsgDB.getInstance(mContext).deleteWidthSenderId(entity.getSenderId(), String.valueOf(mLoginBean.id));
	}
	
	@Override
	public void widgetClick(View v) {
	}

	//判断登录
  	private boolean isLogin(){
      	// A null object stored under this preference key is treated as logged out.
      	mLoginBean = (LoginBean)BaseApplication.getApp()
  				.getUserPreferenceHelper(BaseApplication.getApp()).getObject("APP_USER_KEY");
      	if(mLoginBean == null){
          	Intent intent = new Intent(mContext,LoginActivity.class);
          	startActivity(intent);
          	return false;
      	}
      	return true;
  	}
  	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Re-reads the login on every tap, refreshing mLoginBean or sending the user to
		// LoginActivity.
		if(isLogin()){
			// The unread count is cleared only in the database; this row is refreshed when
			// onResume reloads the list on return.
			ChatGroupMsgEntity entity = mChatGroupmsgList.get(position);
			//清除未读消息个数
			ChatGroupMsgDB.getInstance(mContext).clearUnreadNumBySenderId(entity.getSenderId(), entity.getUserId());
			Intent intent = new Intent(this,ChatMsgWindowActivity.class);
			intent.putExtra("KEY_CHATGROUPMSGENTITY", entity);
			startActivity(intent);
		}
	}
	
  	//判断消息更新
  	private void addMsgEntity(ChatGroupMsgEntity entity){
  		// Merges one entity by sender id: if sender A has 2 unread, a new entity for A replaces
  		// its content, type, flag, time and user id and raises the count to 3; an entity for an
  		// unknown sender B is appended with its own count.
  		if(null == entity){
  			return ;
  		}
  		boolean flag = false;
  		for(ChatGroupMsgEntity item : mChatGroupmsgList){
			if(item.getSenderId().equals(entity.getSenderId())){
				item.setContent(entity.getContent());
				item.setContentType(entity.getContentType());
				item.setMsgFlag(entity.getMsgFlag());
				item.setTime(entity.getTime());
				item.setUnreadMsgCount(item.getUnreadMsgCount() + 1);
				item.setUserId(entity.getUserId());
				flag = true;
				break;
			}
		}
  		if(!flag){
  			mChatGroupmsgList.add(entity);
  		}
  		mAdapter.notifyDataSetChanged();
  	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in initData.
		mContext.unregisterReceiver(msgReceiver);
	}
}
