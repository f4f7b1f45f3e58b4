/*
 * Shows the user's coupons in four tabs: received, used, expired and to be used. All four
 * fragments are built from the same FragmentState.couponMine type and differ only in the int
 * "state" argument, 0 to 3. A radio group swaps the chosen fragment into R.id.fragment_content.
 * The boolean extra "useCoupon" must be read before initFragments runs; when it is set, the to-use
 * tab opens first and receives the goods amount.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FragmentState;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

public class MineCouponActivity extends BaseActivity {

	@BindView(id = R.id.rd_coupon_toused)
	private RadioButton rdCouponToused;
	/**
	 * Looked up with findViewById in initRadioGroup rather than through the binding annotation.
	 */
	private RadioGroup rgp;

	private BaseFragment mGetFragment;// 获得的优惠券
	private BaseFragment mUsedFragment;// 已使用的优惠券
	private BaseFragment mPastFragment;// 过期的优惠券
	private BaseFragment mToUseFragment;// 待消费的优惠券

	// 用于记录上次显示的fragment
	private BaseFragment mFragment;

	// 判断是否是优惠券列表点过来的
	private boolean useCoupon = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_mine_coupon_group);
	}

	@Override
	public void initData() {
		super.initData();
		useCoupon = this.getIntent().getBooleanExtra("useCoupon", false);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// initViews runs first so the checked-change listener is already installed; when
		// initFragments then checks rdCouponToused, the listener fires and commits its own replace
		// with mToUseFragment.
		initViews();
		initFragments();
	}

	private void initViews() {
		TitleBarUtils.showCouponTitleBar(mActivity);
		initRadioGroup();
	}

	private void initFragments() {
		mGetFragment = FragmentState.createFragment(FragmentState.couponMine
				.value());
		mUsedFragment = FragmentState.createFragment(FragmentState.couponMine
				.value());
		mPastFragment = FragmentState.createFragment(FragmentState.couponMine
				.value());
		mToUseFragment = FragmentState.createFragment(FragmentState.couponMine
				.value());
		// Fragment bundle
		Bundle getBundle = new Bundle();
		// The state values are 0 received, 1 used, 2 expired and 3 to be used, matching the field
		// comments.
		getBundle.putInt("state", 0);
		mGetFragment.setArguments(getBundle);
		Bundle usedBundle = new Bundle();
		usedBundle.putInt("state", 1);
		mUsedFragment.setArguments(usedBundle);
		Bundle pastBundle = new Bundle();
		pastBundle.putInt("state", 2);
		mPastFragment.setArguments(pastBundle);
		Bundle toUseBundle = new Bundle();
		toUseBundle.putInt("state", 3);
		
		// The bundle key written is "userCoupon" while the intent extra read is "useCoupon", so
		// the fragment must read "userCoupon".
		if (useCoupon) {
			// 如果从优惠券列表过来
			toUseBundle.putBoolean("userCoupon", true);
			// 商品金额
			String goodsAmount = this.getIntent().getStringExtra("goodsAmount");
			// If goodsAmount is absent, the bundle key is not set at all.
			if(goodsAmount!=null){
				toUseBundle.putString("goodsAmount", goodsAmount);
			}
		} else {
			toUseBundle.putBoolean("userCoupon", false);
		}
		
		mToUseFragment.setArguments(toUseBundle);
		// fragments
		android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = manager
				.beginTransaction();
		// The opening tab follows the same flag: the to-use tab with its radio button checked, or
		// else the received tab.
		if (useCoupon) {
			transaction.replace(R.id.fragment_content, mToUseFragment);
			rdCouponToused.setChecked(true);
			mFragment = mToUseFragment;
		} else {
			transaction.replace(R.id.fragment_content, mGetFragment);
			mFragment = mGetFragment;
		}
		transaction.commit();
	}

	private void initRadioGroup() {
		rgp = (RadioGroup) findViewById(R.id.myorders_radiogroup);
		rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
				android.support.v4.app.FragmentTransaction transaction = manager
						.beginTransaction();
				// Each known id replaces the container contents with that tab's fragment; for any
				// other id an empty transaction is committed.
				switch (checkedId) {
				case R.id.rd_coupon_get: {
					transaction.replace(R.id.fragment_content, mGetFragment);
				}
					break;
				case R.id.rd_coupon_used: {
					transaction.replace(R.id.fragment_content, mUsedFragment);
				}
					break;
				case R.id.rd_coupon_past: {
					transaction.replace(R.id.fragment_content, mPastFragment);
				}
					break;
				case R.id.rd_coupon_toused: {
					transaction.replace(R.id.fragment_content, mToUseFragment);
				}
					break;
				default:
					break;
				}
				transaction.commit();
			}
		});
	}
}
