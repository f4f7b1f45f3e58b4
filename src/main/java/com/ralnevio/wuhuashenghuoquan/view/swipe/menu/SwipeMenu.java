/*
 * Ordered list of one row's menu items, appended by addMenuItem and read by the list view when it
 * builds the row.
 */
package com.ralnevio.wuhuashenghuoquan.view.swipe.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左滑菜单：从左到右排列的菜单项
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
