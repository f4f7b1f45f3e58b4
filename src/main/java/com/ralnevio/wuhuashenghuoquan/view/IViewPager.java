/*
 * ViewPager that, when its height is not fixed, takes the height of the tallest page currently
 * attached as a child, so it can sit inside a ScrollView.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度没有写死时取最高一页的高度的ViewPager，可以放在ScrollView里面。
 */
public class IViewPager extends ViewPager {

	public IViewPager(Context context) {
		super(context);
	}

	public IViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with unlimited height and the tallest plus vertical padding
		// becomes an exact height, e.g. pages of 200 and 320 px with 10 px padding top and bottom
		// give 340; with no children or only zero heights the original spec stays.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			if (height > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
						MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
