/*
 * Builds and drives the home screen shown inside MainActivity. Home data comes from the
 * application object, or else from the home request's cache. buildPage turns that data into blocks
 * stacked in mContent, in the order getBlockOrder takes from the template. Newer data goes through
 * updatePage, which updates blocks in place when the order is unchanged and rebuilds them
 * otherwise. Replies for home data, more recommended products and the version check all arrive in
 * dispatchNetResponse. The ad rotation and the panic-buy countdown run by mHandler are stopped and
 * started together around every rebuild and on pause, resume and hide; time spent stopped is
 * credited to the countdown.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.PanicbuyingProListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SearchActivity;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.HomeActivity_Ad;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.HomeActivity_Business;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.HomeActivity_MenuItem;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.HomeActivity_Recommend;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.adapter.HomeActivity_RecommendAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.database.ChatGroupMsgDB;
import com.ralnevio.wuhuashenghuoquan.data.helper.RemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppPanicprodTimeEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppServiceEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppTemplatesEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppVersionEntity;
import com.ralnevio.wuhuashenghuoquan.enums.TemplateType;
import com.ralnevio.wuhuashenghuoquan.service.UpdateService;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页：按首页数据的模板（index_template 的 sort）依次放入广告、快捷菜单、便民服务、抢购、推荐商家、
 * 推荐商品；下拉重新读取首页数据并检查版本，上拉加载下一页推荐商品；滚过一屏后显示“回到顶部”。
 * 没有首页数据时（如进程被回收后直接回到主页）先用首页接口的缓存，有网络再读取。
 */
public class IndexHomeFragment extends BaseFragment {

	/** 推荐商品每页条数（首页数据里的推荐商品为第 0 页） */
	private static final int RECOMMEND_PAGE_SIZE = 10;
	/** 首页显示的抢购商品数 */
	private static final int PANIC_SHOW_COUNT = 3;
	/**
	 * MSG_MOVE_TO_TOP is handed to MainActivity with mHandler in showMoveToTop and, when handled
	 * here, scrolls smoothly to the top; MSG_PANIC_TIME is the one-second countdown tick.
	 */
	private static final int MSG_MOVE_TO_TOP = 1;
	private static final int MSG_PANIC_TIME = 2;

