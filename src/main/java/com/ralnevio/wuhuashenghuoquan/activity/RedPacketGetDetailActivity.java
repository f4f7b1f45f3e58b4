/*
 * Shows one red packet's detail screen: header info, amounts and a paged list of the people who
 * claimed it. Requests go out through RedPacketHelper, and the replies come back to
 * dispatchNetResponse keyed by response constant. Pulling down resets page to 0 and refetches the
 * detail, whose embedded list replaces the rows. Pulling up fetches the next list page and appends
 * it. updateListView advances page only after a full page of 30 rows. A Handler polls the scroll
 * position to tint the title bar once scrolling stops, and hides an animated hint after 30
 * seconds.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.RedpacketDetailListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.RedPacketHelper;
import com.ralnevio.wuhuashenghuoquan.data.red.GetRedPacketPepoleBean;
import com.ralnevio.wuhuashenghuoquan.data.red.RedpacketDetailBean;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketGetDetailActivity extends BaseActivity {

	@BindView(id = R.id.redpacket_detail_listview, click = false)
	private IListView mIListView;
	@BindView(id = R.id.empty_layout, click = false)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.redpacket_detail_scrollview)
	private PullToRefreshScrollView mPullToRefreshScrollView;
	
	@BindView(id = R.id.redpacket_detail_logo)
	private ImageView logoImg;
	@BindView(id = R.id.redpacket_detail_title)
	private TextView title;
	@BindView(id = R.id.redpacket_detail_description)
	private TextView description;
	@BindView(id = R.id.redpacket_detail_money)
	private TextView money;
	@BindView(click = true, id = R.id.redpacket_detail_to_one_shopping)
	private TextView to_one_shopping;
	@BindView(click = true, id = R.id.redpacket_detail_my_record)
	private TextView my_record;
	@BindView(id = R.id.redpacket_detail_not_get_count)
	private TextView not_get_count;
	@BindView(id = R.id.redpacket_detail_get_count)
	private TextView count;
	@BindView(id = R.id.redpacket_detail_sum_money)
	private TextView sum_money;
	@BindView(click = true, id = R.id.redpacket_detail_link)
	private ImageView redpacket_detail_link;
	@BindView(click = true, id = R.id.redpacket_detail_share)
	private ImageView redpacket_detail_share;
	@BindView(click = true, id = R.id.redpacket_detail_title_back)
	private ImageView back;
	@BindView(click = true, id = R.id.redpacket_detail_shop)
	private ImageView redpacket_detail_collection;	
	@BindView(id = R.id.redpacket_detail_title_ll)
	private LinearLayout top_title_ll;
	@BindView(id = R.id.redpacket_point_title)
	private TextView redpacketPointTitle;
	@BindView(id = R.id.redpacket_detail_money_ll)
	private LinearLayout redpacket_detail_money_ll;

	/**
	 * The adapter holds this same list instance. It is cleared when page is 0 and appended to
	 * otherwise.
	 */
	private List<GetRedPacketPepoleBean> redPacketPepoleList;
	private RedpacketDetailListAdapter detailListAdapter;
	/**
	 * Stays null until the first successful detail response, which is why every click branch that
	 * reads it checks for null.
	 */
	private RedpacketDetailBean redpacketDetailBean;

	private LoginBean mLoginBean;
	private BitmapManager bitmapManager = new BitmapManager();

	private ScrollView mScrollView;

	private String id; //红包id

	private Animation animationUtils;// 提示标题的动画

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_redpacket_get_detail);	
	}

	@Override
	public void initData() {
		// When no "id" extra is passed, a fixed id is used instead, so id is never null after this
		// method.
		id = this.getIntent().getStringExtra("id");
		if (id == null) {
			id = "8";
		}
	}

	@Override
	public void initWidget() {
		initViews();
	}

	@Override
	public void widgetClick(View v) {
		switch(v.getId()){
		case R.id.redpacket_detail_to_one_shopping:
			showActivity(this, OneShoppingMainActivity.class);
			break;
		case R.id.redpacket_detail_my_record:
			showActivity(this, MyRedPacketActivity.class);
			break;
		case R.id.redpacket_detail_title_back:
			this.finish();
			System.gc();//释放内存
			break;
		case R.id.redpacket_detail_link:
			// Opens the web view only when the detail has a non-empty url. Otherwise the tap does
			// nothing.
			if(redpacketDetailBean != null && !TextUtils.isEmpty(redpacketDetailBean.getUrl())){//跳转到webview
				Bundle bundle = new Bundle();
				bundle.putString("uri_key", redpacketDetailBean.getUrl());
				bundle.putString("name", redpacketDetailBean.getTitle());
				bundle.putBoolean("shareflag", true);
				showActivity(this, WebViewActivity.class,bundle);
			}
			break;	
		case R.id.redpacket_detail_share:
			if(redpacketDetailBean != null){
				// The share text falls back from description to title to the default text. The
				// image prefers picture, otherwise logo, even if logo is empty.
				String description = "红包分享";
				String imageUrl = "";
				if(!TextUtils.isEmpty(redpacketDetailBean.getDescription())){
					description = redpacketDetailBean.getDescription();
				}else if(!TextUtils.isEmpty(redpacketDetailBean.getTitle())){
					description = redpacketDetailBean.getTitle();
				}
				if(!TextUtils.isEmpty(redpacketDetailBean.getPicture())){
					imageUrl = redpacketDetailBean.getPicture();
				}else{
					imageUrl = redpacketDetailBean.getLogo();
				}
				
				// isLogined opens LoginActivity and returns false when no user is stored, so the
				// share sheet is skipped then.
				if(isLogined()){
		    		String shareUrl = ShareUrlUtils.getRedPacketGetShareUrl(redpacketDetailBean.getId(), mLoginBean.id);
		    		ShareUtils.getInstance().showImgShare(this, redpacketDetailBean.getTitle(), description, imageUrl, 8, mLoginBean.id, redpacketDetailBean.getId(), shareUrl);
				}
			}
			break;
		case R.id.redpacket_detail_shop:
			if(redpacketDetailBean != null && !TextUtils.isEmpty(redpacketDetailBean.getCompany_id())){//进入店铺详情
				Bundle bundle = new Bundle();
				bundle.putString("shop_id", redpacketDetailBean.getCompany_id());
				showActivity(this,FindShopsDetailsActivity.class, bundle);
			}
			break;
		}
	}
	
	private void initViews() {
		showProgressDialog();
		redPacketPepoleList = new ArrayList<GetRedPacketPepoleBean>();
		// The adapter receives the list that updateListView later mutates, and each update is
		// followed by refresh.
		detailListAdapter = new RedpacketDetailListAdapter(mIListView, redPacketPepoleList);
		mIListView.setAdapter(detailListAdapter);
		
		mPullToRefreshScrollView.setMode(Mode.BOTH);// 支持上下拉加载
		mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Resetting page makes updateListView clear the old rows instead of appending the
				// refetched first page.
				page = 0;
				initDataFromThread();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// getListData only sends a request once mLoginBean has been loaded by
				// initDataFromThread or a share tap.
				getListData();
			}
		});
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		// Each move event schedules a SCROLL_WHAT check 10 ms later. Returning false leaves the
		// touch to the scroll view, so scrolling still works.
		mScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10);
				}
				return false;
			}
		});

		animationUtils = AnimationUtils.loadAnimation(this,
				R.anim.red_point_title);
		redpacketPointTitle.setAnimation(animationUtils);
		animationUtils.start();
		mHandler.sendEmptyMessageDelayed(101, 30000);// 30秒后停止动画并隐藏提示标题
	}

	private void initLayout(){
		// Switches between the claim list and the empty view, and hides the record link when there
		// are no rows. It is only called after detail responses, not after list pages.
		if(redPacketPepoleList != null && redPacketPepoleList.size() > 0){
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mIListView.setVisibility(View.VISIBLE);
			my_record.setVisibility(View.VISIBLE);
		}else{
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
			mIListView.setVisibility(View.GONE);
			my_record.setVisibility(View.GONE);
		}
	}
	
	private int page = 0;

	/**
	 * 判断用户是否已经登陆，未登录时跳转到登录页
	 * 
	 * @return false未登录 true已登录
	 */
	private boolean isLogined() {
		// The stored user is re-read on every call, so a login made in LoginActivity is picked up
		// on the next call.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	protected void getListData() {
		if (mLoginBean != null) {
			RedPacketHelper.getLuckyMomenyDetailList(this, id,page);
		}
	}

	@Override
	public void initDataFromThread() {
		// When no user is stored, isLogined opens the login screen, and the else branch stops the
		// progress dialog and refresh indicator that would otherwise keep spinning.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (isLogined() && id != null) {
			RedPacketHelper.getLuckyMomenyDetail(this, id, mLoginBean.id);
		} else {
			cancelProgressDialog();
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// Every response, successful or not, first dismisses the dialog and ends the pull
		// indicator.
		cancelProgressDialog();
		mPullToRefreshScrollView.onRefreshComplete();//取消刷新
		switch (key) {
		case Constant.ResponseConstant.REDPACKET_DETAIL:// 红包详情
			// The code treats "500" as success here. A success with a bean fills the header and
			// replaces the list. Any other result limits pulling to pull-down and toasts the
			// returned object's text.
			if("500".equals(responsecode)){
				if (object != null) {
					redpacketDetailBean = (RedpacketDetailBean) object;
					showDetailData();
					List<GetRedPacketPepoleBean> list = redpacketDetailBean.getGetlist();
					updateListView(list);
				}else{
					mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				}
			}else{
				mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			// Refreshes the empty/list state from the rows now held, whether or not the request
			// succeeded.
			initLayout();
			break;
		case Constant.ResponseConstant.REDPACKET_DETAIL_LIST:// 领取列表
			if("500".equals(responsecode)){
				if (object != null) {
					// The helper returns the page as an untyped object, so the cast relies on it
					// being a list of claim entries.
					List<GetRedPacketPepoleBean> list = (List<GetRedPacketPepoleBean>) object;
					updateListView(list);
				}else{
					mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				}
			}else{
				mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;
		}
	}

	private void showDetailData() {
		if (redpacketDetailBean != null) {
			bitmapManager.display(logoImg,redpacketDetailBean.getLogo());
			title.setText(redpacketDetailBean.getTitle());
			description.setText(redpacketDetailBean.getDescription());			
			// my_money arrives as a string and is parsed to a float before formatting.
			money.setText(Utils.formatPrice1(Float.valueOf(redpacketDetailBean.getMy_money())));		
			sum_money.setText(redpacketDetailBean.getTotal_money() + getString(R.string.public_currency_unit));
			count.setText(redpacketDetailBean.getActual_count() + getString(R.string.public_number_unit));
			// Unclaimed count is total minus claimed. For example, a total of 20 with 12 claimed
			// shows 8.
			int not_get = Integer.valueOf(redpacketDetailBean.getTotal_count()) - Integer.valueOf(redpacketDetailBean.getActual_count());
			not_get_count.setText(not_get + getString(R.string.public_number_unit));
			
			if(TextUtils.isEmpty(redpacketDetailBean.getUrl())){
				redpacket_detail_link.setVisibility(View.GONE);
			}else{
				redpacket_detail_link.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateListView(List<GetRedPacketPepoleBean> list) {
		// Page 0 replaces the contents; later pages add to the end.
		if(page ==0){
			redPacketPepoleList.clear();
		}
		redPacketPepoleList.addAll(list);
		detailListAdapter.refresh(redPacketPepoleList);
		
		// A full page of 30 means more may exist. For example, 30 rows moves page from 0 to 1 and
		// keeps pull-up enabled, while 17 rows leaves page unchanged and allows only pull-down.
		if(list.size() == 30){
			page++;
			mPullToRefreshScrollView.setMode(Mode.BOTH);
		}else{
			mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
		}
	}

	/**
	 * Message code for the scroll-stop poll. The animation-stop message uses 101.
	 */
	private final int SCROLL_WHAT = 0;
	/**
	 * Scroll offset from the previous poll, used to tell when scrolling has stopped.
	 */
	private int lastY = 0;

	// 滚动停止后根据位置切换标题栏背景色
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				// Two equal samples 10 ms apart count as stopped, so the colour is set. Otherwise
				// the new offset is stored and another check is scheduled.
				if (lastY == mScrollView.getScrollY()) {
					// The 20 dp threshold is converted to pixels so the switch point matches
					// across screen densities.
					if (mScrollView.getScrollY() > DensityUtils.dip2px(
							mContext, 20)) {
						top_title_ll.setBackgroundColor(getResources().getColor(R.color.red_fe));
					} else {
						top_title_ll.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					}
				} else {
					lastY = mScrollView.getScrollY();
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10);
				}
			} else if (msg.what == 101) {
				// Cancels and clears the hint animation, drops the reference, and hides the hint
				// title for the rest of the screen's life.
				animationUtils.cancel();
				redpacketPointTitle.clearAnimation();
				animationUtils = null;
				redpacketPointTitle.setVisibility(View.GONE);
			}
		};
	};

}
