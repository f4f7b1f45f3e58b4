/*
 * Lists the logged-in user's coupons for one coupon state and acts on a tapped row according to
 * that state. In state 0 a tap claims the coupon. In state 2 a tap asks to delete it. In state 3
 * with the use flag set, a tap hands the coupon back to the calling activity if the order amount
 * reaches the coupon's threshold. Requests go through MineRemoteRequestHelper with this fragment
 * as the receiver, and dispatchNetResponse handles the replies by key, linked to the taps through
 * delPosition and the queue of pending claim ids.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.MineCouponListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.CouponBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public class MineCouponFragment extends BaseFragment {
	/**
	 * Argument key for the coupon state read in initData; when it is absent the state is -1, which
	 * matches no tap branch.
	 */
	public static final String KEY_TYPE = "state";
	/**
	 * Argument key for the use-coupon flag; the flag only matters when the state is 3.
	 */
	public static final String KEY_USE_COUPON="userCoupon";
	
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.coupon_listview)
	private PullToRefreshList mRefreshLayout;
	
	private List<CouponBean> mDataList;
	private ListHelper mListHelper;
	/**
	 * Holds ListHelper's page number as it was when the last list request was sent.
	 */
	private int page = 0;
	private LoginBean mLoginBean;
	/**
	 * The coupon state: it picks the tap behaviour, is sent with the list request and is passed to
	 * the adapter.
	 */
	private int ctype=0;
	private Handler mHandler = new Handler();
	private Dialog mDelDialog;
	/**
	 * Set on every tap. After each delete reply it goes back to -1, and the reply removes a row
	 * only while this is above -1.
	 */
	private int delPosition;
	/**
	 * Id of the latest claim request; it is reset to -1 once a claim reply arrives.
	 */
	private int mCurrentCouponByUse ;
	private boolean userCoupon;
	
    //将订单中的商品总价传入coupon fragment
	private float goodsAmount=0;
	/**
	 * Queue of claimed ids. getCoupon appends and each claim reply takes the head. Example: taps
	 * on ids 7 then 9 give [7, 9], so the first reply acts on 7.
	 */
	private List<Integer> mPendingCouponIds = new ArrayList<Integer>();
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_coupon_listview, container,
				false);
	}

	@Override
	protected void initData() {
		super.initData();
		// The amount keeps its fraction. Blank or unparsable text leaves it at 0.
		String goodsAmountStr=getArguments().getString("goodsAmount");
		if(!StringUtils.isNullWithTrim(goodsAmountStr)){
			try {
				goodsAmount=Float.parseFloat(goodsAmountStr);
			} catch (Exception e) {
			}
		}
		
		// A missing argument gives -1, so a tap on any row does nothing.
		ctype=getArguments().getInt("state", -1);
		userCoupon=getArguments().getBoolean("userCoupon", false);
		// Read once. isLogined relies on this value for every request.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mDataList = new ArrayList<CouponBean>();
		mListHelper = new ListHelper(mRefreshLayout);
		mListHelper.setHandler(mHandler);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		initListView(parentView);
	}
	
	private void initListView(View parentView) {
		mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {
			@Override
			public void onLoading() {
				// A load-more fetches whatever page ListHelper reports at that moment.
				getCouponListData(false);
			}
		});
		mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mListHelper.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The network response for key 4867 uses this to find the row to remove.
				delPosition = position;
				
				if (ctype == 0) {
					// 领取优惠券
					getCoupon(mDataList.get(delPosition).getId());
				}
				if(ctype==3&&userCoupon){
					// 点击使用优惠券领取
					CouponBean bean=mDataList.get(position);
					// A blank or unparsable required_money stays 0, so the coupon always
					// qualifies. Both sides are compared with their fractions kept.
					int mreqMoney=0;
					float reqMoneyValue=0;
					String reqMoney=bean.getRequired_money();
					if(!StringUtils.isNullWithTrim(reqMoney)){
						try {
							reqMoneyValue=Float.parseFloat(reqMoney);
							mreqMoney=(int) reqMoneyValue;
						} catch (Exception e) {
						}
					}
					// Example: a threshold of 50.5 against a goods amount of 60 returns the coupon
					// and finishes the activity, while against 50 it shows the tip instead.
					if(reqMoneyValue<=goodsAmount){
						Intent intent=new Intent();
						intent.putExtra("coupon", bean);
						mActivity.setResult(Constant.ActivityResult.RESULT_COUPON_CODE, intent);
						mActivity.finish();
					}else{
						// The tip shows the truncated threshold, so 50.5 appears as 50.
						String tip = ResourceFormat.formatStrResource(getString(R.string.coupon_item_description3), mreqMoney+"");
						ViewInject.toast(mContext, tip);
					}
				}
				// 删除过期的优惠券
				if (ctype == 2) {
					 showDelDialog();
				}
			}
		});
		mListHelper.setDatas(mDataList);
		// The adapter and ListHelper share the same mDataList, so a removal followed by refresh
		// changes what is shown.
		mListHelper.setAdapter(new MineCouponListAdapter(mListHelper.getListView(), mDataList,ctype));
		refreshData();
	}

	/**
	 * Returns true only when a login with a non-empty id is stored. Otherwise it opens
	 * LoginActivity and returns false, and each request method then returns without sending
	 * anything.
	 */
	public boolean isLogined() {
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			return true;
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			return false;
		}
	}

	/**
	 * 删除对话框
	 */
	private void showDelDialog() {
		// Confirming deletes the coupon at delPosition, then dismisses the dialog and drops the
		// reference to it.
		mDelDialog = DialogUtils.ComfirmDialog.showCouponDeleteDialog(mContext,
				new DialogCallBack() {
					@Override
					public void onCallBack() {
						OLog.d("TAG","size: "+mDataList.size()+" , "+delPosition);
						
						delPastCoupon(mDataList.get(delPosition).getId());
						mDelDialog.dismiss();
						mDelDialog = null;
					}
				});
	}

	private void refreshData() {
		// Going back to page 0 first makes a refresh reload the first page, not the next one.
		mListHelper.setPageNo(0);
		getCouponListData(false);
	}

	/**
	 * 删除过期优惠券
	 * @param couponId
	 */
	private void delPastCoupon(int couponId) {
		if (!isLogined()) {
			return;
		}
		MineRemoteRequestHelper.delCouponList(this, mLoginBean.id, couponId+"");
	}

	/**
	 * 获取优惠券的列表
	 * @param iscache
	 */
	private void getCouponListData(boolean iscache) {
		if (!isLogined()) {
			return;
		}
		page = mListHelper.getPageNo();
		// The cache flag is passed through unchanged; every caller here passes false.
		MineRemoteRequestHelper.getCouponList(this, mLoginBean.id, ctype+"", page+"", iscache);
	}

	/**
	 * 领取优惠券接口
	 * @param couponId
	 */
	private void getCoupon(int couponId) {

		if (!isLogined()) {
			return;
		}
		mCurrentCouponByUse=couponId;
		// The id is queued only after the login check, so the queue holds only ids whose request
		// was actually sent.
		mPendingCouponIds.add(couponId);
		MineRemoteRequestHelper.gantCouponList(this, mLoginBean.id, couponId+"");
	};
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		// The progress dialog is cancelled whatever the reply key.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_COUPON_LIST:
			// "500" is treated as success for all three reply keys.
			if (responsecode.equals("500")) {
				if (object == null&&(mDataList==null||mDataList.size()<=0)) {
					ListNoDataHelper.setCouponListNoDataTips(mRefreshLayout,
							mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
					mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshData();
						}
					});
					// This break leaves only the switch, so the pull-refresh completion calls at
					// the end still run.
					break;
				}
				List<CouponBean> tmp=(List<CouponBean>) object;
				mListHelper.updateData(tmp);

			} else if(responsecode.equals("-2")){
				// "-2" shows the network-error state in place of the list.
				mListHelper.loadingComplate();
				ListNoDataHelper.setCouponListNoDataTips(mRefreshLayout,
						mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
			}else {
				// For other codes the empty state is shown only when a payload is present, using
				// its text as the message.
				if(object!=null){
					mListHelper.loadingComplate();
					ListNoDataHelper.setCouponListNoDataTips(mRefreshLayout,
							mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA,
							object.toString());
				}
			}
			break;
		case Constant.ResponseConstant.APP_COUPON_DELETE:
			if (responsecode.equals("500")) {
				ViewInject.toast(getString(R.string.toast_delete_success));
				if(delPosition > -1){
					mDataList.remove(delPosition);
					mListHelper.getAdapter().refresh(mDataList);
				}
			} else {
				ViewInject.toast(getString(R.string.exception_toast_delete_fail));
			}
			delPosition = -1;
			break;
		case Constant.ResponseConstant.APP_COUPON_GANT:
			// The head is taken before the code is checked, so a failed claim also uses up its id
			// and later replies stay matched to their requests.
			int claimedId = mPendingCouponIds.isEmpty() ? -1 : mPendingCouponIds.remove(0);
			if (responsecode.equals("500")) {
				// After a successful claim, the row removed is the one holding the coupon id
				// of the oldest pending claim.
				if (claimedId > -1) {
					// The row is found by id, not by position, so it is still found if rows
					// shifted between the tap and the reply.
					for (int i = 0; i < mDataList.size(); i++) {
						if (mDataList.get(i).getId() == claimedId) {
							mDataList.remove(i);
							break;
						}
					}
					mListHelper.getAdapter().refresh(mDataList);
					ViewInject.toast(getString(R.string.toast_coupon_pulldown_success));
				}
			} else {
				ViewInject.toast(getString(R.string.exception_toast_coupon_pulldown_fail));
			}
			mCurrentCouponByUse = -1;
			break;
			
		}
		// Both pull directions are ended after every reply, whichever key it has.
		mRefreshLayout.onPullDownRefreshComplete();
		mRefreshLayout.onPullUpRefreshComplete();
		
	}

}
