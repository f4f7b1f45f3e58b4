/*
 * Stand-in for the Handmark pull-to-refresh library's PullToRefreshScrollView (com.handmark.pulltorefresh.library),
 * as the app's locally modified copy had it (with ScrollViewListener and setmScrollViewListener); written
 * from the app's callers. The children that a layout puts inside it go into the inner ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView，可监听其滚动
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/** 内部 ScrollView 滚动时回调 */
	public interface ScrollViewListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener mScrollViewListener;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalScrollView(context);
	}

	public void setmScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	private class InternalScrollView extends ScrollView {

		InternalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int x, int y, int oldx, int oldy) {
			super.onScrollChanged(x, y, oldx, oldy);
			if (mScrollViewListener != null) {
				mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
			}
		}
	}
}
