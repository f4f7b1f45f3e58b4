/*
 * Pull-to-refresh list whose scrollable content is a plain ListView created in code.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 内含一个ListView的下拉刷新、上拉加载更多列表，ListView由 {@link #getRefreshView()} 取得。
 */
public class PullToRefreshList extends PullToRefreshBase<ListView> {

	public PullToRefreshList(Context context) {
		super(context);
	}

	public PullToRefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Called from the base constructor; the layout attributes are not applied to this
		// ListView.
		return new ListView(context);
	}
}
