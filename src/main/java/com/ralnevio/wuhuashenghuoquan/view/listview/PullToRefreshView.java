/*
 * Pull-to-refresh wrapper for a child declared inside it in XML: the base builds only header and
 * footer, and onFinishInflate picks up the child. Its own refresh listener turns the base's two
 * callbacks into separate header and footer listeners, and the remaining public methods are
 * aliases of base calls.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 给布局里写在它里面的唯一子视图(ListView、GridView、ScrollView…)加上头部下拉刷新和底部上拉加载更多。
 */
public class PullToRefreshView extends PullToRefreshBase<View> {

	/**
	 * 头部刷新的回调
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 底部加载更多的回调
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installed once here; the header and footer setters only change the targets, and an event
		// with no target set is dropped.
		setOnRefreshListener(new OnRefreshListener<View>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
				}
			}
		});
	}

	/**
	 * Returning null makes the base add only header and footer; the XML child is appended after
	 * them, and onLayout places it by position, not child order.
	 */
	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		// 可刷新的是布局里写在里面的子视图，见 onFinishInflate
		return null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Header and footer are LoadingLayouts; each other child is passed to
			// setRefreshableView, so with several the last one is used. It already has this
			// parent, so it is not added again.
			if (!(child instanceof LoadingLayout)) {
				setRefreshableView(child);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setEnablePullTorefresh(boolean enable) {
		setPullRefreshEnabled(enable);
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		setPullLoadEnabled(enable);
	}

	public void onHeaderRefreshComplete() {
		onPullDownRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		onPullUpRefreshComplete();
	}
}
