/*
 * Part of the stand-in for the Handmark pull-to-refresh library (com.handmark.pulltorefresh.library):
 * the header or footer of a PullToRefreshBase, built in code, showing the label for its state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉头部或上拉底部：一行提示文字和一行可选的小字，平时隐藏
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private enum State {
		PULL, RELEASE, REFRESHING
	}

	private final TextView mLabelText;
	private final TextView mSubText;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private State mState = State.PULL;

	LoadingLayout(Context context, boolean start) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		// Only two text rows are built: this stub has no arrow image or progress indicator, which
		// the library's loading layout shows beside its label.
		mLabelText = new TextView(context);
		mLabelText.setGravity(Gravity.CENTER);
		addView(mLabelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSubText = new TextView(context);
		mSubText.setGravity(Gravity.CENTER);
		mSubText.setVisibility(View.GONE);
		addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The labels are fixed Chinese texts chosen by start in this stub, while the library reads
		// its default labels from string resources.
		if (start) {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开刷新";
			mRefreshingLabel = "正在刷新...";
		} else {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载更多";
			mRefreshingLabel = "正在加载...";
		}
		mLabelText.setText(mPullLabel);
		setVisibility(View.GONE);
	}

	/** 拖动中：高度随手指，过了刷新距离显示松开提示 */
	void showPulling(int height, boolean releaseToRefresh) {
		setState(releaseToRefresh ? State.RELEASE : State.PULL);
		setHeight(height);
		setVisibility(View.VISIBLE);
	}

	/** 刷新中：完整显示刷新提示 */
	void showRefreshing() {
		setState(State.REFRESHING);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setVisibility(View.VISIBLE);
	}

	/** 收起 */
	void reset() {
		setState(State.PULL);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setVisibility(View.GONE);
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null && lp.height != height) {
			lp.height = height;
			setLayoutParams(lp);
		}
	}

	private void setState(State state) {
		mState = state;
		showLabel();
	}

	private void showLabel() {
		switch (mState) {
		case RELEASE:
			mLabelText.setText(mReleaseLabel);
			break;
		case REFRESHING:
			mLabelText.setText(mRefreshingLabel);
			break;
		default:
			mLabelText.setText(mPullLabel);
			break;
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		showLabel();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		showLabel();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		showLabel();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubText.setText(label);
		mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
