/*
 * Page indicator drawing one dot per adapter page and filling the current one in another colour.
 * It registers itself on a bound HackyViewPager, tracks the selected page through onPageSelected
 * or setCurrentItem, and relays all three page-change callbacks to one optional listener. Its
 * measured width follows the page count, so notifyDataSetChanged is needed when that count
 * changes; setViewPager must come before setCurrentItem, which drives the pager directly.
 */
package com.ralnevio.wuhuashenghuoquan.view.imageviewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 每页画一个圆点的页码指示器，当前页的圆点用另一种颜色填满。
 * 它监听绑定的ViewPager，并把翻页事件转给 setOnPageChangeListener 设置的监听器。
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/** 圆点半径和间距(dp) */
	private static final float RADIUS_DP = 4f;
	private static final float GAP_DP = 8f;

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius and gap in pixels, from the dp constants and the screen density.
	 */
	private final float mRadius;
	private final float mGap;
	private HackyViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = RADIUS_DP * density;
		mGap = GAP_DP * density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0x80CCCCCC);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFF7F00);
	}

	@Override
	public void setViewPager(HackyViewPager view) {
		// Rebinding the same pager returns early so this listener is not added twice; a previous
		// pager first loses the listener.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		// 用add而不是set：页面自己设置的监听器照样收到翻页事件
		mViewPager.addOnPageChangeListener(this);
		// Starts from the pager's current page and re-measures, since the page count may differ.
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(HackyViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the filled dot before forwarding the event.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * No pager or no adapter counts as zero pages, which measures to the padding alone and draws
	 * nothing.
	 */
	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Width is count dots plus count - 1 gaps, e.g. 3 pages at density 2 give 3 * 16 + 2 * 16
		// = 80 px plus padding.
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mGap);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// 圆点整体居中
		float total = count * 2 * mRadius + (count - 1) * mGap;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Each centre is one diameter plus one gap after the previous, e.g. 8, 40 and 72 px
			// from left with an 8 px radius and 16 px gap.
			float centerX = left + mRadius + i * (2 * mRadius + mGap);
			canvas.drawCircle(centerX, centerY, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}
}
