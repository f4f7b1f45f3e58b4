/*
 * Holder for one menu item's background, pixel width, title, title size and title color. Public
 * setters configure it, and package-private getters let the list view read it while building the
 * row's button.
 */
package com.ralnevio.wuhuashenghuoquan.view.swipe.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 左滑菜单中的一项：背景、宽度(像素)、标题、标题字号(sp)和颜色
 */
public class SwipeMenuItem {

	private Drawable mBackground;
	/**
	 * Used as the button's layout width, so a width of zero gives a button that takes no space.
	 */
	private int mWidth;
	private String mTitle;
	/**
	 * createItemView applies this size only when it is above zero.
	 */
	private int mTitleSize;
	private int mTitleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	Drawable getBackground() {
		return mBackground;
	}

	int getWidth() {
		return mWidth;
	}

	String getTitle() {
		return mTitle;
	}

	int getTitleSize() {
		return mTitleSize;
	}

	int getTitleColor() {
		return mTitleColor;
	}
}
