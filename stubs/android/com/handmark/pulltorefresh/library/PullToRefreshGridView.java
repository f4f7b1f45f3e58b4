/*
 * Stand-in for the Handmark pull-to-refresh library's PullToRefreshGridView (com.handmark.pulltorefresh.library),
 * written from the app's callers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的 GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 列数取布局里本控件的 android:numColumns，没写时为 1 */
	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context);
		if (attrs != null) {
			gridView.setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
					"numColumns", 1));
		}
		return gridView;
	}
}
