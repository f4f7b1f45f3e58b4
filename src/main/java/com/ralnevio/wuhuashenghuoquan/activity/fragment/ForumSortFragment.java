/*
 * Lists the forum posts of one category in a pull-to-refresh list, ten per page. initData reads
 * the category id, sort order and admin flag from the arguments. initListView decides admin mode,
 * builds the adapter and requests page 0. dispatchNetResponse then replaces or appends rows and
 * enables pull-up loading only after a full page. mHandler receives admin-action results from the
 * adapter and the scroll-idle signal, which shows or hides the host activity's move-to-top
 * control. A broadcast receiver scrolls to the top or reloads from page 0, and with sort order 1
 * the first post is reported to the onGetNewestDataListener.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 高大上论坛下属的类目的详情展现
 */
public class ForumSortFragment extends BaseFragment {

	private ListView mListView;
	private List<ForumBean> forumListItems;
	public static final String KEY_ORDER_TYPE = "orderType";
	public static final String KEY_TYPE_ID = "typeId";
	public static final String KEY_IS_ADMIN = "isAdmin";

	/**
	 * scrollToY is the estimated scroll offset from getScrollY; screenHeight is the threshold for
	 * showing the move-to-top control.
	 */
	private int scrollToY;
	private int screenHeight;

	private ForumSortActivity forumSortActivity;
	
	/**
	 * Row opened last; onActivityResult writes the detail screen's counts back into this row.
	 */
	private int mCurrentSelectedPosition;

	private ForumListAdapter mListAdapter;
	@BindView(id = R.id.forum_sort_listview, click = false)
	private PullToRefreshList mPullToRefreshList;
	@BindView(id = R.id.empty_layout, click = false)
	private EmptyLayout mEmptyLayout;

	private View mView;

	/**
	 * pageCount is the size of the last page received, page is the zero-based page requested, and
	 * isAdminIndex 1 asks the request for admin data.
	 */
	private int pageCount = 0;
	private int page = 0;
	private int typeId = -1;
	private int orderType = 1;
	private int isAdminIndex = 0;

	/**
	 * Set by an APP_FORUM_ADMIN_CONFIG_MSG before the config result arrives; 10, 11, 20 and 21
	 * pick the success toast, and it returns to -1 after success.
	 */
	private int config_tag = -1;

	private static final int MOVE_TO_UP = 100;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MOVE_TO_UP:
				// The control appears once the list has scrolled past one screen height, e.g. an
				// offset of 2000 on a 1920-pixel screen shows it.
				scrollToY = getScrollY();
				if (scrollToY > screenHeight) {
					forumSortActivity.showMoveToUp();
				} else {
					forumSortActivity.hideMoveToUp();
				}

