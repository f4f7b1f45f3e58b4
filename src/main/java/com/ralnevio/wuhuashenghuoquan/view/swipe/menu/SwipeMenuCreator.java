/*
 * Callback that fills an empty SwipeMenu with items for a newly built row.
 */
package com.ralnevio.wuhuashenghuoquan.view.swipe.menu;

/**
 * 为列表的每一行创建左滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
