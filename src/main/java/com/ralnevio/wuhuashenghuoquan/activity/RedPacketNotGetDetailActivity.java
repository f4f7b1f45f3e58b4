/*
 * Shows the details of one red packet and the people who claimed it, inside a pull-to-refresh
 * scroll view. initDataFromThread requests the detail once a stored login exists, and pull-up
 * calls getListData for further list pages. Both replies arrive in dispatchNetResponse, which
 * fills the header through showDetailData and merges rows through updateListView. The page counter
 * and the refresh mode are shared by these methods: a full page of 30 rows advances the page and
 * keeps pull-up enabled, and anything shorter leaves only pull-down. A touch listener and a
 * Handler work together to recolour the title bar once scrolling stops.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.RedpacketDetailListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.RedPacketHelper;
import com.ralnevio.wuhuashenghuoquan.data.red.GetRedPacketPepoleBean;
import com.ralnevio.wuhuashenghuoquan.data.red.RedpacketDetailBean;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运时刻未被领取的详情页面
 */

public class RedPacketNotGetDetailActivity extends BaseActivity {

	@BindView(id = R.id.redpacket_detail_title, click = false)
	private TextView title;

	@BindView(id = R.id.redpacket_detail_logo, click = false)
	private ImageView logoImg;

	@BindView(id = R.id.redpacket_detail_description, click = false)
	private TextView description;

	@BindView(id = R.id.redpacket_detail_sum_money, click = false)
	private TextView sum_money;

	@BindView(id = R.id.redpacket_detail_not_get_count, click = false)
	private TextView not_get_count;

	@BindView(id = R.id.redpacket_detail_get_count, click = false)
	private TextView count;

	@BindView(id = R.id.redpacket_detail_listview, click = false)
	private IListView mIListView;

	@BindView(id = R.id.empty_layout, click = false)
	private EmptyLayout mEmptyLayout;

	@BindView(id = R.id.redpacket_detail_scrollview, click = false)
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Inner ScrollView of the pull-to-refresh wrapper; it is assigned in initViews and read by the
	 * Handler to get the scroll offset.
	 */
	private ScrollView mScrollView;
	@BindView(click = true, id = R.id.redpacket_detail_title_back)
	private ImageView back;
	@BindView(click = true, id = R.id.redpacket_detail_my_record)
	private TextView my_record;
	@BindView(click = true, id = R.id.redpacket_detail_link)
	private ImageView redpacket_detail_link;
	@BindView(click = true, id = R.id.redpacket_detail_shop)
	private ImageView redpacket_detail_shop;
	@BindView(click = true, id = R.id.redpacket_detail_share)
	private ImageView redpacket_detail_share;
	@BindView(id = R.id.redpacket_detail_title_ll)
	private LinearLayout top_title_ll;

	/**
	 * Cached login read from mUserPreference under APP_USER_KEY; getListData skips its request
	 * while this is null.
	 */
	private LoginBean mLoginBean;
	private BitmapManager bitmapManager = new BitmapManager();
	private RedpacketDetailListAdapter detailListAdapter;

