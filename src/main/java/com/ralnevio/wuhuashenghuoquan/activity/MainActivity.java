/*
 * Hosts the app's four bottom-tab fragments and switches between them on tab taps or incoming
 * shortcut broadcasts. Tab order and titles can be rearranged from the server menu held in the
 * application object. It also keeps a per-fragment back-to-top button and a no-network banner that
 * the user can dismiss for good through a MemoryCache flag. The activity checks the app version
 * and offers an update download, writes each successful AMap fix into Constant.Location, and needs
 * two back presses within 2000 ms to exit. initData builds the fragments before initWidget shows
 * the home tab, and registerBroadcast registers the receivers before it handles a
 * push-notification jump.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FragmentState;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.im.IMManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.OFragment;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppBottomMenuEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppVersionEntity;
import com.ralnevio.wuhuashenghuoquan.service.UpdateService;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements AMap.OnMapLoadedListener,AMapLocationListener {

	/**
	 * Set by the first back press. Cleared by onBackTimeRunnable 2000 ms later or by the
	 * confirming second press.
	 */
	private boolean isOnKeyBacking;
	private List<AppBottomMenuEntity> mBottomMenus;
	/**
	 * 底部导航按钮
	 */
	@BindView(id = R.id.bottombar_group)
	private RadioGroup mBottombarGroup;
	@BindView(click = true, id = R.id.index_bottombar_home)
	private RadioButton mHome;
	@BindView(click = true, id = R.id.index_bottombar_find)
	private RadioButton mFind;
	@BindView(click = true, id = R.id.index_bottombar_bbs)
	private RadioButton mBBS;
	@BindView(click = true, id = R.id.index_bottombar_mine)
	private RadioButton mMine;

	@BindView(click = true, id = R.id.move_to_top)
	private ImageView mMoveToTop;

	/**
	 * 底部导航对应的页面
	 */
	private OFragment mHomeIndex;
	/**
	 * These four references are reassigned from the tapped button's tag in widgetClick. They stay
	 * equal to whatever loadBottomData attached.
	 */
	private OFragment mFindIndex;
	private OFragment mForumIndex;
	private OFragment mMineIndex;

	/**
	 * Updated by both changeFragment overloads. onActivityResult forwards results to whichever
	 * fragment this holds.
	 */
	private OFragment mCurrentFragment;
	
	/**
	 * 地图定位
	 */
	private LocationManagerProxy mLocationManagerProxy;


	@BindView(click = true, id = R.id.parent_layout)
	private RelativeLayout mNotNetLayout;
	@BindView(click = true, id = R.id.cancel)
	private ImageView mCancel;
	
	/**
	 * 各页面是否显示回到顶部按钮
	 */
	private Map<String, Integer> moveTops = new HashMap<String, Integer>();

	private Handler mHandler = new Handler();
	private Dialog mComfirmDialog;
	
	/*********************************************************************************
	 * 初始化和加载数据
	 *********************************************************************************/
	@Override
	public void setRootView() {
		setContentView(R.layout.app_activity_main);
	}

	@Override
	public void initData() {
		super.initData();
		
		// The fragments must exist before loadBottomData runs, because setDefaultBottomBar stores
		// them as button tags. Tab clicks later read those tags back.
		mHomeIndex = FragmentState
				.createFragment(FragmentState.HomeIndex.value());
		
		mFindIndex = FragmentState
				.createFragment(FragmentState.FindIndex.value());
		
		mForumIndex = FragmentState
				.createFragment(FragmentState.ForumIndex.value());
		
		mMineIndex = FragmentState
				.createFragment(FragmentState.MineIndex.value());
	
		/**
		 * 加载底部导航栏的菜单
		 */
		loadBottomData();
		
		//开启定位
		initLBS();
		getLoaction();
		//开启长链接
		goMsgService();
		
        

	}
	
	/**
	 *  当点击通知栏的时候，跳转到指定的页面活动列表项
	 */
	private void jumpToPageFormJpush(){
		/**
		 * 判断intent是否有携带消息数据
		 */
		String mapping =  getIntent().getStringExtra("INTENT_JPUSH_EXTRA_KEY");
		
		/**
		 * 如果为空直接不处理
		 */
		if (!StringUtils.isNullWithTrim(mapping)) {
		     Gson gson = new Gson();
		     // The extra is parsed as JSON into a Mapping only when StringUtils.isNullWithTrim
		     // rejects it. MappingUtils then performs the jump.
		     AppShortcutEntity.Mapping mapObj = gson.fromJson(mapping, AppShortcutEntity.Mapping.class);
			 //根据跳转关键字进行跳转
			 MappingUtils.mappingJumpByShortCart(this, mapObj);
		}
	
	}
	
	/**
	 *  开启消息长链接服务
	 */
	private void goMsgService(){
		/**
		 * 重新获取当前登录信息
		 */
		LoginBean login1 = (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(BaseApplication.getApp()).getObject("APP_USER_KEY");
        // IM starts only when preferences already hold a LoginBean under APP_USER_KEY, which
        // LoginActivity writes after a successful login.
        if (login1!=null) {
        	 IMManager.getInstance().init(this);
		}
	}

	/**
	 * 加载底部导航栏的菜单
	 */
	public void loadBottomData() {
	   // Both branches tag the buttons with their default fragments first. A tab type missing from
	   // the server menu still switches to the right page.
	   if (mAppcation.getHomeResult() == null) {
			setDefaultBottomBar();
		} else  {
			setDefaultBottomBar();
			mBottomMenus = mAppcation.getHomeResult().getmBottomMenuList();
			if (mBottomMenus != null && mBottomMenus.size() > 0) {
				for (int i = 0; i < mBottomMenus.size(); i++) {
					AppBottomMenuEntity bottomMenu = mBottomMenus.get(i);
					// Menu types 1 to 4 map to the home, find, forum and mine buttons, and any
					// other type is ignored. The location is 1-based: location 1 puts the button
					// at index 0. The button is removed before being re-added because a view that
					// already has a parent cannot be added again.
					switch (bottomMenu.getType()) {
					case 1:
						mHome.setText(bottomMenu.getTitle());
						mHome.setTag(mHomeIndex);
						mBottombarGroup.removeView(mHome);
						mBottombarGroup
								.addView(mHome, bottomMenu.getLocation() - 1);
						break;
					case 2:
						mFind.setText(bottomMenu.getTitle());
						mFind.setTag(mFindIndex);
						mBottombarGroup.removeView(mFind);
						mBottombarGroup
								.addView(mFind, bottomMenu.getLocation() - 1);
						break;
					case 3:
						mBBS.setText(bottomMenu.getTitle());
						mBBS.setTag(mForumIndex);
						mBottombarGroup.removeView(mBBS);
						mBottombarGroup
								.addView(mBBS, bottomMenu.getLocation() - 1);
						break;
					case 4:
						mMine.setText(bottomMenu.getTitle());
						mMine.setTag(mMineIndex);
						mBottombarGroup.removeView(mMine);
						mBottombarGroup
								.addView(mMine, bottomMenu.getLocation() - 1);
						break;
					}
				}
			}
		}
	}

	private void setDefaultBottomBar() {
		mHome.setTag(mHomeIndex);
		mFind.setTag(mFindIndex);
		mBBS.setTag(mForumIndex);
		mMine.setTag(mMineIndex);
	}
	
	

	@Override
	public void initWidget() {
		super.initWidget();
		// 初始化
		changeFragment(mHomeIndex);
		
		SystemRemoteRequestHelper.checkVersion(this, SystemTool.getAppVersionName(mContext));
	}

	/*********************************************************************************
	 * 点击事件
	 *********************************************************************************/
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.parent_layout:
			NetUtil.openSetNetWork(this);
			break;
		case R.id.cancel:
			// Once this flag is true, setNoNet and mNetStateReceiver keep the banner hidden for as
			// long as MemoryCache holds the value.
			MemoryCache.put("CACHE_NO_NET_ISCANCEL", true);
			mNotNetLayout.setVisibility(View.GONE);
			break;
		case R.id.index_bottombar_home:// 首页
			// The assignment copies the fragment from the tag back into its field, keeping the
			// field and the button's tag the same object.
			changeFragment(mHomeIndex = (OFragment) v.getTag());
			setNoNet();
			break;
		case R.id.index_bottombar_find:// 发现
			changeFragment(mFindIndex = (OFragment) v.getTag());
			
			setNoNet();
			
			break;
		case R.id.index_bottombar_bbs:// 食评
			changeFragment(mForumIndex = (OFragment) v.getTag());
			setNoNet();
			break;
		case R.id.index_bottombar_mine:// 我
			changeFragment(mMineIndex = (OFragment) v.getTag());
			// The mine tab always hides the banner without checking the network. In the same way,
			// mNetStateReceiver never shows the banner while this tab is checked.
			mNotNetLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改网络显示
	 */
	private void setNoNet() {
		try {
			// If the cached value is null or not a Boolean, the cast or unboxing throws. The empty
			// catch then leaves the banner as it was.
			if (!(Boolean) MemoryCache.get("CACHE_NO_NET_ISCANCEL")) {
				if (isNetwork()) {

					mNotNetLayout.setVisibility(View.GONE);
				} else {
					mNotNetLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mNotNetLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		super.dispatchNetResponse(responsecode, key, json, object);
		switch (key) {
		case Constant.ResponseConstant.APP_VERSION_CHECK:
             // As in LoginActivity, only "500" is handled. An update dialog appears only when the
             // entity has a non-empty version and enableNetwork returns true.
             if (responsecode.equals("500")) {
			  // Declared final so the dialog callback can read the download URL when the user
			  // confirms.
			  final AppVersionEntity entry=(AppVersionEntity) object;
			   if (entry != null) {
				 if (!StringUtils.isEmpty(entry.getVersion())) {
						 if (enableNetwork()) {
							 DialogUtils.ComfirmDialog.showVersionUpdateDialog(mContext, entry.getVersion(), new DialogCallBack() {
								
								@Override
								public void onCallBack() {
									// Confirming starts UpdateService with the app's display name
									// and the download URL as extras.
									Intent intent = new Intent(MainActivity.this,UpdateService.class);
									// 传递app名
									intent.putExtra("Key_App_Name", MainActivity.this.getResources().getString(
													R.string.app_name));
									// 传递url
									intent.putExtra("Key_Down_Url", entry.getDownloadurl());
									mActivity.startService(intent);
									
								}
							});
						}
				}		 
			 }
				 
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Location updates are removed and the proxy destroyed before super.onDestroy. Nulling the
		// field makes a repeated call skip this block.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置到最顶部
	 * 
	 * @param handler
	 *            handler 消息控制类
	 * @param tag
	 *            目标页面标识
	 * @param what
	 *            点击时发送的消息
	 */
	public void showMoveToTop(final Handler handler, String tag,
			final int what) {
		// Each call replaces the button's click listener. A tap therefore sends the handler and
		// message of the most recent caller only.
		mMoveToTop.setVisibility(View.VISIBLE);
		mMoveToTop.setEnabled(true);
		moveTops.put(tag, 1);
		mMoveToTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(what);
			}
		});
	}

	/**
	 * 消失
	 */
	public void hintMoveToTop(String tag) {
		mMoveToTop.setVisibility(View.GONE);
		mMoveToTop.setEnabled(false);
		moveTops.put(tag, 0);
	}

	/**
	 * 取消注册广播
	 */
	@Override
	public void unRegisterBroadcast() {
		// Both unregisterReceiver calls share one try. An exception from the first, such as for an
		// unregistered receiver, skips the second, and the empty catch discards it.
		try {
			unregisterReceiver(mShopCartJumpReceiver);
			unregisterReceiver(mNetStateReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 注册广播
	 */
	@Override
	public void registerBroadcast() {
		// Besides the shortcut jump actions, this filter also carries the main_network action that
		// mShopCartJumpReceiver uses to toggle the banner.
		IntentFilter shopcartJump = new IntentFilter();
		shopcartJump.addAction("csl.shortcuts.home.jump.broadcast");
		shopcartJump.addAction("csl.shortcuts.find.jump.broadcast");
		shopcartJump.addAction("csl.shortcuts.forum.jump.broadcast");
		shopcartJump.addAction("csl.shortcuts.mine.jump.broadcast");
		shopcartJump
				.addAction("csl.shortcuts.good.detail.jump.broadcast");
		shopcartJump
				.addAction("csl.shortcuts.shop.detail.jump.broadcast");
		shopcartJump.addAction("csl.main.receiver.main_network");
		IntentFilter netIntentFilter = new IntentFilter();
		netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Both receivers use Context.registerReceiver, so intents sent only through
		// LocalBroadcastManager do not reach them.
		registerReceiver(mNetStateReceiver, netIntentFilter);
		registerReceiver(mShopCartJumpReceiver, shopcartJump);

		//通过极光消息进入对应的页面内容（跳转的广播在上面的注册之后发出才能收到）
	   jumpToPageFormJpush();
	}

	/**
	 * Switches tabs from code rather than a tap. All four buttons are unchecked first and then the
	 * target is checked, so the bar matches the fragment shown. An unknown id leaves every button
	 * unchecked and the fragment unchanged.
	 */
	private void changeByNotClick(int id) {
		reset();
		switch (id) {
		case R.id.index_bottombar_home:// 首页
			mHome.setChecked(true);
			changeFragment(mHomeIndex);
			break;
		case R.id.index_bottombar_find:// 发现
			mFind.setChecked(true);
			changeFragment(mFindIndex);
			break;
		case R.id.index_bottombar_bbs:// 食评
			mBBS.setChecked(true);
			changeFragment(mForumIndex);
			break;
		case R.id.index_bottombar_mine:// 我
			mMine.setChecked(true);
			changeFragment(mMineIndex);
			break;
		}

	}
	
	/**
	 * 从外部广播切换页面，可携带刷新参数
	 * @param id
	 * @param isrefresh
	 * @param bundle
	 */
	private void changeByNotClick(int id, boolean isrefresh, Bundle bundle) {
		reset();
		switch (id) {
		case R.id.index_bottombar_home:// 首页
			mHome.setChecked(true);
			changeFragment(mHomeIndex);
			break;
		case R.id.index_bottombar_find:// 发现
			mFind.setChecked(true);
			changeFragment(mFindIndex, isrefresh, bundle);
			break;
		case R.id.index_bottombar_bbs:// 食评
			mBBS.setChecked(true);
			changeFragment(mForumIndex);
			break;
		case R.id.index_bottombar_mine:// 我
			mMine.setChecked(true);
			changeFragment(mMineIndex);
			break;
		}

	}

	private void reset() {
		mHome.setChecked(false);
		mFind.setChecked(false);
		mBBS.setChecked(false);
		mMine.setChecked(false);
	}

	/**
	 * Replace fragment
	 * 
	 * @param targetFragment
	 */
	public void changeFragment(OFragment targetFragment) {
		// The button is hidden first and shown again only when moveTops records 1 under the
		// target's class name. An empty map or a null target leaves it hidden.
		mMoveToTop.setVisibility(View.GONE);
		if (targetFragment != null && moveTops != null && moveTops.size() > 0) {
			Integer moveTopState = moveTops.get(targetFragment.getClass()
					.getName());
			if (moveTopState != null && moveTopState == 1) {
				mMoveToTop.setVisibility(View.VISIBLE);
			}
		}
		mCurrentFragment = targetFragment;
		// The fragment is placed in the R.id.main_content container.
		super.changeFragment(R.id.main_content, targetFragment);
	}
	
	/**
	 * Replace fragment
	 * 
	 * @param targetFragment
	 */
	public void changeFragment(OFragment targetFragment,boolean isrefresh, Bundle bundle) {
		mMoveToTop.setVisibility(View.GONE);
		if (targetFragment != null && moveTops != null && moveTops.size() > 0) {
			Integer moveTopState = moveTops.get(targetFragment.getClass()
					.getName());
			if (moveTopState != null && moveTopState == 1) {
				mMoveToTop.setVisibility(View.VISIBLE);
			}
		}
		mCurrentFragment = targetFragment;
		super.changeFragment(R.id.main_content, targetFragment,isrefresh, bundle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms exits. With a first press at 0 ms, a second at 1500
		// ms calls appExit. A second press at 2500 ms finds the flag already cleared, so it only
		// shows the toast again and restarts the timer. Other keys go to super and return its
		// result.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOnKeyBacking) {
				mMainLoopHandler.removeCallbacks(onBackTimeRunnable);
				isOnKeyBacking = false;
				appExit();
			} else {
				isOnKeyBacking = true;
				ViewInject.toast(mContext,getString(R.string.toast_exit_app));
				mMainLoopHandler.postDelayed(onBackTimeRunnable, 2000);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/*********************************************************************************
	 * 广播接收者
	 *********************************************************************************/
	private BroadcastReceiver mNetStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			try {
				// This follows the same cancel-flag logic as setNoNet, but it never shows the
				// banner while the mine tab is checked. A null or non-Boolean cached value is
				// swallowed the same way.
				if (!(Boolean) MemoryCache.get("CACHE_NO_NET_ISCANCEL")) {
					if (NetUtil.isNetworkAvailable(mContext)) {
						mNotNetLayout.setVisibility(View.GONE);
					} else {
						if (!mMine.isChecked()) {
							mNotNetLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					mNotNetLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 跳转到快捷方式
	 */
	private BroadcastReceiver mShopCartJumpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Actions are matched in order, and an action that matches no branch is ignored.
			String action = intent.getAction();
			if (action.equals("csl.shortcuts.home.jump.broadcast")) {
				changeByNotClick(R.id.index_bottombar_home);
			} else if (action
					.equals("csl.shortcuts.find.jump.broadcast")) {
				// intent.parentId and intent.showtype are copied into the bundle only when
				// present. The find fragment is always switched to with refresh set to true.
				Bundle bundle = new Bundle();
				int[] paraid = intent.getIntArrayExtra("intent.parentId");
				if (paraid != null) {
					bundle.putIntArray("intent.parentId", paraid);
				}

				String showtype = intent.getStringExtra("intent.showtype");
				if (showtype != null) {
					bundle.putString("intent.showtype", showtype);
				}

				changeByNotClick(R.id.index_bottombar_find, true, bundle);
			} else if (action
					.equals("csl.shortcuts.forum.jump.broadcast")) {
				changeByNotClick(R.id.index_bottombar_bbs);
			} else if (action
					.equals("csl.shortcuts.mine.jump.broadcast")) {
				changeByNotClick(R.id.index_bottombar_mine);
			} else if (action
					.equals("csl.shortcuts.good.detail.jump.broadcast")) {
				// The incoming broadcast intent is retargeted at the detail activity, so every
				// extra it carried reaches that screen.
				intent.setClass(mContext, ProdDetailsActivity.class);
				intent.putExtra(
						"come_in",
						"normal_come");
				showActivity(mActivity, intent);
			} else if (action
					.equals("csl.shortcuts.shop.detail.jump.broadcast")) {
				intent.setClass(mContext, FindShopsDetailsActivity.class);
				showActivity(mActivity, intent);
			} else if (action.equals("csl.main.receiver.main_network")) {
				// This branch sets the banner directly from the intent.network extra, which
				// defaults to false. It ignores the cancel flag and the network state.
				boolean isOpen = intent.getBooleanExtra("intent.network", false);
				if (isOpen) {
					mNotNetLayout.setVisibility(View.VISIBLE);
				} else {
					mNotNetLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 如果超过时间设置为点击无效
	 */
	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the fragment last passed to changeFragment.
		mCurrentFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 初始化定位
	 */
	private void initLBS(){
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		//每60秒获取一次位置
		mLocationManagerProxy.setGpsEnable(false);
		// The interval is 60 * 1000 = 60000 ms, and GPS is turned off before the request.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		
	}
	
	/**
	 * 开始获取定位信息
	 */
	private void getLoaction(){
		//每60秒获取一次位置
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		
	}
	
	/**
	 * The four Android-style location callbacks below are left empty. Fixes arrive through the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix is stored only when the AMap error code is 0. It is written to static
		// Constant.Location fields that other code can read. A nonzero code is logged, and a null
		// location is ignored.
		if (amapLocation != null&& amapLocation.getAMapException().getErrorCode() == 0) {
			/**
			 * 保存经纬度
			 */
			Constant.Location.LBS_LATITUDE = amapLocation.getLatitude();
			Constant.Location.LBS_LONGITUDE = amapLocation.getLongitude();
			OLog.i(OLog.LOG_TAG, "经纬度"+Constant.Location.LBS_LATITUDE+"   :"+Constant.Location.LBS_LONGITUDE);
		} else if (amapLocation != null) {
			OLog.e(OLog.LOG_TAG, "Location ERR:" + amapLocation.getAMapException().getErrorCode());
		}
		
	}

	@Override
	public void onMapLoaded() {
		
	}


}
