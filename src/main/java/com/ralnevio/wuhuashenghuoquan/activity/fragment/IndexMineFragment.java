/*
 * Shows the signed-in user's profile tab: header info, order and cart badges, points, balance and
 * a daily sign-in button. initData reads the cached LoginBean, initWidget fills the header from
 * it, and every onStart requests per-user counts whose reply reaches dispatchNetResponse. Taps go
 * through widgetClick, which checks network and login before opening a screen or sending the
 * sign-in request. A local broadcast reloads the cached user whenever login state changes.
 * mLoginBean is the state all these paths share, and a successful sign-in writes it back to both
 * the preferences and the application object.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.CartActivity;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineCollectActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineCouponActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineSelfSettingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyIssueActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyMoneyActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOneShoppingActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.MyCountBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexMineFragment extends BaseFragment {

	@BindView(id = R.id.mine_address_tv)
	private TextView addressTv;
	@BindView(id = R.id.cart_count_number_tv)
	private TextView cartCountNumberTv;
	@BindView(id = R.id.completed_number_tv)
	private TextView completedNumberTv;
	@BindView(id = R.id.jifen_title)
	private TextView jifenTitleTv;
	@BindView(id = R.id.jifen_number_tv)
	private TextView jifenNumberTv;
	@BindView(id = R.id.my_money_tv)
	private TextView myMoneyTv;
	@BindView(id = R.id.nick_name_tv)
	private TextView nickNameTv;
	@BindView(id = R.id.payment_number_tv)
	private TextView paymentNumberTv;
	@BindView(id = R.id.reveiving_number_tv)
	private TextView reveivingNumberTv;
	@BindView(id = R.id.sendout_number_tv)
	private TextView sendoutNumberTv;
	@BindView(id = R.id.sign_number_day)
	private TextView signNumberDayTv;
	@BindView(id = R.id.my_head_img)
	private CircleImageView myHeadImg;

	@BindView(id = R.id.my_self_info)
	private LinearLayout mySelfInfo;
	@BindView(id = R.id.my_login_tv)
	private TextView myLoginTv;
	@BindView(id = R.id.sex_img)
	private ImageView sexImage;
	@BindView(click = true, id = R.id.my_order_item)
	private RelativeLayout allOrderItemRl;

	@BindView(click = true, id = R.id.my_shoppcart_item)
	private RelativeLayout shoppCartItemRl;
	@BindView(click = true, id = R.id.my_money_item)
	private RelativeLayout mMyMoneyItem;
	@BindView(click = true, id = R.id.my_collect_item)
	private RelativeLayout collectItemRl;
	@BindView(click = true, id = R.id.my_coupon_item)
	private RelativeLayout couponItemRl;
	@BindView(click = true, id = R.id.my_jifen_item)
	private RelativeLayout my_xiaofei_item;
	@BindView(click = true, id = R.id.my_more_item)
	private RelativeLayout moreItem;
	@BindView(click = true, id = R.id.head_parent_rl)
	private RelativeLayout headParentRl;
	@BindView(click = true, id = R.id.payment_item)
	private RelativeLayout paymentItemLl;
	@BindView(click = true, id = R.id.loadsend_item)
	private RelativeLayout loadsendItemLl;
	@BindView(click = true, id = R.id.loadreceive_item)
	private RelativeLayout loadreceiveItemLl;
	@BindView(click = true, id = R.id.endreceive_item)
	private RelativeLayout endreceiveItemLl;
	@BindView(click = true, id = R.id.my_oneshop_item)
	private RelativeLayout myOneShopItem;
	@BindView(click = true, id = R.id.my_issuce_item)
	private RelativeLayout issuceItemRl;
	@BindView(click = true, id = R.id.my_sign_tv)
	private TextView mySignTv;
	@BindView(click = true, id = R.id.my_xiaofei_item)
	private RelativeLayout mXiaofeiItem;

	/**
	 * Last successful count reply. The sign-in handler adds earned points to its score, so before
	 * the first reply arrives a sign-in leaves the points text unchanged.
	 */
	private MyCountBean myCountBean;

	private BitmapManager mImageLoder = new BitmapManager();
	/**
	 * widgetClick replaces this on every click, so extras set by an earlier click never carry over
	 * to the next screen.
	 */
	private Intent intent;
	/**
	 * Null means logged out. It is set in initData and by the login broadcast, and a successful
	 * sign-in changes its fields.
	 */
	private LoginBean mLoginBean;

	private LocalBroadcastManager mBroadcastManager;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// With a null parent, the root view's layout_* attributes from the XML are not applied.
		return inflater.inflate(R.layout.csl_activity_tab_mine, null);
	}

	@Override
	protected void initData() {
		super.initData();
		intent = new Intent();
		// initWidget and getMyCountThread both read this cached user, so it must be loaded before
		// they run.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	protected void initWidget(View parentView) {
		// The title uses the same points label constant that prefixes the points count text, so
		// both read alike.
		jifenTitleTv.setText("我的" + Constant.TypeLable.TYPE_LABLE_JIFEN);

		// signed: 0 未签到, 1 已签到
		if (mLoginBean != null
				&& mLoginBean.signed == 0) {
			mySignTv.setText("今日签到");
		} else if (mLoginBean != null
				&& mLoginBean.signed == 1) {
			mySignTv.setText("已签到");
		}

		// When logged out nothing changes here, so the layout's default visibility of the profile
		// block and login prompt stands.
		if (mLoginBean != null) {
			mySelfInfo.setVisibility(View.VISIBLE);
			myLoginTv.setVisibility(View.GONE);
			setPersonInfo(mLoginBean);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Counts are fetched again each time the fragment starts, so badges reflect changes made
		// on the order or cart screens; nothing is requested when logged out.
		getMyCountThread();
	}

	private void setPersonInfo(LoginBean loginBean) {
		nickNameTv.setText(loginBean.nickname);
		// A null or empty city shows the "unknown" placeholder instead of a blank.
		if (loginBean.city != null && !loginBean.city.equals("")) {
			addressTv.setText(loginBean.city);
		} else {
			addressTv.setText("未知");
		}
		signNumberDayTv.setText("已签到" + loginBean.sign_count + "天");
		mImageLoder.display(myHeadImg, loginBean.headimage);
		// sex: 1 男, 2 女
		if (loginBean.sex == 1) {
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cs_forum_detail_man));
		} else if (loginBean.sex == 2) {
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageDrawable(getResources().getDrawable(
					R.drawable.cs_forum_detail_woman));
		} else {
			sexImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void widgetClick(View v) {
		if (!isNetwork()) {
			return;
		}
		// Only the sign-in case clears this, because it sends a request instead of opening a
		// screen.
		boolean isSkip = true;
		// The more row is the only one open to logged-out users; every other id must pass isLogin,
		// which opens the login screen and ends the click.
		switch (v.getId()) {
		case R.id.my_more_item:
			break;
		default:
			if (!isLogin()) {
				return;
			}
			break;
		}

		intent = new Intent();
		switch (v.getId()) {
		case R.id.head_parent_rl:
			intent.setClass(mContext, MineSelfSettingActivity.class);
			break;
		// The four order rows pass "code" 1 to 4, matching order1 to order4, whose counts
		// setMyCountVisibility shows on the same rows; only the first two also pass isMy.
		case R.id.payment_item:
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("isMy", true);
			intent.putExtra("code", 1);
			break;
		case R.id.loadsend_item:
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("isMy", true);
			intent.putExtra("code", 2);
			break;
		case R.id.loadreceive_item:
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("code", 3);
			break;
		case R.id.endreceive_item:
			intent.setClass(mContext, MyOrderActivity.class);
			intent.putExtra("code", 4);
			break;
		case R.id.my_sign_tv:

			// mLoginBean is non-null here because the login check passed. An unsigned user
			// triggers the request; otherwise a toast says they already signed in today.
			if (mLoginBean.signed == 0) {
				getSign(mLoginBean.id);
			} else {
				ViewInject.toast("您今天已经签到过了.");
			}
			isSkip = false;
			break;
		case R.id.my_money_item:
			intent.setClass(mContext, MyMoneyActivity.class);
			break;
		case R.id.my_collect_item:
			intent.setClass(mContext, MineCollectActivity.class);
			break;
		case R.id.my_shoppcart_item:
			intent.setClass(mContext, CartActivity.class);
			break;
		case R.id.my_oneshop_item:
			intent.setClass(mContext, MyOneShoppingActivity.class);
			break;
		case R.id.my_issuce_item:
			intent.setClass(mContext, MyIssueActivity.class);
			break;
		case R.id.my_coupon_item:
			intent.setClass(mContext, MineCouponActivity.class);
			break;
		case R.id.my_jifen_item:
			// The points and spending rows both open WebViewActivity with a page address carrying
			// the member id, and pass the screen title under "name".
			String uri = "http://web.example/wweb_8/jf_lottery.php?accid=78&member_id="
					+ mLoginBean.id;
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra("uri_key", uri);
			intent.putExtra("name", "我的" + Constant.TypeLable.TYPE_LABLE_JIFEN);
			break;
		case R.id.my_xiaofei_item:
			String uri_xiao = "http://web.example/wweb_8/cost.php?accid=78&member_id="
					+ mLoginBean.id;
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra("uri_key", uri_xiao);
			intent.putExtra("name", "我的消费");
			break;
		case R.id.my_more_item:
			intent.setClass(mContext, MoreActivity.class);
			break;
		default:
			break;
		}
		if (isSkip) {
			startActivity(intent);
		}
	}

	/**
	 * 判断是否登录，未登录时跳转到登录页
	 */
	private boolean isLogin() {
		// Starts LoginActivity and returns false when no user is cached, so the caller drops the
		// click.
		if (mLoginBean == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			return false;
		} else {
			return true;
		}
	}

	private void getSign(String userId) {
		// The reply arrives in dispatchNetResponse under APP_SIGN_INFO.
		MineRemoteRequestHelper.getSignInfo(this, userId);
	}

	@Override
	protected void dispatchNetResponse(String responseCode, int requestType,
			String json, Object dataBean) {
		// Only the count and sign-in request types are handled; every other type is ignored.
		switch (requestType) {
		// 获取我的统计数据
		case Constant.ResponseConstant.MY_GET_COUNT_TYPE:
			// Only code "500" is taken as success; any other code leaves the badges as they were.
			if (responseCode.equals("500")) {
				myCountBean = (MyCountBean) dataBean;
				setMyCountVisibility(true, myCountBean);
			}
			break;
		// 签到
		case Constant.ResponseConstant.APP_SIGN_INFO:
			if (responseCode.equals("500")) {
				// Both default to 0, so a missing or malformed body still marks the user signed
				// with a count of 0 and no added points. If sign_count parses but add_jifen fails,
				// the count is kept and the added points stay 0.
				int sign_count = 0, add_jifen = 0;
				if (dataBean != null) {
					try {
						JSONObject jsonObj = new JSONObject(
								dataBean.toString());
						sign_count = jsonObj.getInt("sign_count");
						add_jifen = jsonObj.getInt("add_jifen");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Saving to both the preferences and the application means the next initData and
				// other screens see signed = 1.
				mLoginBean.sign_count = sign_count;
				mLoginBean.signed = 1;
				mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
				mAppcation.setLoginBean(mLoginBean);
				signNumberDayTv.setText("已签到" + mLoginBean.sign_count + "天");
				mySignTv.setText("已签到");
				// Example: score "120" and add_jifen 5 show the label followed by ":125". A
				// non-numeric score is caught and leaves the text as it was. myCountBean.score
				// itself is not changed, so the next count reply shows the server's value.
				if (myCountBean != null && !TextUtils.isEmpty(myCountBean.score)) {
					try {
						int currentnumber = Integer.valueOf(myCountBean.score)
								+ add_jifen;
						jifenNumberTv.setVisibility(View.VISIBLE);
						jifenNumberTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN
								+ ":" + currentnumber);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				ViewInject
						.toast(getString(R.string.toast_mine_sign_success));
			} else {
				// On failure the text of dataBean is shown as a long toast; with no body nothing
				// is shown.
				if (dataBean != null) {
					ViewInject.longToast(dataBean.toString());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void unRegisterBroadcast() {
		// Uses the manager created in registerBroadcast, so registration must have happened before
		// this call.
		mBroadcastManager.unregisterReceiver(mLoginChangeBroadCast);
	}

	@Override
	protected void registerBroadcast() {
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter mIntentFilter = new IntentFilter();
		// Senders must use exactly this action string for the receiver to react.
		mIntentFilter.addAction("csl.loginchangstate.broadcast");
		mBroadcastManager.registerReceiver(mLoginChangeBroadCast, mIntentFilter);
	}

	private BroadcastReceiver mLoginChangeBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("csl.loginchangstate.broadcast".equals(action)) {
				// The user is reloaded from preferences rather than read from the intent, so the
				// sender must save the new login state before broadcasting.
				mLoginBean = (LoginBean) mUserPreference
						.getObject("APP_USER_KEY");
				if (mLoginBean != null) {
					mySelfInfo.setVisibility(View.VISIBLE);
					myLoginTv.setVisibility(View.GONE);
					if (mLoginBean.signed == 1) {
						mySignTv.setText("已签到");
					} else if (mLoginBean.signed == 0) {
						mySignTv.setText("今日签到");
					}
					setPersonInfo(mLoginBean);
				} else {
					// On logout the profile block is hidden and the login prompt shown, the head
					// image and sign text are reset and every badge is hidden; the old nickname
					// and city stay in their hidden views.
					mySelfInfo.setVisibility(View.GONE);
					myLoginTv.setVisibility(View.VISIBLE);
					myHeadImg.setImageDrawable(getResources().getDrawable(
							R.drawable.cs_my_head_default_icon));
					mySignTv.setText("今日签到");
					setMyCountVisibility(false, null);
				}
			}
		}
	};

	private void getMyCountThread() {
		// Nothing is requested while logged out. Otherwise the request is started on a new thread
		// and its reply comes back as MY_GET_COUNT_TYPE.
		if (mLoginBean == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				MineRemoteRequestHelper.getMyCount(IndexMineFragment.this,
						mLoginBean.id);
			}
		}).start();
	}

	/**
	 * When isShowing is false every badge is hidden whatever the bean is; when it is true and the
	 * bean is null the badges are left unchanged.
	 */
	private void setMyCountVisibility(boolean isShowing, MyCountBean myCountBean) {
		if (isShowing) {
			if (myCountBean != null) {
				// Each order count appears only when positive and is formatted by Util.pioNum; the
				// cart count below is shown as the plain number.
				if (myCountBean.order1 > 0) {
					paymentNumberTv.setVisibility(View.VISIBLE);
					paymentNumberTv.setText(Util.pioNum(myCountBean.order1));
				} else {
					paymentNumberTv.setVisibility(View.GONE);
				}

				if (myCountBean.order2 > 0) {
					sendoutNumberTv.setVisibility(View.VISIBLE);
					sendoutNumberTv.setText(Util.pioNum(myCountBean.order2));
				} else {
					sendoutNumberTv.setVisibility(View.GONE);
				}

				if (myCountBean.order3 > 0) {
					reveivingNumberTv.setVisibility(View.VISIBLE);
					reveivingNumberTv.setText(Util.pioNum(myCountBean.order3));
				} else {
					reveivingNumberTv.setVisibility(View.GONE);
				}

				if (myCountBean.order4 > 0) {
					completedNumberTv.setVisibility(View.VISIBLE);
					completedNumberTv.setText(Util.pioNum(myCountBean.order4));
				} else {
					completedNumberTv.setVisibility(View.GONE);
				}
				if (myCountBean.cart > 0) {
					cartCountNumberTv.setVisibility(View.VISIBLE);
					cartCountNumberTv.setText(String.valueOf(myCountBean.cart));
				} else {
					cartCountNumberTv.setVisibility(View.GONE);
				}
				// Points are hidden only when null or exactly "0"; an empty string or "0.0" still
				// shows the label. Balance uses TextUtils.isEmpty, so an empty value is hidden
				// too, and its text gets the gold label appended.
				if (myCountBean.score != null
						&& !myCountBean.score.equals("0")) {
					jifenNumberTv.setVisibility(View.VISIBLE);
					jifenNumberTv
							.setText((Constant.TypeLable.TYPE_LABLE_JIFEN + ":")
									+ myCountBean.score);
				} else {
					jifenNumberTv.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(myCountBean.balance)
						&& !myCountBean.balance
								.equals("0")) {
					myMoneyTv.setVisibility(View.VISIBLE);
					myMoneyTv.setText(myCountBean.balance
							+ Constant.TypeLable.TYPE_LABLE_GOLD);
				} else {
					myMoneyTv.setVisibility(View.GONE);
				}
			}
		} else {
			paymentNumberTv.setVisibility(View.GONE);
			sendoutNumberTv.setVisibility(View.GONE);
			reveivingNumberTv.setVisibility(View.GONE);
			reveivingNumberTv.setVisibility(View.GONE);
			cartCountNumberTv.setVisibility(View.GONE);
			completedNumberTv.setVisibility(View.GONE);
			jifenNumberTv.setVisibility(View.GONE);
			myMoneyTv.setVisibility(View.GONE);
		}
	}
}