				break;
			case 2:
				cancelProgressDialog();
				break;
			case Constant.ResponseConstant.APP_FORUM_ADMIN_CONFIG_MSG:
				// 管理操作类型
				config_tag = (Integer) msg.obj;
				break;
			case 1: 
				// Case 1 carries a NetStatus: "500" means success, "-2" suppresses any toast, and
				// any other code shows status.object as text.
				NetStatus status = (NetStatus) msg.obj;
				switch (status.reponseTag) {
				case Constant.ResponseConstant.APP_FORUM_ADMIN_DELETE:
					// 删除
					if ("500".equals(status.info)) {
						ViewInject
								.toast(getString(R.string.toast_delete_success));
						// After a successful delete the list is reloaded from page 0 so the
						// removed post disappears.
						showProgressDialog();
						page = 0;
						getForumListData();
					} else if(!"-2".equals(status.info)){
						ViewInject.toast(status.object.toString());
					}
					break;
				case Constant.ResponseConstant.APP_FORUM_ADMIN_CONFIG:
					if ("500".equals(status.info)) {
						if (config_tag == 10) {
							// 取消推荐
							ViewInject.toast(getString(R.string.toast_forum_cancel_recommend_success));
						} else if (config_tag == 11) {
							// 推荐
							ViewInject.toast(getString(R.string.toast_forum_recommend_success));
						} else if (config_tag == 20) {
							// 取消加精华
							ViewInject.toast(getString(R.string.toast_forum_cancel_add_digest_success));
						} else if (config_tag == 21) {
							// 加精华
							ViewInject.toast(getString(R.string.toast_forum_add_digest_success));
						}
						config_tag = -1;
						// A successful recommend or digest change also reloads page 0 so the row
						// reflects its new state.
						showProgressDialog();
						page = 0;
						getForumListData();
					} else if (!"-2".equals(status.info)) {
						ViewInject.toast(status.object.toString());
					}
					break;
				}
				cancelProgressDialog();
				break;
			}
		};
	};

	private onGetNewestDataListener listener;

	/**
	 * Handles two actions: scroll-to-top jumps to the first row; the other action reloads.
	 */
	private BroadcastReceiver ScrollToUpRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A refresh resets page to 0 and reloads the first page.
			if ("com.forumsortfragment.scrolltoup".equals(action)) {
				mListView.setSelection(0);
			} else if ("com.forumsortfragment.refresh".equals(action)) {
				showProgressDialog();
				page = 0;
				getForumListData();
			}
		}
	};

	/**
	 * Assumes every row is as tall as the first visible child: at position 3 with height 200 and
	 * top -50, the result is 3*200 - (-50) = 650. Returns 0 when the list has no children yet.
	 */
	public int getScrollY() {
		int itemCot = 0;
		View c = mListView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int top = c.getTop();
		itemCot = firstVisiblePosition * c.getHeight() - top;
		return itemCot;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		mView = inflater.inflate(R.layout.csl_forum_sort_listview, container,
				false);
		return mView;
	}

	@Override
	protected void initData() {
		super.initData();
		screenHeight = DensityUtils.getScreenH(mContext);
		// getArguments() must be non-null here; the defaults -1, 1 and 0 apply only to missing
		// keys.
		typeId = getArguments().getInt(KEY_TYPE_ID, -1);
		orderType = getArguments().getInt(KEY_ORDER_TYPE, 1);
		isAdminIndex = getArguments().getInt(KEY_IS_ADMIN, 0);
		IntentFilter filter = new IntentFilter("com.forumsortfragment.scrolltoup");
		// The priority affects ordering only when these broadcasts are sent as ordered broadcasts.
		filter.setPriority(900);
		filter.addAction("com.forumsortfragment.refresh");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		mContext.registerReceiver(ScrollToUpRecevier, filter);
	}

	@Override
	protected void initWidget(View parentView) {
		initListView();
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		switch (key) {
		case Constant.ResponseConstant.APP_FORUM_LIST: // 论坛列表
			// Both refresh indicators close whatever the response code; a code other than "500"
			// leaves the list and layout untouched.
			cancelProgressDialog();
			mPullToRefreshList.onPullDownRefreshComplete();
			mPullToRefreshList.onPullUpRefreshComplete();
			if ("500".equals(responsecode)) {
				if (object != null) {

					// Page 0 replaces the rows and later pages append to them.
					if (page == 0) {
						forumListItems.clear();
					}
					forumListItems.addAll((List<ForumBean>) object);
					mListAdapter.refresh(forumListItems);
					pageCount = ((List<ForumBean>) object).size();

					// Fewer than 10 rows marks the last page, so pull-up loading turns off;
					// onPullUpToRefresh also loads only when pageCount is exactly 10.
					if (pageCount < 10) {
						mPullToRefreshList.setPullLoadEnabled(false);
					} else {
						mPullToRefreshList.setPullLoadEnabled(true);
					}
					initLayout();

				} else {
					initLayout();
				}
			}
			break;
		}
	}

	/**
	 * Switches between the list and the NODATA empty layout. With orderType 1 the listener gets
	 * the first post, or null when the list is empty, so a listener must be set for that order.
	 */
	private void initLayout() {
		if (forumListItems != null && forumListItems.size() > 0) {
			if (orderType == 1 && forumListItems.size() > 0) {
				listener.getNewestFirtData(forumListItems.get(0));
			}
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mPullToRefreshList.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			mPullToRefreshList.setVisibility(View.GONE);
			if (orderType == 1) {
				listener.getNewestFirtData(null);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// mContext is set before super.onAttach, and the host must be a ForumSortActivity or the
		// cast throws.
		mContext = activity;
		forumSortActivity = (ForumSortActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(ScrollToUpRecevier);
	}

	private void initListView() {
		forumListItems = new ArrayList<ForumBean>();
		mListView = mPullToRefreshList.getRefreshView();
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOverscrollFooter(null);
		mListView.setOverscrollHeader(null);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mPullToRefreshList.setPullLoadEnabled(true);
		mPullToRefreshList.setPullRefreshEnabled(true);
		LoginBean mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		// Admin mode comes from the argument, or from a logged-in user with moderator_type 1 whose
		// bbs_type_id equals this category. In that case isAdminIndex also becomes 1, so later
		// requests carry the flag.
		boolean isAdmin = false;
		if (isAdminIndex == 1) {
			isAdmin = true;
		}
		if (mLoginBean != null && mLoginBean.moderator_type == 1) {
			if (mLoginBean.bbs_type_id == typeId) {
				isAdminIndex = 1;
				isAdmin = true;
			}
		}

		// The adapter receives mHandler so its admin actions report back through the cases above.
		mListAdapter = new ForumListAdapter(mContext,mListView, forumListItems, isAdmin,mHandler);
		mListView.setAdapter(mListAdapter);
		showProgressDialog();
		getForumListData();
		mPullToRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 0;
						getForumListData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (pageCount == 10) {
							page++;
							getForumListData();
						}
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, ForumDetailActivity.class);
				// The position is saved for onActivityResult, which matches request code 900.
				mCurrentSelectedPosition = position;
				intent.putExtra("forumId",forumListItems.get(position).getId());
				intent.putExtra("intent.jumptoback", true);
				startActivityForResult(intent, 900);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Only the idle state triggers a check, so the control updates once each
					// scroll ends.
					mHandler.sendEmptyMessage(MOVE_TO_UP);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	private void getForumListData() {
		// The request is posted to a new Handler on the calling thread's looper, so it runs after
		// the current callback returns and reads page, typeId and orderType at that moment.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				ForumRequestHelper.getForumList(ForumSortFragment.this,
						typeId, orderType, page, isAdminIndex);
			}
		});
	}

	public void setOnGetNewestDataListener(onGetNewestDataListener listener) {
		this.listener = listener;
	}

	public interface onGetNewestDataListener {
		public void getNewestFirtData(ForumBean dto);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Copies the watched and comment counts onto the opened row and copies the first row's
		// total_count to it. The returned commentsAddCount is added to the first row's
		// total_reply_count, e.g. "12" + "3" gives "15". Only that row is redrawn;
		// Integer.parseInt throws on null or non-numeric strings.
		if (requestCode == 900) {
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					String commentsCount = data.getStringExtra("commentsCount");
					String watchedCount = data.getStringExtra("watchedCount");
					String commentAddCount = data.getStringExtra("commentsAddCount");
					
					if(mCurrentSelectedPosition > -1){
						String relay_count = forumListItems.get(0).getTotal_reply_count();
						String act_count = forumListItems.get(0).getTotal_count();
						ForumBean bean = forumListItems.get(mCurrentSelectedPosition); 
						String id = bean.getId();
						bean.setClick_count(watchedCount);
						bean.setTotal_count(act_count);
						bean.setComment_count(commentsCount);
						forumListItems.get(0).setTotal_reply_count(String
								.valueOf(Integer.parseInt(relay_count)
										+ Integer.parseInt(commentAddCount)));
						mListAdapter.updateSingleRow(mListView, String.valueOf(id));
						if (listener != null) {
							listener.getNewestFirtData(forumListItems.get(0));
						}
					}
				}
			}
		}
	}
}
