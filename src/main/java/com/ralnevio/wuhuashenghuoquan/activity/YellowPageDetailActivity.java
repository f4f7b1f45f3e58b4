/*
 * Shows one yellow-page shop's detail screen. It reads a shop id from the launching intent,
 * requests the shop detail, and fills the name, logo, description, address, distance, phone and
 * comments when dispatchNetResponse receives a successful reply. Clicks go through widgetClick:
 * back is handled before the network check, and the share, collect, call, navigation, map and
 * comment actions run only after it. mYellowPageDetailBean stays null until the first successful
 * detail reply, so the actions that need it check for null first. onActivityResult takes comments
 * back from the discuss screen, replaces the list and requests the detail again.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.YellowPageDiscussItemAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.YellowPageRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黄页详情页面
 */
@SuppressLint("NewApi")
public class YellowPageDetailActivity extends BaseActivity {


	@BindView(click = true, id = R.id.return_iv)
	private ImageView returnIv;

	@BindView(id = R.id.business_name_tv)

	private TextView mBusinessNameTv;
	@BindView(click = true, id = R.id.yellowpage_collect)
	private ImageView collectIv;

	@BindView(click = true, id = R.id.yellowpage_share)

	private ImageView shareIv;
	@BindView(id = R.id.detail_head_iv)
	private CircleImageView detailHeadIv;
	@BindView(id = R.id.detail_name_tv)
	private TextView detailNameTv;

	@BindView(id = R.id.description_tv)
	private TextView descriptionTv;

	@BindView(click = true, id = R.id.new_discuss_rl)
	private RelativeLayout discussRl;

	@BindView(id = R.id.replay_num_tv)
	private TextView replayNumTv;

	@BindView(id = R.id.replay_phone_tv)
	private TextView replayPhoneTv;




