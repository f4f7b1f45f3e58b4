/*
 * Stand-in for the Handmark pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh.library),
 * as the app's locally modified copy had it (with setAutoRefresh()); written from the app's callers.
 * The header is the inner ListView's first row, so item positions start at 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** 头部显示刷新中并回调下拉刷新，如同用户下拉了一次 */
	public void setAutoRefresh() {
		startRefreshing(true, true);
	}
}