	/**
	 * Points at the most recently constructed instance; onDestroy clears it only while it still
	 * points at this one, so a newer fragment's reference survives an older one's destruction.
	 */
	private static IndexHomeFragment mInstance;

	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.home_scrollview)
	private PullToRefreshScrollView mPullToRefreshScrollView;
	@BindView(id = R.id.home_content)
	private LinearLayout mContent;

	/**
	 * The ScrollView inside the pull-to-refresh wrapper; it is the view scrolled back to the top.
	 */
	private ScrollView mScrollView;
	private HomeResultBean mHomeResult;
	/**
	 * Block order the page was last built with; updatePage compares it with the order from new
	 * data. null means no page has been built.
	 */
	private List<TemplateType> mBlockOrder;

	private HomeActivity_Ad mAd;
	private HomeActivity_MenuItem mMenuItem;
	private HomeActivity_Business mBusiness;
	private HomeActivity_Recommend mRecommend;
	/** 便民服务 */
	private View mServiceView;
	private OAdapter<AppServiceEntity> mServiceAdapter;
	/** 抢购 */
	private View mPanicView;
	private IGridView mPanicGridView;
	private TextView mPanicTime;
	/**
	 * The same list object backs the panic grid's adapter, so updatePanicBuy refills it in place
	 * and then notifies the adapter.
	 */
	private List<AppRecommendProductEntity> mPanicList = new ArrayList<AppRecommendProductEntity>();
	/** 本轮抢购剩余秒数，为 0 时进入下一轮（interval 秒） */
	private int mPanicLeft;
	/**
	 * Length in seconds of each later round; 0 means the countdown stays at 0 once the current
	 * round ends.
	 */
	private int mPanicInterval;
	/** 倒计时停下的时刻（elapsedRealtime），0 表示没有停下 */
	private long mPanicStopTime;

	/** 首页数据来自首页接口的缓存 */
	private boolean isFromCache;
	/** 已显示到第几页推荐商品 */
	private int mRecommendPage;
	/**
	 * Whether the back-to-top button is currently requested, so MainActivity is called only when
	 * this flips.
	 */
	private boolean isMoveTopShown;
	private BitmapManager mImageLoader = new BitmapManager();
	private TitleBarBuilder mTitleBar;
	/** 收到聊天消息（在线、离线）时刷新标题栏消息图标上的未读数 */
	private BroadcastReceiver mMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showMsgNum();
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MOVE_TO_TOP:
				mScrollView.smoothScrollTo(0, 0);
				break;
			case MSG_PANIC_TIME:
				// Each tick removes one second, and at 0 the next tick starts a new round, so
				// interval 60 shows 60 down to 0, which is 61 ticks per round; the message reposts
				// itself until removeMessages stops it.
				if (mPanicLeft > 0) {
					mPanicLeft--;
				} else if (mPanicInterval > 0) {
					mPanicLeft = mPanicInterval;
				}
				showPanicTime();
				sendEmptyMessageDelayed(MSG_PANIC_TIME, 1000);
				break;
			}
		}
	};

	/**
	 * FragmentState 用反射创建；各块（HomeActivity_*）和 MenuItemAdapter 通过 getInstance 取到它
	 */
	public IndexHomeFragment() {
		// Every construction, including recreation by the framework, replaces the static
		// reference.
		mInstance = this;
	}

	public static IndexHomeFragment getInstance() {
		return mInstance;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.app_index_fragment_home, null);
	}

	@Override
	protected void initData() {
		super.initData();
		mHomeResult = mAppcation.getHomeResult();
		if (mHomeResult == null) {
			// 没有启动页读到的首页数据：先用首页接口的缓存
			HomeResultBean cache = new HomeResultBean();
			RemoteRequestHelper.getCacheOfSystemInfo(cache);
			// The cache counts as usable only when it holds the bottom menu or the shortcuts;
			// otherwise mHomeResult stays null and the page is built empty.
			if (cache.getmBottomMenuList() != null || cache.getmShortcuts() != null) {
				mHomeResult = cache;
				mAppcation.setHomeResult(cache);
				isFromCache = true;
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		initTitleBar();
		initScrollView();
		buildPage();
		// A page built from cached data, or from no data, is followed at once by a fresh request
		// whose reply goes through updatePage.
		if (mHomeResult == null || isFromCache) {
			loadHomeData();
		}
	}

	private void loadHomeData() {
		// Offline with cached data nothing is shown; offline with no data at all the only feedback
		// is a network-error toast.
		if (isNetwork()) {
			showProgressDialog();
			RemoteRequestHelper.getSystemInfo(this);
		} else if (mHomeResult == null) {
			ViewInject.toast(getString(R.string.toast_network_error));
		}
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils.showHomeTitleBar(mActivity, mTitleLay);
		// 左边的扫一扫：本应用没有扫码页面，点击不做什么（不设监听时会关闭主页）
		builder.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
			}
		});
		// 搜索商家、商品
		builder.setOnCenterClickListener(new TitleBarBuilder.OnCenterClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				startActivity(new Intent(mContext, SearchActivity.class));
			}
		});
		// 消息（聊天会话列表，未登录时它会打开登录）
		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				startActivity(new Intent(mContext, ChatMsgListActivity.class));
			}
		});
		mTitleBar = builder;
	}

	@Override
	protected void registerBroadcast() {
		// Both the online and the offline message broadcast refresh the unread count.
		IntentFilter filter = new IntentFilter("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE");
		filter.addAction("com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE");
		mContext.registerReceiver(mMsgReceiver, filter);
	}

	@Override
	protected void unRegisterBroadcast() {
		mContext.unregisterReceiver(mMsgReceiver);
	}

	/** 标题栏消息图标上显示当前用户的未读聊天消息数，没有（或未登录）时不显示 */
	private void showMsgNum() {
		LoginBean login = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Without a logged-in user the count is 0, which hides the number.
		int unread = login == null ? 0 : ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(login.id);
		if (unread > 0) {
			mTitleBar.showMsgNum(true, unread);
		} else {
			mTitleBar.hideMsg();
		}
	}

	private void initScrollView() {
		// BOTH enables pull-down refresh and pull-up paging.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down asks for home data and a version check together, both answered in
				// dispatchNetResponse; unlike loadHomeData, it shows no progress dialog.
				RemoteRequestHelper.getSystemInfo(IndexHomeFragment.this);
				SystemRemoteRequestHelper.checkVersion(IndexHomeFragment.this,
						SystemTool.getAppVersionName(mContext));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Page 0 is the recommended list inside the home data, so the next page is
				// mRecommendPage + 1; the counter advances only when a page with items arrives.
				RemoteRequestHelper.getRecommendList(IndexHomeFragment.this, 1, mRecommendPage + 1, false);
			}
		});
		// 滚过一屏显示“回到顶部”，回到一屏以内隐藏
		mPullToRefreshScrollView.setmScrollViewListener(new PullToRefreshScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The button appears once the scroll offset exceeds the scroll view's own height,
				// e.g. offset 1300 with a 1200-pixel-high view.
				boolean show = y > scrollView.getHeight();
				if (show != isMoveTopShown) {
					isMoveTopShown = show;
					MainActivity main = (MainActivity) mActivity;
					if (show) {
						main.showMoveToTop(mHandler, IndexHomeFragment.class.getName(), MSG_MOVE_TO_TOP);
					} else {
						main.hintMoveToTop(IndexHomeFragment.class.getName());
					}
				}
			}
		});
	}

	/**
	 * 模板的先后；没有模板时按 TemplateType 的顺序
	 */
	private List<TemplateType> getBlockOrder() {
		List<TemplateType> order = new ArrayList<TemplateType>();
		AppTemplatesEntity template = mHomeResult.getmTemplate();
		if (template != null && template.getSort() != null) {
			// Ids with no TemplateType and repeated types are skipped, so a sort that lists one
			// block twice places it once, at its first position.
			for (int id : template.getSort()) {
				TemplateType type = TemplateType.getType(id);
				if (type != null && !order.contains(type)) {
					order.add(type);
				}
			}
		}
		// An empty result, whether from no template, no sort or no known id, falls back to every
		// TemplateType in declaration order.
		if (order.isEmpty()) {
			order.addAll(Arrays.asList(TemplateType.values()));
		}
		return order;
	}

	/** 模板里某块的样式，没有时为 1 */
	private int getMode(int temp) {
		// A value of 2 stays 2, while 0 or a negative value becomes 1.
		return temp > 0 ? temp : 1;
	}

	/**
	 * 按模板从头建立首页
	 */
	private void buildPage() {
		// Timers are stopped before the old blocks are dropped; startTimers at the end restarts
		// them for the new blocks.
		stopTimers();
		mContent.removeAllViews();
		mAd = null;
		mMenuItem = null;
		mBusiness = null;
		mRecommend = null;
		mServiceView = null;
		mPanicView = null;
		// Paging restarts because the new data carries page 0 again.
		mRecommendPage = 0;
		if (mHomeResult == null) {
			mBlockOrder = null;
			// With no data the page stays empty and mBlockOrder stays null, so the next updatePage
			// rebuilds.
			return;
		}
		AppTemplatesEntity template = mHomeResult.getmTemplate();
		mBlockOrder = getBlockOrder();
		for (TemplateType type : mBlockOrder) {
			switch (type) {
			case Ad:
				mAd = new HomeActivity_Ad(mActivity, mContent, mHomeResult);
				break;
			case ShortCut:
				mMenuItem = new HomeActivity_MenuItem(mActivity, mContent,
						getMode(template == null ? 0 : template.getTemp1()), mHomeResult);
				break;
			case OS:
				initService();
				break;
			case PanicBuy:
				initPanicBuy();
				break;
			case ShopRecommend:
				mBusiness = new HomeActivity_Business(mActivity, mContent,
						getMode(template == null ? 0 : template.getTemp2()), mHomeResult);
				break;
			case ProductList:
				mRecommend = new HomeActivity_Recommend(mActivity, mContent,
						getMode(template == null ? 0 : template.getTemp3()), mHomeResult);
				break;
			}
		}
		startTimers();
	}

	/**
	 * 新的首页数据：先后不变时各块就地更新，变了则重建
	 */
	private void updatePage() {
		// Equal enum lists mean the same blocks in the same order, so the existing block objects
		// can take the new data.
		if (mBlockOrder == null || !mBlockOrder.equals(getBlockOrder())) {
			buildPage();
			return;
		}
		stopTimers();
		mRecommendPage = 0;
		AppTemplatesEntity template = mHomeResult.getmTemplate();
		if (mAd != null) {
			mAd.update(mHomeResult);
		}
		if (mMenuItem != null) {
			mMenuItem.stopTimer();
			mMenuItem.update(mHomeResult, getMode(template == null ? 0 : template.getTemp1()));
		}
		if (mServiceView != null) {
			updateService();
		}
		if (mPanicView != null) {
			updatePanicBuy();
		}
		if (mBusiness != null) {
			mBusiness.update(mHomeResult, getMode(template == null ? 0 : template.getTemp2()));
		}
		if (mRecommend != null) {
			mRecommend.update(mHomeResult, getMode(template == null ? 0 : template.getTemp3()));
		}
		startTimers();
	}

	/**
	 * 便民服务：宫格，点击按 mapping 跳转
	 */
	private void initService() {
		mServiceView = LayoutInflater.from(mActivity).inflate(R.layout.csl_item_home_service, mContent, false);
		IGridView gridView = (IGridView) mServiceView.findViewById(R.id.service_gridView);
		mServiceAdapter = new OAdapter<AppServiceEntity>(gridView, null, R.layout.csl_item_home_service_item) {
			@Override
			public void convert(AdapterHolder helper, AppServiceEntity item, boolean isScrolling) {
				ImageView iv = helper.getView(R.id.service_img);
				iv.setImageResource(R.drawable.cs_pub_default_pic);
				mImageLoader.display(iv, item.getImageUrl());
				((TextView) helper.getView(R.id.service_title)).setText(item.getTitle());
			}
		};
		gridView.setAdapter(mServiceAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isNetwork()) {
					MappingUtils.mappingJumpByOS(mActivity, mServiceAdapter.getItem(position).getMapping());
				}
			}
		});
		mContent.addView(mServiceView);
		// The adapter starts with no data and is filled here from the current home data.
		updateService();
	}

	private void updateService() {
		List<AppServiceEntity> list = mHomeResult.getmServiceList();
		// The block is hidden when the list is null or empty, but the adapter is still refreshed
		// with that list.
		mServiceView.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
		mServiceAdapter.refresh(list);
	}

	/**
	 * 抢购：本轮剩余时间、前几个抢购商品（点击进抢购商品详情），“更多”进抢购列表
	 */
	private void initPanicBuy() {
		mPanicView = LayoutInflater.from(mActivity).inflate(R.layout.csl_item_home_panicbuy, mContent, false);
		mPanicTime = (TextView) mPanicView.findViewById(R.id.panicbuy_time);
		mPanicView.findViewById(R.id.panicbuy_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, PanicbuyingProListActivity.class));
			}
		});
		mPanicGridView = (IGridView) mPanicView.findViewById(R.id.panicbuy_gridView);
		mPanicGridView.setAdapter(new HomeActivity_RecommendAdapter(mActivity, mPanicList, 1));
		mPanicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isNetwork()) {
					Intent intent = new Intent(mContext, ProdDetailsActivity.class);
					intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, String.valueOf(mPanicList.get(position).getId()));
					intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, ProdDetailsActivity.NOWBUY_COME);
					startActivity(intent);
				}
			}
		});
		mContent.addView(mPanicView);
		updatePanicBuy();
	}

	private void updatePanicBuy() {
		List<AppRecommendProductEntity> list = mHomeResult.getmPanicProductList();
		mPanicList.clear();
		if (list != null) {
			// At most PANIC_SHOW_COUNT items are copied: 5 panic products show 3, and 2 show 2.
			mPanicList.addAll(list.subList(0, Math.min(PANIC_SHOW_COUNT, list.size())));
		}
		mPanicView.setVisibility(mPanicList.isEmpty() ? View.GONE : View.VISIBLE);
		((HomeActivity_RecommendAdapter) mPanicGridView.getAdapter()).notifyDataSetChanged();
		AppPanicprodTimeEntity time = mHomeResult.getmPanicprodTime();
		mPanicLeft = time == null ? 0 : time.getLeft();
		mPanicInterval = time == null ? 0 : time.getInterval();
		// The countdown restarts from the server's values, so a stop time recorded by an earlier
		// stopTimers must not be credited again.
		mPanicStopTime = 0;
		showPanicTime();
	}

	private void showPanicTime() {
		if (mPanicTime != null) {
			// Remaining seconds split into hours, minutes and seconds: 3725 gives 1, 2, 5.
			mPanicTime.setText(getString(R.string.home_panicbuy_left, mPanicLeft / 3600,
					mPanicLeft / 60 % 60, mPanicLeft % 60));
		}
	}

	/** 广告轮播、抢购倒计时 */
	private void startTimers() {
		if (mAd != null) {
			mAd.startTime();
		}
		// Removing pending ticks first stops a second startTimers call, such as onResume followed
		// by onHiddenChanged, from running two tick chains at double speed.
		mHandler.removeMessages(MSG_PANIC_TIME);
		if (mPanicStopTime > 0) {
			// Whole seconds spent stopped are credited before the ticks resume.
			advancePanicTime((SystemClock.elapsedRealtime() - mPanicStopTime) / 1000);
			mPanicStopTime = 0;
		}
		// The countdown ticks only while the panic block exists and is visible.
		if (mPanicView != null && mPanicView.getVisibility() == View.VISIBLE) {
			mHandler.sendEmptyMessageDelayed(MSG_PANIC_TIME, 1000);
		}
	}

	private void stopTimers() {
		if (mAd != null) {
			mAd.stopTime();
		}
		mHandler.removeMessages(MSG_PANIC_TIME);
		// Only the first stop is recorded, so a pause followed by a hide is measured from the
		// earlier of the two.
		if (mPanicStopTime == 0) {
			mPanicStopTime = SystemClock.elapsedRealtime();
		}
	}

	/** 倒计时停下期间过去的秒数计入本轮（及以后各轮） */
	private void advancePanicTime(long seconds) {
		// Within the current round the count simply drops: left 10 with 4 seconds gone gives 6.
		if (seconds <= mPanicLeft) {
			mPanicLeft -= (int) seconds;
		} else if (mPanicInterval > 0) {
			// Past the round end, whole rounds of interval+1 ticks are skipped: left 10, interval
			// 60 and 100 seconds gone give 100 - 11 = 89, 89 % 61 = 28, and 60 - 28 = 32 left.
			seconds -= mPanicLeft + 1;
			mPanicLeft = mPanicInterval - (int) (seconds % (mPanicInterval + 1));
		} else {
			// With no interval the countdown rests at 0.
			mPanicLeft = 0;
		}
		showPanicTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		showMsgNum();
		// A hidden fragment keeps its timers stopped until onHiddenChanged shows it again.
		if (!isHidden()) {
			startTimers();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimers();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			stopTimers();
		} else {
			startTimers();
		}
	}

	@Override
	public void onDestroyView() {
		// Timers and block resources are released before the view hierarchy is torn down.
		stopTimers();
		if (mMenuItem != null) {
			mMenuItem.stopTimer();
			mMenuItem.desroryResourse();
		}
		if (mAd != null) {
			mAd.desroryResourse();
		}
		if (mRecommend != null) {
			mRecommend.desroryResourse();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
		}
	}

	@Override
	protected void dispatchNetResponse(String info, int responseTag, String json, Object object) {
		switch (responseTag) {
		case Constant.ResponseConstant.APP_INDEX_INFO: // 首页数据
			cancelProgressDialog();
			mPullToRefreshScrollView.onRefreshComplete();
			// Only "500" with a non-null object replaces the data; the application's copy is
			// replaced too, and the cache flag is cleared. "-1" is reported as a network error.
			if ("500".equals(info) && object != null) {
				mHomeResult = (HomeResultBean) object;
				mAppcation.setHomeResult(mHomeResult);
				isFromCache = false;
				updatePage();
			} else if ("-1".equals(info)) {
				ViewInject.toast(getString(R.string.toast_network_error));
			} else {
				ViewInject.toast(getString(R.string.toast_loaddata_error));
			}
			break;
		case Constant.ResponseConstant.FIND_COMMODITY_TYPE_1: // 下一页推荐商品
			mPullToRefreshScrollView.onRefreshComplete();
			if ("500".equals(info)) {
				@SuppressWarnings("unchecked")
				List<AppRecommendProductEntity> list = (List<AppRecommendProductEntity>) object;
				// An empty page only toasts; a page with items is appended when a recommend block
				// with a view exists.
				if (list == null || list.isEmpty()) {
					ViewInject.toast(getString(R.string.toast_no_more_data));
				} else if (mRecommend != null && mRecommend.mView != null) {
					mRecommend.addItem(list);
					mRecommendPage++;
					// A page shorter than RECOMMEND_PAGE_SIZE is taken as the last, e.g. 7 items
					// are appended and then the no-more-data toast appears.
					if (list.size() < RECOMMEND_PAGE_SIZE) {
						ViewInject.toast(getString(R.string.toast_no_more_data));
					}
				}
			} else if ("-1".equals(info)) {
				ViewInject.toast(getString(R.string.toast_network_error));
			} else {
				ViewInject.toast(getString(R.string.toast_loaddata_error));
			}
			break;
		case Constant.ResponseConstant.APP_VERSION_CHECK: // 版本检查：有新版本时询问是否下载
			if ("500".equals(info) && object != null) {
				final AppVersionEntity entry = (AppVersionEntity) object;
				// An empty version string means no update. Otherwise, confirming the dialog starts
				// UpdateService with the app name and the download URL.
				if (!StringUtils.isEmpty(entry.getVersion())) {
					DialogUtils.ComfirmDialog.showVersionUpdateDialog(mContext, entry.getVersion(),
							new DialogCallBack() {
								@Override
								public void onCallBack() {
									Intent intent = new Intent(mContext, UpdateService.class);
									intent.putExtra("Key_App_Name", getString(R.string.app_name));
									intent.putExtra("Key_Down_Url", entry.getDownloadurl());
									mActivity.startService(intent);
								}
							});
				}
			}
			break;
		default:
			break;
		}
	}
}