	private RedpacketDetailBean redpacketDetailBean;
	/**
	 * Backing list handed to the adapter; updateListView clears it only when page is 0 and
	 * otherwise appends to it.
	 */
	private List<GetRedPacketPepoleBean> redPacketPepoleList;
	private String id;
	/**
	 * Zero-based index of the next list page to request; pull-down resets it to 0 and it is
	 * advanced only after a full page.
	 */
	private int page = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_redpacket_not_get_detail);
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
        // Without an id extra the page falls back to a fixed id, so the null check in
        // initDataFromThread always passes.
        if (id==null){
            id = "8";
        }
	}

	@Override
	public void initDataFromThread() {
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");

		// isLogined opens LoginActivity as a side effect when no user is stored, so a pull-down
		// without a login both ends the refresh here and shows the login screen.
		if (isLogined() && id != null) {
			RedPacketHelper.getLuckyMomenyDetail(this, id, mLoginBean.id);
		} else {
			cancelProgressDialog();
			mPullToRefreshScrollView.onRefreshComplete();
		}

	}

	@Override
	public void initWidget() {
		initViews();
	}

	private void initViews() {

		showProgressDialog();
		redPacketPepoleList = new ArrayList<GetRedPacketPepoleBean>();
		detailListAdapter = new RedpacketDetailListAdapter(mIListView,
				redPacketPepoleList);
		mIListView.setAdapter(detailListAdapter);

		// BOTH allows the first pull-up before any reply arrives; later replies narrow it to
		// PULL_FROM_START when no more pages are expected.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resetting page first makes the next detail reply clear and replace the
						// list instead of appending to it.
						page = 0;
						initDataFromThread();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getListData();
					}
				});
		mScrollView = mPullToRefreshScrollView.getRefreshableView();

		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Every move event queues another check after 10 ms, and the Handler keeps
					// re-posting until two readings match, so the bar colour follows the final
					// position. Returning false leaves the event to the scroll view.
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Called only after the detail reply; with no claimers it shows the empty layout and hides
	 * both the list and the my-record entry.
	 */
	private void initLayout() {
		if (redPacketPepoleList != null && redPacketPepoleList.size() > 0) {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mIListView.setVisibility(View.VISIBLE);
			my_record.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			mIListView.setVisibility(View.GONE);
			my_record.setVisibility(View.GONE);
		}
	}

	/**
	 * 登录判断
	 * 
	 * @return true，已经登录，false，未登录
	 */
	private boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");

		if (mLoginBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Requests the current page; the reply comes back in dispatchNetResponse under
	 * REDPACKET_DETAIL_LIST.
	 */
	protected void getListData() {
		if (mLoginBean != null) {
			RedPacketHelper.getLuckyMomenyDetailList(this, id, page);
		}
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		// The dialog and the refresh spinner are ended before the key is checked, so they also
		// stop for failures and for unknown keys.
		cancelProgressDialog();
		mPullToRefreshScrollView.onRefreshComplete();
		switch (key) {
		case Constant.ResponseConstant.REDPACKET_DETAIL:
			// "500" is the only response code handled as success. Any other code, or a success
			// with no data, drops the mode to pull-down only, so no further page is requested.
			if ("500".equals(responsecode)) {
				if (object != null) {
					redpacketDetailBean = (RedpacketDetailBean) object;
					showDetailData();
					// The detail reply also carries the first claimer list from getGetlist, which
					// goes through the same paging logic as later pages.
					updateListView(redpacketDetailBean.getGetlist());
				} else {
					mPullToRefreshScrollView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			initLayout();
			break;
		case Constant.ResponseConstant.REDPACKET_DETAIL_LIST:
			if ("500".equals(responsecode)) {
				if (object != null) {
					updateListView((List<GetRedPacketPepoleBean>) object);
				} else {
					mPullToRefreshScrollView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;

		}

	}

	private void showDetailData() {
		if (redpacketDetailBean != null) {
			bitmapManager.display(logoImg, redpacketDetailBean.getLogo());
			title.setText(redpacketDetailBean.getTitle());
			description.setText(redpacketDetailBean.getDescription());
			sum_money.setText(redpacketDetailBean.getTotal_money()
					+ getString(R.string.public_currency_unit));
			count.setText(redpacketDetailBean.getActual_count()
					+ getString(R.string.public_number_unit));
			// The unclaimed count is total minus actual, e.g. total "10" and actual "7" show 3;
			// both values are parsed with Integer.valueOf.
			int not_get = Integer.valueOf(redpacketDetailBean.getTotal_count())
					- Integer.valueOf(redpacketDetailBean.getActual_count());
			not_get_count.setText(not_get
					+ getString(R.string.public_number_unit));
			// The link button is shown only when a URL exists, and widgetClick repeats the same
			// check before opening it.
			if (TextUtils.isEmpty(redpacketDetailBean.getUrl())) {
				redpacket_detail_link.setVisibility(View.GONE);
			} else {
				redpacket_detail_link.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateListView(List<GetRedPacketPepoleBean> list) {
		if (page == 0) {
			redPacketPepoleList.clear();
		}
		redPacketPepoleList.addAll(list);
		detailListAdapter.refresh(redPacketPepoleList);
		// A page of exactly 30 rows counts as full. For example, a first reply with 30 rows sets
		// page to 1 and keeps pull-up; a pull-up that then returns 12 rows appends them and
		// switches to PULL_FROM_START, which ends paging.
		if (list.size() == 30) {
			page++;
			mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mPullToRefreshScrollView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.redpacket_detail_my_record:
			Intent intent = new Intent(this, MyRedPacketActivity.class);
			startActivity(intent);
			break;
		case R.id.redpacket_detail_title_back:
			finish();
			break;
		case R.id.redpacket_detail_link:
			if (redpacketDetailBean != null
					&& !TextUtils.isEmpty(redpacketDetailBean.getUrl())) {
				Bundle bundle = new Bundle();
				bundle.putString("uri_key", redpacketDetailBean.getUrl());
				bundle.putString("name", redpacketDetailBean.getTitle());
				bundle.putBoolean("shareflag",true);
				showActivity(
						this,
						WebViewActivity.class,
						bundle);
			}
			break;
		case R.id.redpacket_detail_share:
			if (redpacketDetailBean != null) {
				String content;
				// The share text falls back from description to title to a fixed phrase, and the
				// image falls back from picture to logo.
				if (!TextUtils.isEmpty(redpacketDetailBean.getDescription())) {
					content = redpacketDetailBean.getDescription();
				} else if (!TextUtils.isEmpty(redpacketDetailBean.getTitle())) {
					content = redpacketDetailBean.getTitle();
				} else {
					content = "红包分享";
				}
				String imgUrl;
				if (!TextUtils.isEmpty(redpacketDetailBean.getPicture())) {
					imgUrl = redpacketDetailBean.getPicture();
				} else {
					imgUrl = redpacketDetailBean.getLogo();
				}
				// Sharing needs a stored login because the share URL embeds the user id; without
				// one, isLogined opens the login screen and nothing is shared.
				if (isLogined()) {
					String shareUrl = ShareUrlUtils.getRedPacketGetShareUrl(
							redpacketDetailBean.getId(), mLoginBean.id);
					ShareUtils.getInstance().showImgShare(
							RedPacketNotGetDetailActivity.this,
							redpacketDetailBean.getTitle(), content, imgUrl,
							8,
							mLoginBean.id, redpacketDetailBean.getId(),
							shareUrl);
				}
			}
			break;
		case R.id.redpacket_detail_shop:
			// Opening the shop needs the company id from the detail reply, so a click before that
			// reply arrives does nothing.
			if (redpacketDetailBean != null
					&& redpacketDetailBean.getCompany_id() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("shop_id",
						redpacketDetailBean.getCompany_id());
				showActivity(
						this,
						FindShopsDetailsActivity.class,
						bundle);
			}
			break;
		}
	}

	private final int SCROLL_WHAT = 0;
	/**
	 * Scroll offset from the previous poll; it is compared with the current offset to decide
	 * whether scrolling has stopped.
	 */
	private int lastY = 0;

	// Polls the scroll position until it settles, then tints the title bar
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				OLog.i("mScrollView",
						lastY + ", " + mScrollView.getScrollY() + ", "
								+ DensityUtils.dip2px(mContext, 10));
				if (lastY == mScrollView.getScrollY()) {
					// Past 20 dp of scroll the bar becomes solid red; otherwise it is transparent.
					if (mScrollView.getScrollY() > DensityUtils.dip2px(
							mContext, 20)) {
						top_title_ll.setBackgroundColor(getResources().getColor(
								R.color.red_fe));
					} else {
						top_title_ll.setBackgroundColor(getResources()
								.getColor(android.R.color.transparent));
					}
				} else {
					lastY = mScrollView.getScrollY();
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10);
				}
			}
		}
	};
}
