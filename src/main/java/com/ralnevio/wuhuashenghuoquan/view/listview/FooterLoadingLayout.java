/*
 * Footer form of LoadingLayout whose hint follows the loading state and whose no-more-data message
 * can be replaced at runtime.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.R;

/**
 * 上拉加载更多的底部；没有更多数据时显示 setNoMoreDataText 给的提示。
 */
public class FooterLoadingLayout extends LoadingLayout {

	private String mNoMoreDataText;

	public FooterLoadingLayout(Context context) {
		super(context);
		// Default message from resources until setNoMoreDataText replaces it.
		mNoMoreDataText = context.getString(R.string.listview_footer_hint_no_more);
	}

	/**
	 * 设置没有更多数据时的提示
	 */
	public void setNoMoreDataText(String text) {
		mNoMoreDataText = text;
		// Only a no-more-data hint on screen is changed at once; otherwise the text is kept for
		// the next switch to that state.
		if (getState() == State.NO_MORE_DATA) {
			mHintView.setText(text);
		}
	}

	@Override
	protected void onStateChanged(State state) {
		// The spinner shows only while refreshing or loading.
		mProgressBar.setVisibility(state == State.REFRESHING || state == State.LOADING ? VISIBLE : GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHintView.setText(R.string.listview_footer_hint_ready);
			break;
		case REFRESHING:
		case LOADING:
			mHintView.setText(R.string.listview_footer_hint_loading);
			break;
		case NO_MORE_DATA:
			mHintView.setText(mNoMoreDataText);
			break;
		default:
			mHintView.setText(R.string.listview_footer_hint_normal);
			break;
		}
	}
}
