/*
 * Shows a paged, pull-to-refresh list of news items for one category, with a newest/hot sort
 * toggle and a drop-down popup for switching category. Each load runs
 * NewsRequestHelper.getNewsListByType on a new thread with the current category id, sort code and
 * page. The reply comes back through dispatchNetResponse, which replaces the list for page 0 or
 * appends to it otherwise, and enables pull-up only after a full batch of 10. mPendingCount and
 * mReloadList make a first-page request wait until every reply already in flight has arrived and
 * been discarded, so an older reply cannot land on top of a newer reset. Failure codes become
 * Handler messages that toast an error and show the empty layout when nothing is loaded.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.news.InfoItemAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.news.InfoTitleTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.NewsBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.NewsRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppNewsCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder.OnLeftClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class NewsLocalActivity extends BaseActivity implements InfoTitleTypeAdapter.onInfoItemListener, OnItemClickListener, OnClickListener, OnRefreshListener2<ListView> {
	@BindView(id = R.id.public_title_bar)
	RelativeLayout mTitleBarLayout;
	
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private PullToRefreshListView mInfoList;
	private List<NewsBean> newsListItem;
	private List<AppNewsCategotyEntity> newSortItem;
	private NewsBean mTopOneNews;
	private InfoItemAdapter mInfoItemAdapter;
	private InfoTitleTypeAdapter mInfoTitleTypeAdapter;
	private TranslateAnimation mTranslateReback;
	
	@BindView(id = R.id.news_hot,click = true)
	RelativeLayout mHotLayout;
	@BindView(id = R.id.news_new,click = true)
	RelativeLayout mNewsLayout;
	@BindView(id = R.id.news_type,click = true)
	RelativeLayout mTypeLayout;
	@BindView(id = R.id.new_img)
	ImageView iv_news;
	@BindView(id = R.id.hot_img)
	ImageView iv_hot;
	@BindView(id = R.id.select_parent)
	LinearLayout select_parent;
	@BindView(id = R.id.select_type_txt)
	TextView select_type_txt;
	
	/**
	 * Page index sent with the next request; 0 means the reply replaces the whole list instead of
	 * being appended.
	 */
	private int mPage = 0;
	/**
	 * Number of list requests started by requestDataThread whose reply has not yet reached
	 * dispatchNetResponse.
	 */
	private int mPendingCount = 0;
	/**
	 * Set when a first-page load was asked for while replies were pending; those replies are then
	 * dropped and the load is sent once the count reaches 0.
	 */
	private boolean mReloadList = false;
	/**
	 * Size of the last non-empty batch; exactly 10 is taken to mean more pages may follow.
	 */
	private int mRequestDataSize = 0;
	private int mTitleSelectPosition = 0;
	/**
	 * Sort code passed with every request: 2 after the "new" tab is tapped, 3 after the "hot" tab.
	 */
	private  int  mOrder_type=2;
	private Context mContext;
	private TitleBarBuilder mTitleBar;
	/**
	 * Category id passed with every request, taken from the intent or the chosen category.
	 */
	private int mType;
	private static final int REQUEST_DATA_SUCCESS = 1;
	/**
	 * Created with the activity, so its messages are handled on the main thread's looper, where
	 * list and view updates can safely be made.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载数据成功
			case Constant.PullToConstant.REQUEST_DATA_SUCCESS:
				cancelProgressDialog();
				//判断是否还能加载更多的数据
				if (mRequestDataSize == 10) {
					mPage++;
					mInfoList.setMode(Mode.BOTH);
				} else {
					mInfoList.setMode(Mode.PULL_FROM_START);
				}
				newsListItem.get(0).setTopOne(true);
				setPullToRefresh();
				if (newsListItem.size() == 0) {
					ViewInject.toast(getString(R.string.toast_no_data));
				}
				mInfoItemAdapter.notifyDataSetChanged();
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				break;

			// 获取数据失败
			case Constant.PullToConstant.REQUEST_DATA_ERROR:
				cancelProgressDialog();
				mInfoList.onRefreshComplete();
				mInfoItemAdapter.notifyDataSetChanged();
				ViewInject.toast(getString(R.string.exception_find_good_data_get_fail));
				// The list is hidden behind the empty layout only when nothing has been loaded;
				// otherwise existing items stay on screen after the toast.
				if (newsListItem == null || newsListItem.size() <= 0) {
					mEmptyLayout.setNoDataContent(getString(R.string.exception_find_good_data_get_fail));
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					mInfoList.setVisibility(View.GONE);
				}
				break;

			// 加载数据出错(失败)
			case Constant.PullToConstant.REQUEST_DATA_FAIL:
				cancelProgressDialog();
				mInfoList.onRefreshComplete();
				mInfoItemAdapter.notifyDataSetChanged();
				// The object is the raw response code that dispatchNetResponse attached to this
				// message, inserted into the error text.
				String info = (String) msg.obj;
				String error = ResourceFormat.formatStrResource(mContext, R.string.toast_request_data_error, info);
				ViewInject.toast(error);
				if (newsListItem == null || newsListItem.size() <= 0) {
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					mInfoList.setVisibility(View.GONE);
				}
				break;
			// 网络异常
			case Constant.PullToConstant.REQUEST_NETWORK_ERROR:
				mInfoList.onRefreshComplete();
				cancelProgressDialog();
				if (newsListItem == null || newsListItem.size() <= 0) {
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					mInfoList.setVisibility(View.GONE);
				}
				ViewInject.toast(getString(R.string.exception_toast_base_not_network));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_fragment_info2);
	}
	@Override
	public void initWidget() {		
		super.initWidget();
		initView();
	}

	@Override
	public void initData() {	
		// An int "parent_id" extra gives the category, but a non-empty "intent.parentId" string
		// extra takes precedence and is parsed as an int.
		mType=getIntent().getIntExtra("parent_id",0);
		String tmpId = getIntent().getStringExtra("intent.parentId");
		if (!StringUtils.isEmpty(tmpId)) {
			mType = Integer.parseInt(tmpId);
		}
		newSortItem = new ArrayList<AppNewsCategotyEntity>();
		newsListItem = new ArrayList<NewsBean>();
		// Categories are copied from the home result held by the application, so the popup and
		// default selection depend on it having been loaded.
		if (mAppcation.getHomeResult().getmNewsCategotyList()!=null) {
			newSortItem.clear();
			newSortItem.addAll(mAppcation.getHomeResult().getmNewsCategotyList());		
		}
		// A known id only updates the label; with no id (0 or less) the first category becomes the
		// default, and with an empty category list mType stays as it was.
		if (mType>0) {
			for (AppNewsCategotyEntity type : newSortItem) {	
				if (type.getId()==mType) {
					select_type_txt.setText(type.getTitle());	
					break;
				}
			}
		}else {
			if (newSortItem.size()>0) {			
				mType=newSortItem.get(0).getId();
				select_type_txt.setText(newSortItem.get(0).getTitle());	
			}			
		}
	}


	/**
	 * 初始化界面
	 */
	private void initView() {
		mContext = this;
		initAnim();
		initTitleBar();
		initListView();
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar() {
		mTitleBar = TitleBarUtils.showNewsTitleBar(mActivity);
		mTitleBar.setOnLeftClickListener(new OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				NewsLocalActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		mInfoList = (PullToRefreshListView) findViewById(R.id.info_lv);
		mInfoList.setMode(Mode.PULL_FROM_START);
		mInfoList.setOnRefreshListener(this);
		setPullToRefresh();
		// The adapter is built over newsListItem itself, so later changes to that list reach the
		// screen through notifyDataSetChanged.
		mInfoItemAdapter = new InfoItemAdapter(this, newsListItem);
		mInfoList.setAdapter(mInfoItemAdapter);
		mInfoList.setOnItemClickListener(this);
		// The first load runs as soon as the list is set up, with the progress dialog shown until
		// a reply arrives.
		showProgressDialog();
		pullDown();
	}
	
	/**
	 * listview分类popupwindow
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void categroryListView() {		
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.csl_news_type, null);
		// Full-screen, focusable popup; with a background drawable set, touches outside it dismiss
		// it. ColorDrawable(0) makes that background fully transparent.
		PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		ColorDrawable colorDrawable = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(colorDrawable);
		popupWindow.setAnimationStyle(R.style.multPopShowTheme);
		RelativeLayout popLayout = (RelativeLayout) contentView
				.findViewById(R.id.csl_news_type_parent);
		popLayout.setOnClickListener(new PopOnClickListener(popupWindow));
		ListView categoryLv = (ListView) contentView.findViewById(R.id.type_list);
		InfoTitleTypeAdapter adapter=new InfoTitleTypeAdapter(this, newSortItem, 0);
		categoryLv.setAdapter(adapter);
		// The popup drops down below the category tab, and the list then slides in from above.
		popupWindow.showAsDropDown(mTypeLayout);
		categoryLv.startAnimation(mTranslateReback);
		categoryLv.setOnItemClickListener(new PopOnItemClcikListener(
				popupWindow));
	}

	private void reminderDialog() {
		showProgressDialog();
		pullDown();
	}

	private void initAnim() {
		// Moves the view from one of its own heights above its place down to it over 500 ms;
		// fillAfter keeps it at the final position.
		mTranslateReback = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		mTranslateReback.setDuration(500);
		mTranslateReback.setFillAfter(true);
	}

	/** 延后一定时间再主动刷新 */
	private void delayedPullDown() {
		// Waits 200 ms, then reloads from page 0 and puts the list into its refreshing state.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDown();
				mInfoList.setAutoRefresh();
			}
		}, 200);
	}

	/**
	 * 设置上拉和下拉刷新提示
	 */
	private void setPullToRefresh() {
		// The (false, true) proxy holds the labels of the pull-up footer; the (true, false) proxy
		// below holds the pull-down header labels.
		mInfoList.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_footer_pull_label));
		mInfoList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_footer_refreshing_label));
		mInfoList.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_footer_release_label));
		mInfoList.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label));
		mInfoList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.pull_to_refresh_refreshing_label));
		mInfoList.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.pull_to_refresh_release_label));
		
	}

	@Override
	public void onTitleItemClick(int position) {
		mTitleSelectPosition = position;
		if (mInfoTitleTypeAdapter != null) {
			mInfoTitleTypeAdapter.notifyAdapterData(mTitleSelectPosition);
		}
		// Switching category reloads from page 0 with the new id.
		mType = newSortItem.get(position).getId();
		showProgressDialog();
		pullDown();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,
				NewsdetailsActivity.class);
		// Positions are offset by one row, so tapping the first news row gives 1, which maps to
		// index 0.
		if (position > 0) {
			position = position - 1;
		} 
		intent.putExtra("intent.detailId", String.valueOf(newsListItem.get(position).getId()));
		intent.putExtra("news", newsListItem.get(position));
		startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 下拉刷新 */
	private void pullDown() {
		// Resetting the page makes the reply replace the list; mRequestDataSize is cleared so no
		// stale batch size carries over.
		mPage = 0;
		mRequestDataSize = 0;
		requestDataThread();
	}

	/** 上拉加载更多 */
	private void highPull() {
		// Uses the mPage already advanced by the last full batch, so the reply is appended.
		requestDataThread();
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// 网络请求返回
		switch (key) {
		//请求数据
		case Constant.ResponseConstant.APP_NEW_LIST:
			// Guarded so the count never drops below 0.
			if (mPendingCount > 0) {
				mPendingCount--;
			}
			// While a reset is waiting, no reply touches the list.
			if (mReloadList) {
				// Replies to requests sent before the list was reset are dropped, in whatever
				// order they come.
				if (mPendingCount == 0) {
					mReloadList = false;
					// Every reply sent before the reset has now arrived, so the deferred
					// first-page request goes out with the current category and sort.
					requestDataThread();
				}
				break;
			}
			mInfoList.onRefreshComplete();
			cancelProgressDialog();
			// "500" is the code treated as a successful list reply here; "-2" means a network
			// error and any other code is reported as a failure.
			if (responsecode.equals("500")) {
				List<NewsBean> childList = (List<NewsBean>) object;
				if (childList != null && childList.size() > 0) {
					mRequestDataSize = childList.size();			
					// Page 0 replaces the list, which drops items from an earlier category or
					// sort; later pages are appended.
					if (mPage == 0) {
						newsListItem.clear();
						newsListItem.addAll(childList);
					} else {
						newsListItem.addAll(childList);
					}
					//判断是否还能加载更多的数据
					
					if (mRequestDataSize == 10) {
						mPage++;
						mInfoList.setMode(Mode.BOTH);
					} else {
						mInfoList.setMode(Mode.PULL_FROM_START);
					}
					newsListItem.get(0).setTopOne(true);
					setPullToRefresh();
					if (newsListItem.size() == 0) {
						ViewInject.toast(getString(R.string.toast_no_data));
					}
					mInfoItemAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					mInfoList.setVisibility(View.VISIBLE);
				} else {
					// An empty or missing batch keeps the items already shown and only toasts that
					// there is no data.
					cancelProgressDialog();
					ViewInject.toast(getString(R.string.toast_no_data));
				}
			}else if (responsecode.equals("-2")) {
				// Error replies go through the Handler, which ends the refresh animation and
				// chooses between a toast and the empty layout.
				mHandler.sendEmptyMessage(Constant.PullToConstant.REQUEST_NETWORK_ERROR);
			}else {
				mHandler.obtainMessage(Constant.PullToConstant.REQUEST_DATA_FAIL, responsecode).sendToTarget();
			}
			break;

		default:
			break;
		}
		// The base class still sees every response, including ones dropped above.
		super.dispatchNetResponse(responsecode, key, json, object);
	}
	
	/**
	** 资讯列表请求数据
	**/	
	private void requestDataThread() {		
		// A first page asked for while replies are pending is sent once they are all in.
		if (mPage == 0 && mPendingCount > 0) {
			mReloadList = true;
			return;
		}
		// Counted before the thread starts, so a reply can never arrive before its request is
		// counted.
		mPendingCount++;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs off the main thread; its reply is delivered to this activity
				// through dispatchNetResponse.
				NewsRequestHelper.getNewsListByType(NewsLocalActivity.this,mType,mOrder_type,mPage);
			}
		}).start();	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_new:
			iv_news.setVisibility(View.VISIBLE);
			iv_hot.setVisibility(View.GONE);
			// The list is emptied before the request, so a failure with no new data shows the
			// empty layout.
			mOrder_type=2;
			showProgressDialog();
			mInfoList.setMode(Mode.PULL_FROM_START);
			mPage=0;
			if(newsListItem!=null&&mInfoItemAdapter!=null){
				newsListItem.clear();
				mInfoItemAdapter.notifyDataSetChanged();
			}
			requestDataThread();
			break;
		case R.id.news_hot:
			iv_news.setVisibility(View.GONE);
			iv_hot.setVisibility(View.VISIBLE);
			// Same as the "new" tab but with sort code 3; pull-up stays off until a full batch
			// arrives.
			mOrder_type=3;
			mPage=0;
			if(newsListItem!=null&&mInfoItemAdapter!=null){
				newsListItem.clear();
				mInfoItemAdapter.notifyDataSetChanged();
			}
			showProgressDialog();
			mInfoList.setMode(Mode.PULL_FROM_START);
			requestDataThread();
			break;
		case R.id.news_type:
			categroryListView();
			break;

		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_YEAR
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Pulling down always restarts from page 0.
		pullDown();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		highPull();
	}
	
	/**
	 * 分类弹窗背景点击关闭
	 */
	private class PopOnClickListener implements OnClickListener {
		private PopupWindow poupWindow;

		public PopOnClickListener(PopupWindow pop) {
			this.poupWindow = pop;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {
			// Tapping the popup's background closes it and drops the reference.
			poupWindow.dismiss();
			poupWindow = null;
		}
	}

	/**
	 * 分类item点击事件
	 * 
	 */
	private class PopOnItemClcikListener implements OnItemClickListener {
		private PopupWindow poupWindow;

		public PopOnItemClcikListener(PopupWindow pop) {
			this.poupWindow = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The visible list is emptied before the new category loads, and pull-up stays off
			// until a full batch arrives.
			mInfoList.setMode(Mode.PULL_FROM_START);
			if(newsListItem!=null&&mInfoItemAdapter!=null){
				newsListItem.clear();
				mInfoItemAdapter.notifyDataSetChanged();
			}
			// The id and title come from the same newSortItem list the popup adapter shows, so the
			// position indexes both the same way.
			mType=newSortItem.get(position).getId();
			reminderDialog();
			select_type_txt.setText(newSortItem.get(position).getTitle());
			poupWindow.dismiss();
			poupWindow = null;
		}

	}

}
