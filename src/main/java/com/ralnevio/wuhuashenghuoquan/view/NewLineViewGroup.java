/*
 * Flow layout: children that are not GONE go left to right with a fixed gap and wrap to a new row
 * when the next one would pass the right padding edge. onMeasure and onLayout apply the same wrap
 * test, so the measured size matches where children end up; the gap between rows comes from
 * setTopBottomMargin.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子视图从左到右排列，一行放不下就换到下一行。
 */
public class NewLineViewGroup extends ViewGroup {

	/** 同一行子视图之间的间距(dp) */
	private static final int LEFT_RIGHT_MARGIN_DP = 10;

	/**
	 * Horizontal gap in pixels, fixed at construction from the dp constant.
	 */
	private final int mLeftRightMargin;
	/**
	 * Row gap in pixels; zero until setTopBottomMargin is called.
	 */
	private int mTopBottomMargin = 0;

	public NewLineViewGroup(Context context) {
		this(context, null);
	}

	public NewLineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLeftRightMargin = dip2px(LEFT_RIGHT_MARGIN_DP);
	}

	/**
	 * 设置行与行之间的间距(dp)
	 */
	public void setTopBottomMargin(int topBottomMargin) {
		mTopBottomMargin = dip2px(topBottomMargin);
		requestLayout();
	}

	private int dip2px(int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5
		// and becomes 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width never wraps, so all children form one row.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int lineWidth = 0;
		int lineHeight = 0;
		int widest = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, childHeightSpec);
			int childWidth = child.getMeasuredWidth();
			// A row always takes its first child, even one wider than the limit. Example: limit
			// 300, gap 20, widths 120, 120, 100 give 260 on the first row, then 260 + 20 + 100 =
			// 380 exceeds 300 so the third child starts row two.
			if (lineWidth > 0 && lineWidth + mLeftRightMargin + childWidth > maxLineWidth) {
				// 换行
				widest = Math.max(widest, lineWidth);
				height += lineHeight + mTopBottomMargin;
				lineWidth = childWidth;
				lineHeight = child.getMeasuredHeight();
			} else {
				lineWidth += (lineWidth > 0 ? mLeftRightMargin : 0) + childWidth;
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			}
		}
		// The last row is never closed inside the loop, so its width and height are added here.
		widest = Math.max(widest, lineWidth);
		height += lineHeight;
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Same test as onMeasure: x already includes the gap after the previous child, so x +
			// childWidth is the row width including this child.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mTopBottomMargin;
				lineHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + mLeftRightMargin;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
