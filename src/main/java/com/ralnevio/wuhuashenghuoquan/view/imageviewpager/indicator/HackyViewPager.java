/*
 * ViewPager whose constructors only pass their arguments on; it is the pager type
 * CirclePageIndicator binds to.
 */
package com.ralnevio.wuhuashenghuoquan.view.imageviewpager.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览和引导页用的ViewPager
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
