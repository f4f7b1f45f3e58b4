/*
 * Shows the logged-in user's red-packet totals and a paged list of red packets they received, and
 * lets them share the totals. initWidget sends a count request and a list request for page 0. Both
 * answers come back through dispatchNetResponse, keyed by response constant, where they fill the
 * header texts or grow the list and advance page. A pull-up on the scroll view asks for the next
 * page. Scrolling changes the title bar background, and share reads the totals back out of the
 * text views the count response filled.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.MyRedpacketListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.RedPacketHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAboutEntity;
import com.ralnevio.wuhuashenghuoquan.data.red.MyRedpacketListItem;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPacketActivity extends BaseActivity {

	@BindView(id = R.id.my_redpacket_title_back, click = true)
	private ImageView back;
	@BindView(id = R.id.my_redpacket_headimage)
	private ImageView headimage;
	@BindView(id = R.id.my_redpacket_count)
	private TextView count;
	@BindView(id = R.id.my_redpacket_total_money)
	private TextView total_money;
	@BindView(id = R.id.my_redpacket_listview)
	private IListView mIListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.my_redpacket_luckbest_tv)
	private TextView myRedpacketLuckbestTv;
	@BindView(id = R.id.my_redpacket_luckfast_tv)
	private TextView myRedpacketLuckfastTv;
	@BindView(id = R.id.my_redpacket_scrollview)
	private PullToRefreshScrollView mPullToRefreshScrollView;
	@BindView(id = R.id.my_redpacket_title_ll)
	private LinearLayout top_title_ll;
	@BindView(id = R.id.my_redpacket_share, click = true)
	private ImageView myRedpacketShareIV;

	/**
	 * Loads the logged-in user's head image into headimage in initViews.
	 */
	private BitmapManager bitmapManager = new BitmapManager();
	private MyRedpacketListAdapter redpacketListAdapter;
	/**
	 * Shared with the adapter and the click listener. Pages are appended to it, and it is cleared
	 * only when the page-0 response arrives.
	 */
	private List<MyRedpacketListItem> redpacketList;
	private LoginBean mLoginBean;
	private String totalCount;
	private ScrollView mScrollView;
	/**
	 * Next list page to request. It starts at 0 and rises by one after each full page of 30 items.
	 */
	private int page = 0;

	private final int SCROLL_WHAT = 0;
	// Polls the scroll position until it settles, then sets the title bar background
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				// Each MOVE touch posts a check 10 ms later, and a check reposts itself while
				// scrollY keeps changing. The colour is only chosen once two checks in a row see
				// the same position.
				if (lastY == mScrollView.getScrollY()) {
					// The threshold is 20 dp turned into pixels. At a density of 2 that is 40 px,
					// so a resting scrollY of 100 gives the red bar.
					if (mScrollView.getScrollY() > DensityUtils.dip2px(mContext, 20)) {
						top_title_ll.setBackgroundColor(getResources().getColor(R.color.red_fe));
					}else {
						top_title_ll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					}
				} else {
					lastY = mScrollView.getScrollY();
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10);
				}
			}
		}
	};
	private int lastY = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_my_redpacket);
	}

	@Override
	public void initWidget() {
		// mLoginBean is read here before initViews, which needs it for the head image; isLogined
		// then reads the same preference again.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		initViews();
		if (isLogined()) {
			RedPacketHelper.getLuckyMoneyMyCount(this, mLoginBean.id);
			RedPacketHelper.getLuckyMoneyMyList(this, mLoginBean.id, page);
		} else {
			// With no user, isLogined has already started LoginActivity, so only the progress
			// dialog opened in initViews has to be closed.
			cancelProgressDialog();
		}
	}

	@Override
	public void initData() {
	}

	private void initViews() {
		// No response will arrive to close this dialog when the user is not logged in; initWidget
		// cancels it for that case.
		showProgressDialog();
		if (mLoginBean != null) {
			bitmapManager.display(headimage, mLoginBean.headimage);
		}
		redpacketList = new ArrayList<MyRedpacketListItem>();
		redpacketListAdapter = new MyRedpacketListAdapter(mIListView, redpacketList);
		mIListView.setAdapter(redpacketListAdapter);
		mIListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Each row maps by position into redpacketList, whose order matches the adapter
				// because the adapter is refreshed with this same list.
				bundle.putString("id", redpacketList.get(position).getId());
				showActivity(MyRedPacketActivity.this, RedPacketGetDetailActivity.class,bundle);
			}
		});

		// Only pull-up loading is enabled, so the empty onPullDownToRefresh below never fires in
		// this mode.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMyRedPacketData();
			}
		});
		// The inner ScrollView is the view that actually scrolls, so touch and scroll position are
		// read from it rather than from the pull-to-refresh wrapper.
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10);
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls
				// normally.
				return false;
			}
		});

	}

	private void initLayout() {
		// Runs after every list response, success or failure, so an empty list always ends on the
		// NODATA state.
		if (redpacketList != null && redpacketList.size() > 0) {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mIListView.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			mIListView.setVisibility(View.GONE);
		}
	}

	// ------------------------判断是否登陆------------------------------------
	private boolean isLogined() {
		boolean isLogined = true;
		// Re-reads the stored user each time, so a login finished in LoginActivity is picked up on
		// the next call.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			isLogined = false;
		}
		return isLogined;
	}

	// ----------------------获取拆红包数据列表---------------------
	protected void getMyRedPacketData() {
		// Requests the current page, which dispatchNetResponse has already advanced past the last
		// full page.
		if (mLoginBean != null) {
			RedPacketHelper.getLuckyMoneyMyList(this, mLoginBean.id, page);
		}
	}

	// ---------------------处理网络请求回调---------------------
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// Both the dialog and the pull-to-refresh state are reset before the switch, so every
		// response key clears them.
		cancelProgressDialog();
		mPullToRefreshScrollView.onRefreshComplete();
		switch (key) {
		case Constant.ResponseConstant.REDPACKET_MY_COUNT:
			if ("500".equals(responsecode)) {
				try {
					// The "msg" field carries its own JSON text, so it is parsed a second time to
					// reach the count fields.
					JSONObject jsonObject = new JSONObject(new JSONObject(json).optString("msg"));
					
					// A total_count of "3" is shown as "3" followed by the public_number_unit
					// string.
					count.setText(jsonObject.optString("total_count") + getString(R.string.public_number_unit));
					try {
						// A missing or non-numeric total_money throws NumberFormatException, which
						// is caught here so the text is left unchanged and the luck lines below
						// are still set.
						total_money.setText(Utils.formatPrice1(Float.valueOf(jsonObject.optString("total_money"))));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Builds label, tab, coloured total_lagest value, then tab and "次" as HTML, so
					// the count is rendered in the luck-best colour.
					myRedpacketLuckbestTv.setText(Html.fromHtml(Util.jointStrColor(getResources().getString(R.string.red_packet_lucky_best)+"\t", jsonObject.optString("total_lagest"), "\t次", mContext.getResources().getColor(R.color.redpacket_luck_best))));
					myRedpacketLuckfastTv.setText(Html.fromHtml(Util.jointStrColor(getResources().getString(R.string.red_packet_lucky_fast)+"\t", jsonObject.optString("total_earliest"), "\t次", mContext.getResources().getColor(R.color.redpacket_luck_fast))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;
		case Constant.ResponseConstant.REDPACKET_MY_LIST:
			if ("500".equals(responsecode)) {
				if (object != null) {
					List<MyRedpacketListItem> list = (List<MyRedpacketListItem>) object;
					// Only the first page replaces earlier rows; later pages are appended.
					if (page == 0) {
						redpacketList.clear();
					}
					redpacketList.addAll(list);
					redpacketListAdapter.refresh(redpacketList);
					// A full page of 30 means more may exist, so page advances and pull-up stays
					// on. A shorter page, such as 12 rows, turns loading off for good in this
					// screen.
					if (list.size() == 30) {
						this.page++;
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					} else {
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} else {
					mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			initLayout();
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.my_redpacket_title_back:
			finish();
			break;
		case R.id.my_redpacket_share:
			share();
			break;
		}
	}

	private void share() {
		// The app name, logo and the shared text all come from the home result's about entry held
		// by the application.
		AppAboutEntity aboutItem = BaseApplication.getApp().getHomeResult().getAbout();
		String totalMon = total_money.getText().toString();
		String totalcount = count.getText().toString();
		
		// Sharing does nothing unless the about entry and user exist and total_money already holds
		// non-blank text.
		if (aboutItem != null && mLoginBean!= null 
				&& !StringUtils.isNullWithTrim(totalMon)) {
			String shareUrl = ShareUrlUtils.getMyRedPacketShareUrl(mLoginBean.id);
			String content = "我在" + aboutItem.name + "抢到了" + totalcount + "红包,总金额: "+totalMon+"元.";
			// The content string is built from the texts shown on screen, so it repeats whatever
			// the count response last wrote there.
			ShareUtils.getInstance().showImgShare(this, aboutItem.name, content, aboutItem.logoImageUrl, 8, mLoginBean.id,"0",shareUrl);
		}
	}

}
