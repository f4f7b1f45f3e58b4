/*
 * Shared header and footer body: a FrameLayout holding one fixed-height centred row of a small
 * spinner and a hint. setState records the state and calls the subclass's onStateChanged only on a
 * change, and getContentSize gives the distance PullToRefreshBase compares a pull against.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新头部和上拉加载底部的公共布局：一个转圈的进度条和一行提示文字，
 * 状态改变时由子类换提示文字。
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/** 内容高度(dp)，也是拉动到可以松开刷新的距离 */
	private static final int CONTENT_HEIGHT_DP = 60;

	/**
	 * Starts as NONE, so the first setState to any other state, such as RESET, triggers
	 * onStateChanged.
	 */
	private State mCurState = State.NONE;
	private final int mContentSize;
	protected final ProgressBar mProgressBar;
	protected final TextView mHintView;

	public LoadingLayout(Context context) {
		super(context);
		// Truncated to whole pixels, e.g. 60 dp at density 1.5 is 90 px.
		mContentSize = (int) (CONTENT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(GONE);
		content.addView(mProgressBar);
		mHintView = new TextView(context);
		mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHintView.setTextColor(0xFF666666);
		// Left padding of one sixth of the content height separates hint and spinner, e.g. 15 px
		// for 90.
		mHintView.setPadding(mContentSize / 6, 0, 0, 0);
		content.addView(mHintView);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize));
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void setState(State state) {
		if (mCurState != state) {
			mCurState = state;
			onStateChanged(state);
		}
	}

	/**
	 * 提示文字跟随状态，拉动的比例不另外显示。
	 */
	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}

	/**
	 * 状态改变后更新提示
	 */
	protected abstract void onStateChanged(State state);
}
