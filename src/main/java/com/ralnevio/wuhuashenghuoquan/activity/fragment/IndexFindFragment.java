/*
 * Hosts three tabs (recommend, merchant, commodity) as radio buttons, each check building a new
 * child fragment into find_parent_fl. A show type and category id array, from arguments,
 * refreshData or a local broadcast, choose the tab: 0 is commodity, 1 merchant, anything else
 * recommend. The category array is one-shot: it goes into the next child created and is then
 * cleared. initData sets the type before initWidget checks a tab, and checking a tab fires
 * onCheckedChanged, which builds the child.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;

public class IndexFindFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener {

	private LocalBroadcastManager mBroadcastManager;

	@BindView(id = R.id.recommend_rb)
	RadioButton mRecommendRb;
	@BindView(id = R.id.merchant_rb)
	RadioButton mMerchantyRb;
	@BindView(id = R.id.commodity_rb)
	RadioButton mCommodityRb;
	@BindView(id = R.id.find_radio_rg)
	RadioGroup mTitleRg;
	private BaseFragment mFindRecommendIndex;
	private BaseFragment mFindMerchantIndex;
	private BaseFragment mFindCommondityIndex;

	/**
	 * -1 means no type given, which falls to the recommend tab.
	 */
	private int mShowtype = -1;
	/**
	 * Pending category ids for the next child fragment; null once consumed.
	 */
	private int[] mCategoryId = null;
	private Handler mHandler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater
				.inflate(R.layout.app_index_fragment_find, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		if (getArguments() != null) {
			mCategoryId = getArguments().getIntArray("intent.parentId");
			String mShowtypeStr = getArguments().getString("intent.showtype");
			if (!StringUtils.isNullWithTrim(mShowtypeStr)) {
				// A non-numeric string makes parseInt throw NumberFormatException.
				mShowtype = Integer.parseInt(mShowtypeStr);
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// 标题的Radio触发为fragment的触发事件
		mTitleRg.setOnCheckedChangeListener(this);
		initChange();
	}

	private void initChange() {
		// Same type-to-tab mapping as change(); the two must stay in step.
		if (mShowtype == 0) {
			mCommodityRb.setChecked(true);
		} else if (mShowtype == 1) {
			mMerchantyRb.setChecked(true);
		} else {
			mRecommendRb.setChecked(true);
		}
	}

	@Override
	public void refreshData(Bundle bundle) {
		if (bundle != null) {
			mCategoryId = bundle.getIntArray("intent.parentId");
			String mShowtypeStr = bundle.getString("intent.showtype");
			if (!StringUtils.isNullWithTrim(mShowtypeStr)) {
				mShowtype = Integer.parseInt(mShowtypeStr);
			}
			// When initChange checks another tab it builds that tab with the category. Only when the
			// tab was already checked does change() rebuild it. change() maps the type to a tab the
			// same way initChange does.
			int checkedId = mTitleRg.getCheckedRadioButtonId();
			initChange();
			if (checkedId == mTitleRg.getCheckedRadioButtonId()) change();
			// Cleared even when no child consumed it, so a later tab tap builds its child without
			// the old category.
			mCategoryId = null;
		}
	}

	private void change() {
		if (mShowtype == 0) {
			onCheckedChanged(mTitleRg, R.id.commodity_rb);
		} else if (mShowtype == 1) {
			onCheckedChanged(mTitleRg, R.id.merchant_rb);
		} else {
			onCheckedChanged(mTitleRg, R.id.recommend_rb);
		}
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {

	}

	// 标题Radio的点击事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every check makes a new fragment and replaces the container, so a child's state is not
		// kept across tab switches.
		FragmentManager fgManager = getChildFragmentManager();
		FragmentTransaction fTransaction = fgManager.beginTransaction();
		switch (checkedId) {
		case R.id.recommend_rb:
			// 创建相应的fragment
			mFindRecommendIndex = FragmentState
					.createFragment(FragmentState.FindRecommendIndex.value());
			fragSetArgument(mFindRecommendIndex);
			fTransaction.replace(R.id.find_parent_fl, mFindRecommendIndex);
			break;
		case R.id.merchant_rb:
			mFindMerchantIndex = FragmentState
					.createFragment(FragmentState.FindMerchantIndex.value());
			fragSetArgument(mFindMerchantIndex);
			fTransaction.replace(R.id.find_parent_fl, mFindMerchantIndex);
			break;
		case R.id.commodity_rb:
			mFindCommondityIndex = FragmentState
					.createFragment(FragmentState.FindCommondityIndex.value());
			fragSetArgument(mFindCommondityIndex);
			fTransaction.replace(R.id.find_parent_fl, mFindCommondityIndex);
			break;

		default:
			break;
		}
		// Allowing state loss lets this run from a broadcast after the state is saved; the
		// replacement may then be lost on restore.
		fTransaction.commitAllowingStateLoss();
	}

	private void fragSetArgument(BaseFragment frag) {
		// A bundle is set only on a fragment without arguments; with no pending category it is
		// empty, so the show type is passed only together with a category.
		if (frag.getArguments() == null) {
			Bundle bundleAf = new Bundle();
			if (mCategoryId != null) {
				bundleAf.putIntArray("intent.parentId", mCategoryId);
				// Passed as an int here, though it arrives as a string.
				bundleAf.putInt("intent.showtype", mShowtype);
			}
			frag.setArguments(bundleAf);
			mCategoryId = null;
		}
	}

	@Override
	protected void unRegisterBroadcast() {
		// Needs registerBroadcast to have run first, since that creates mBroadcastManager.
		mBroadcastManager.unregisterReceiver(mDataChangeBroadCast);
	}

	@Override
	protected void registerBroadcast() {
		mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("csl.find.receive.broadcast");
		mBroadcastManager.registerReceiver(mDataChangeBroadCast, filter);

	}

	private BroadcastReceiver mDataChangeBroadCast = new BroadcastReceiver() {
		// 接受广播
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if ("csl.find.receive.broadcast".equals(action)) {
				// The show type extra must be a numeric string; a missing or non-numeric value
				// makes parseInt throw.
				int type = Integer.parseInt(intent
						.getStringExtra("intent.showtype"));
				IndexFindFragment.this.mShowtype = type;
				mCategoryId = intent.getIntArrayExtra("intent.parentId");
				// Same sequence as refreshData: check the tab for the new type, rebuild the child
				// only if that tab was already checked, then drop the category.
				int checkedId = mTitleRg.getCheckedRadioButtonId();
				initChange();
				if (checkedId == mTitleRg.getCheckedRadioButtonId()) change();
				mCategoryId = null;
			}
		}
	};

}
