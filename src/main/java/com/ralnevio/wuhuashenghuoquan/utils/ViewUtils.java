/*
 * Sets an ExpandableListView's height to the sum of its measured group rows, expanded child rows
 * and dividers, so it can sit inside a scroll container without scrolling itself. Call it again
 * whenever the adapter data or the expanded groups change.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * View 尺寸
 */
public class ViewUtils {

	/**
	 * 按所有组和已展开组的子项算出列表的全高，放进 ScrollView 时整张列表都能显示
	 */
	public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so rows are measured with no width limit.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int items = 0;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			View group = adapter.getGroupView(i, listView.isGroupExpanded(i), null, listView);
			group.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += group.getMeasuredHeight();
			items++;
			if (listView.isGroupExpanded(i)) {
				for (int j = 0; j < adapter.getChildrenCount(i); j++) {
					View child = adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView);
					child.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
					totalHeight += child.getMeasuredHeight();
					items++;
				}
			}
		}
		// The list must already have layout params, which it gets by being added to a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows. Example: two 50 px groups, one expanded
		// with three 40 px children, and 1 px dividers. That gives 5 items and a height of 100 +
		// 120 + 4 = 224.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(items - 1, 0);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