	@BindView(id = R.id.new_discuss_lv)
	private IListView mDiscussListView;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.yp_parent_sv)
	private ScrollView parentScrollView;

	@BindView(click = true, id = R.id.call_phone_ll)
	private ImageView mCallPhone;

	@BindView(click = true, id = R.id.daohang_ll)
	private ImageView mDaohang;

	@BindView(click = true, id = R.id.yellowpage_location_layout)
	private LinearLayout mLocation_ll;

	@BindView(id = R.id.address_distance)
	private TextView tv_distance;

	@BindView(id = R.id.yellpage_detail_address)
	private TextView tv_location;

	/**
	 * Kept in a field so the dialog's own confirm callback can dismiss it.
	 */
	private Dialog mCallPhoneDialog;

	/**
	 * Built in initView over mCommentList; setDetailInfo and onActivityResult change that list in
	 * place and then refresh the adapter.
	 */
	private YellowPageDiscussItemAdapter mDiscussItemAdapter;

	@BindView(id = R.id.yellow_content_lay)
	private RelativeLayout mContentLay;

	public static final String YP_SHOP_ID = "shop_id";

	private LoginBean mLoginBean;
	/**
	 * Shop id sent with every request made from this screen and passed on to the discuss screen.
	 */
	private String mShopId;
	private List<CommentEntity> mCommentList;
	private final BitmapManager mImageLoder = new BitmapManager();
	/**
	 * Null until a detail reply with code "500" arrives; addCollection later sets its collect_flag
	 * to "1" locally.
	 */
	private YellowPageDetailBean mYellowPageDetailBean;
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_yellowpage_detail_main);

	}

	@Override
	public void initData() {
		super.initData();
		// May be null here. setCallCountThread uses this cached value, while share and
		// addCollection read it again through isLogined.
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		mCommentList = new ArrayList<CommentEntity>();
		// The YP_SHOP_ID extra defaults to "0". A non-empty "intent.detailId" extra below replaces
		// it: shop_id "12" with intent.detailId "34" gives mShopId "34".
		mShopId = getIntent().getExtras().getString(
				YellowPageDetailActivity.YP_SHOP_ID, "0");
		
		final String tmp = getIntent().getStringExtra(
				"intent.detailId");
		
		if(!StringUtils.isEmpty(tmp)){
			mShopId = tmp;
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();
		// With no network, the error layout is shown and the content hidden. initView is skipped,
		// so no adapter is set and no detail is requested.
		if (!enableNetwork()) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			mContentLay.setVisibility(View.GONE);
			return;
		}
		initView();
		
	}

	/**
	 * 初始化界面数据
	 */
	@SuppressLint("InlinedApi")
	private void initView() {
		// setLayerType exists from API 11, so older versions skip it. The two dash-line views are
		// drawn with a software layer.
		if (Build.VERSION.SDK_INT >= 11) {
			findViewById(R.id.dashline_view).setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);
			findViewById(R.id.dashline_view_1).setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);
		}

		// Every comment row opens the same discuss screen, whatever the position.
		mDiscussListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						goToDiscuss();

					}
				});
		mDiscussItemAdapter = new YellowPageDiscussItemAdapter(mDiscussListView,
				mCommentList, 0);
		mDiscussListView.setAdapter(mDiscussItemAdapter);
		// Requested only after the adapter is set, because setDetailInfo refreshes
		// mDiscussItemAdapter when the reply arrives.
		getShopDetailThread();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// Back is handled before the network check, so it still works offline.
		switch (v.getId()) {
		case R.id.return_iv:
			finish();
			System.gc();
			break;
		default:
			break;
		}

		// If isNetwork() returns false, none of the actions below run.
		if (!isNetwork()) {
			return;
		}

		switch (v.getId()) {
		case R.id.yellowpage_share:
			share();
			break;
		case R.id.yellowpage_collect:
			addCollection();
			break;

		case R.id.call_phone_ll:
			// The number comes from the shown text, which setDetailInfo fills from the
			// public_phone_call resource.
			String phone = replayPhoneTv.getText().toString();

			if (!phone.isEmpty()) {
				// The call is counted before the confirm dialog opens, so a call cancelled in the
				// dialog is still counted.
				setCallCountThread();
				showCallPhone(phone);
			}
			break;

		case R.id.daohang_ll:
			// Navigation needs the shop's coordinates and a positive current position in
			// Constant.Location. Without the shop's coordinates it shows toast_gps_null; with them
			// but no current position it shows toast_gps_has_no_start.
			if (mYellowPageDetailBean == null
					|| mYellowPageDetailBean.longitude == null
					|| mYellowPageDetailBean.latitude == null) {
				ViewInject.toast(getString(R.string.toast_gps_null));

			} else {
				if (Constant.Location.LBS_LATITUDE > 0
						&& Constant.Location.LBS_LONGITUDE > 0) {
					Intent daohangIntent = new Intent(YellowPageDetailActivity.this,
							SimpleGPSNaviActivity.class);
					daohangIntent.putExtra("csl.map.lat",
							mYellowPageDetailBean.latitude);
					daohangIntent.putExtra("csl.map.lng",
							mYellowPageDetailBean.longitude);
					startActivity(daohangIntent);

				} else {
					ViewInject.toast(getString(R.string.toast_gps_has_no_start));
				}

			}

			break;
		case R.id.yellowpage_location_layout:
			if (mYellowPageDetailBean == null || mYellowPageDetailBean.latitude == null || mYellowPageDetailBean.longitude == null) {
				ViewInject.toast(getString(R.string.toast_gps_null));
				return;
			}
			Intent intent = new Intent(this, MapActivity.class);
			// Unlike the navigation case, the coordinates here go through Double.valueOf, and
			// csl.map.lbs is set to false.
			intent.putExtra("csl.map.lat", Double.valueOf(mYellowPageDetailBean.latitude));
			intent.putExtra("csl.map.lng", Double.valueOf(mYellowPageDetailBean.longitude));
			intent.putExtra("csl.map.lbs", false);
			startActivity(intent);

			break;
		case R.id.new_discuss_rl:
			goToDiscuss();
			break;
		default:
			break;
		}

	}

	/**
	 * 转到评论页
	 */
	private void goToDiscuss() {

		Intent intent = new Intent(this,
				YellowPageDiscussActivity.class);
		intent.putExtra(YP_SHOP_ID, mShopId);
		intent.putExtra("comment_type", 2);
		// 0x0c9 is 201. onActivityResult checks the result code against the same value, not the
		// request code.
		intent.putExtra("where_in", 0x0c9);
		startActivityForResult(intent,
				0x0c9);
	}

	/**
	 * 电话咨询
	 * 
	 * @param phone
	 *            拨打的电话
	 */
	private void showCallPhone(final String phone) {

		mCallPhoneDialog = DialogUtils.ComfirmDialog.showCallPhoneDialog(
				mContext, phone, new DialogCallBack() {

					@Override
					public void onCallBack() {
						mCallPhoneDialog.dismiss();

						// ACTION_CALL dials at once with the tel: URI, without opening the dialer
						// first.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						mActivity.startActivity(intent);
						System.gc();

					}
				});
	}

	/**
	 * 判断是否已经登录
	 * 
	 * @return
	 */
	private boolean isLogined() {
		// The login is read again on each call, so a login made from this page counts. Returning
		// false also opens the login screen, so callers just return.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;

	}

	/**
	 * 设置基本信息
	 * 
	 * @param yellowPageDetailEntity
	 *            详情bean
	 */
	private void setDetailInfo(YellowPageDetailBean yellowPageDetailEntity) {

		// Distance is left blank when the shop has no coordinates or the current longitude is not
		// positive. Otherwise Util.getDistance takes the current longitude and latitude, then the
		// shop's longitude and latitude, in that order.
		if (yellowPageDetailEntity.longitude == null
				|| yellowPageDetailEntity.latitude == null
				|| Constant.Location.LBS_LONGITUDE <= 0) {
			tv_distance.setText(null);
		} else {
			tv_distance
					.setText(Util.getDistance(Constant.Location.LBS_LONGITUDE,
							Constant.Location.LBS_LATITUDE,
							Double.valueOf(yellowPageDetailEntity.longitude),
							Double.valueOf(yellowPageDetailEntity.latitude)));

		}
		// Reads the field rather than the parameter. dispatchNetResponse sets the field to the
		// same bean just before calling this.
		if(mYellowPageDetailBean.collect_flag.equals("1")){ //已收藏显示不可点击
			collectIv.setImageResource(R.drawable.cs_forum_detail_collection_collected);
		}
		tv_location.setText(yellowPageDetailEntity.address);

		// comment_count is parsed with Integer.valueOf before it is formatted into the resource
		// string.
		final String formatCommentCount = ResourceFormat.formatStrResource(
				mContext, R.string.yellow_page_detail_comments_num,
				Integer.valueOf(yellowPageDetailEntity.comment_count));
		replayNumTv.setText(formatCommentCount);

		final String formatTelephone = ResourceFormat.formatStrResource(
				mContext, R.string.public_phone_call,
				yellowPageDetailEntity.telephone);
		replayPhoneTv.setText(formatTelephone);

		descriptionTv.setText(yellowPageDetailEntity.description);
		mBusinessNameTv.setText(yellowPageDetailEntity.shop_name);
		mImageLoder.display(detailHeadIv, yellowPageDetailEntity.logo_pic);

		// Clear then addAll replaces the shared list, so each reply shows only the comments that
		// reply carries.
		mCommentList.clear();
		mCommentList.addAll(yellowPageDetailEntity.comments);
		mDiscussItemAdapter.refresh(mCommentList);

		// Posted 100 ms later instead of running at once, so the scroll to the top comes after the
		// refreshed list has had time to lay out.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 滚动到最顶端
				parentScrollView.scrollTo(0, 0);
			}
		}, 100);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 0x0c9 with data is handled. The returned comments replace the
		// whole list, and the detail is read again for the comment count.
		if (resultCode == 0x0c9 && data != null) {
			@SuppressWarnings("unchecked")
			List<CommentEntity> comments = (List<CommentEntity>) data
					.getSerializableExtra("newComment");

			mCommentList.clear();
			mCommentList.addAll(comments);
			mDiscussItemAdapter.refresh(mCommentList);
			getShopDetailThread();
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		// Sharing needs the loaded detail and a login. The share URL is built from the shop id and
		// the user id, and 4 is the type passed to ShareUtils.
		if (mYellowPageDetailBean == null) {
			return;
		}
		if (!isLogined()) {
			return;
		}
		String shareUrl = ShareUrlUtils
				.getYellowPageDetailShareUrl(mYellowPageDetailBean.shopid,
						mLoginBean.id);
		List<String> imageList = Arrays.asList(mYellowPageDetailBean.logo_pic);
		ShareUtils.getInstance().showImgShare(this,
				mYellowPageDetailBean.shop_name,
				mYellowPageDetailBean.description, imageList,
				4, mLoginBean.id,
				String.valueOf(mYellowPageDetailBean.shopid), shareUrl);
	}

	/**
	 * 获取商家详情
	 */
	private void getShopDetailThread() {
		// The reply is handled in dispatchNetResponse under APP_YELLOWPAGE_DETAIL.
		YellowPageRequestHelper.getShopDetail(this, mShopId);

	}

	/**
	 * 拨打电话记数
	 */
	private void setCallCountThread() {
		// Sent as user "0" when no cached login or id exists; this does not open the login screen.
		String userId = "0";
		if (null != mLoginBean
				&& !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		YellowPageRequestHelper.setCallCount(YellowPageDetailActivity.this, userId,
				mShopId);

	}

	/**
	 * 添加收藏
	 */
	private void addCollection() {

		if (mYellowPageDetailBean == null) {
			return;
		}

		// The already-collected check comes before the login check, so a collected shop never
		// opens the login screen.
		if(mYellowPageDetailBean.collect_flag.equals("1")){
			ViewInject.toast(getString(R.string.toast_has_collected));
			return;
		}

		if (!isLogined()) {
			return;
		}

		// The shop id is parsed to an int, and type 2 is sent. The reply comes back under
		// APP_COLLECT_ADD.
		CommonRequestHelper.collection(this,
				Integer.valueOf(mYellowPageDetailBean.shopid), 2, mLoginBean.id);

	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String response, Object bean) {
		// The progress dialog is cancelled for every reply, whatever the key.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_YELLOWPAGE_DETAIL:
			// "500" marks success for each of the three keys handled here.
			if (responsecode.equals("500")) {
				mYellowPageDetailBean = (YellowPageDetailBean) bean;
				setDetailInfo(mYellowPageDetailBean);
			} else {
				ViewInject.toast(getString(R.string.exception_find_good_data_get_fail));
			}
			break;

		case Constant.ResponseConstant.APP_COLLECT_ADD:
			if ("500".equals(responsecode)) {
				ViewInject.toast(getString(R.string.toast_collect_success));
				// Set locally so a second tap stops at the already-collected check without a new
				// request.
				mYellowPageDetailBean.collect_flag = "1";
				collectIv.setImageResource(R.drawable.cs_forum_detail_collection_collected);
			} else {
				// On failure the bean's text is shown as the message.
				ViewInject.toast(bean.toString());
			}
			break;
		case Constant.ResponseConstant.APP_SHARE:
			if ("500".equals(responsecode)) {
				String add_jifen;
				if (bean != null) {
					JSONObject jsonObject = null;
					try {
						// The reply is parsed twice: the outer object's "msg" field holds another
						// JSON text, and add_jifen is read from that. A value of "5" gives a toast
						// with 5 points, while "0" or empty shows nothing.
						jsonObject = new JSONObject(response);
						jsonObject = new JSONObject(jsonObject.optString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					add_jifen = jsonObject.optString("add_jifen");
					if (!StringUtils.isEmpty(add_jifen) && Integer.valueOf(add_jifen) > 0) {
						String formatSortStr = "分享获得" + add_jifen + "个"
								+ Constant.TypeLable.TYPE_LABLE_JIFEN;
						ViewInject.toast(formatSortStr);
					}

				}
			} else if ("501".equals(responsecode)) {
				ViewInject
						.toast(getString(R.string.exception_toast_member_no_exits));
			} else if ("504".equals(responsecode)) {
				String formatSortStr = "分享成功,"
						+ Constant.TypeLable.TYPE_LABLE_JIFEN
						+ "获取已达今日最大次数";
				ViewInject.toast(formatSortStr);
			}

			break;
		default:
			break;
		}

	}

}
