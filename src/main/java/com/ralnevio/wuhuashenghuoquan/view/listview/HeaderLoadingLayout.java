/*
 * Header form of LoadingLayout that maps each state to a pull-down hint and shows the spinner only
 * while refreshing or loading.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.R;

/**
 * 下拉刷新的头部
 */
public class HeaderLoadingLayout extends LoadingLayout {

	public HeaderLoadingLayout(Context context) {
		super(context);
	}

	@Override
	protected void onStateChanged(State state) {
		mProgressBar.setVisibility(state == State.REFRESHING || state == State.LOADING ? VISIBLE : GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHintView.setText(R.string.listview_header_hint_ready);
			break;
		case REFRESHING:
		case LOADING:
			mHintView.setText(R.string.listview_header_hint_loading);
			break;
		// Every other state, including RESET and PULL_TO_REFRESH, shows the normal pull hint.
		default:
			mHintView.setText(R.string.listview_header_hint_normal);
			break;
		}
	}
}
