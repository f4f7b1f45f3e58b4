/*
 * Vertical picker that draws adapter item views in a column, with the current item centered
 * between two lines. The position is held as mCurrentItem plus a pixel offset, mScrollingOffset.
 * Drags and flings feed pixel deltas into doScroll, which turns whole item heights into index
 * changes. justify snaps the leftover offset to the nearest item when motion ends. Every index
 * change goes through changeCurrentItem, which notifies the listeners in the order they were
 * added.
 */
package com.ralnevio.wuhuashenghuoquan.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ralnevio.wuhuashenghuoquan.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：中间一行是当前项，上下各显示几项。
 * 上下拖动或快速滑动时，每过一项的高度当前项就变一次并通知 addChangingListener 加的监听器；
 * 停下后对齐到最近的一项。setCurrentItem 改变当前项时同样通知监听器。
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter mViewAdapter;
	private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
	private int mCurrentItem = 0;
	/** 当前项偏离中间位置的距离，向下为正 */
	private int mScrollingOffset = 0;
	/**
	 * Cached height of item 0; zero until first needed, and it stays zero for an empty adapter,
	 * which disables both drawing and touch.
	 */
	private int mItemHeight = 0;
	/** 画各项用的视图，按显示位置复用 */
	private View[] mItemViews = new View[0];
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint mLinePaint = new Paint();
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mMinimumFlingVelocity;
	private float mLastTouchY;
	private int mLastScrollerY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mMinimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		mItemHeight = 0;
		mItemViews = new View[0];
		mScrollingOffset = 0;
		// Keeps the current index inside the new adapter's range; an empty adapter moves it to 0.
		if (mCurrentItem >= getItemsCount()) {
			changeCurrentItem(Math.max(0, getItemsCount() - 1));
		}
		requestLayout();
		invalidate();
	}

	/**
	 * 设置显示的项数(包括中间的当前项)
	 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项；超出范围的序号不理会
	 */
	public void setCurrentItem(int index) {
		// Also ignored when no adapter is set.
		if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()) {
			return;
		}
		// Stops any fling and clears the offset, so the new item is drawn exactly centered.
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		// Listeners hear only real changes; oldValue is captured before the field is overwritten,
		// so they receive both values.
		if (index != mCurrentItem) {
			int oldValue = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, oldValue, index);
			}
		}
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (mItemHeight == 0 && getItemsCount() > 0) {
			// Measured without constraints and with no convertView; the result is used as the
			// height of every row.
			View view = mViewAdapter.getItem(0, null, null);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
			mItemHeight = view.getMeasuredHeight();
		}
		return mItemHeight;
	}

	// ---------------------测量和绘制----------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int widest = 0;
		View view = null;
		// Passes the previous view back as convertView while measuring every item; the width is
		// the widest item plus horizontal padding.
		for (int i = 0; i < getItemsCount(); i++) {
			view = mViewAdapter.getItem(i, view, null);
			view.measure(unspecified, unspecified);
			widest = Math.max(widest, view.getMeasuredWidth());
		}
		int width = widest + getPaddingLeft() + getPaddingRight();
		// The height fits mVisibleItems rows; for example, 5 rows of 48 pixels give 240 plus
		// vertical padding.
		int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		int left = getPaddingLeft();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top of the center slot; for example, a height of 240 with no padding and an item height
		// of 48 gives 96.
		int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
		int current = Math.min(mCurrentItem, count - 1);
		// Adds one row beyond the visible ones on each side, so rows sliding in during a scroll
		// are already drawn; with 5 visible items, half is 3 and seven slots are used.
		int half = mVisibleItems / 2 + 1;
		if (mItemViews.length != 2 * half + 1) {
			mItemViews = new View[2 * half + 1];
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		for (int slot = 0; slot < mItemViews.length; slot++) {
			// Slot 0 is half rows above the current item; slots that fall outside the list are
			// skipped.
			int index = current - half + slot;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = mViewAdapter.getItem(index, mItemViews[slot], null);
			mItemViews[slot] = view;
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			// Each row is offset by its distance from the current item plus the scroll offset, so
			// a positive offset moves every row down.
			canvas.translate(left, centerTop + (index - current) * itemHeight + mScrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 当前项上下的两条线
		canvas.drawLine(left, centerTop, left + width, centerTop, mLinePaint);
		canvas.drawLine(left, centerTop + itemHeight, left + width, centerTop + itemHeight, mLinePaint);
	}

	// ---------------------滚动----------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for a disabled or empty wheel lets the event go to other views.
		if (!isEnabled() || getItemsCount() == 0 || getItemHeight() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			removeCallbacks(mFlingRunnable);
			mLastTouchY = event.getY();
			if (getParent() != null) {
				// Asks ancestors not to intercept, so a surrounding container does not take over
				// the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the integer part is used; the fraction stays in mLastTouchY, so slow moves
			// still add up.
			int delta = (int) (event.getY() - mLastTouchY);
			if (delta != 0) {
				mLastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Velocity in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			if (Math.abs(velocityY) > mMinimumFlingVelocity) {
				mLastScrollerY = 0;
				// The fling starts from y 0 with wide bounds; the runnable turns each new position
				// into a delta against mLastScrollerY.
				mScroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(mFlingRunnable);
			} else {
				justify();
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			justify();
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				int delta = y - mLastScrollerY;
				mLastScrollerY = y;
				if (delta != 0) {
					doScroll(delta);
				}
				// 滑到两端就停下
				int last = getItemsCount() - 1;
				// A positive offset at the first item, or a negative offset at the last, means the
				// wheel is pulling past an end.
				if ((mCurrentItem == 0 && mScrollingOffset > 0) || (mCurrentItem >= last && mScrollingOffset < 0)) {
					mScroller.forceFinished(true);
				}
			}
			// When the fling is finished, justify snaps to the nearest item; otherwise the next
			// frame is scheduled.
			if (mScroller.isFinished()) {
				justify();
			} else {
				postOnAnimation(this);
			}
		}
	};

	/**
	 * 滚动 delta 像素(向下为正)：每过一项的高度当前项变一次，两端最多多拉半项
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		mScrollingOffset += delta;
		// Java division truncates toward zero; with item height 48, current 5, offset 0 and delta
		// 100, the offset becomes 100, items is 2, position is 3 and the offset left over is 4.
		int items = mScrollingOffset / itemHeight;
		int position = mCurrentItem - items;
		// Past the first item, only mCurrentItem whole items can be used; with current 1 and
		// offset 150, items becomes 1, position 0, and the offset becomes 102 and is then capped
		// to 24.
		if (position < 0) {
			items = mCurrentItem;
			position = 0;
		} else if (position >= count) {
			// Here items is zero or negative, so subtracting it raises the offset by the rows that
			// cannot be moved past the last item.
			items = mCurrentItem - count + 1;
			position = count - 1;
		}
		mScrollingOffset -= items * itemHeight;
		if (position == 0) {
			mScrollingOffset = Math.min(mScrollingOffset, itemHeight / 2);
		}
		// With a single item, both caps apply and the offset stays within half an item either way.
		if (position == count - 1) {
			mScrollingOffset = Math.max(mScrollingOffset, -itemHeight / 2);
		}
		changeCurrentItem(position);
		invalidate();
	}

	/**
	 * 停下后对齐到最近的一项
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int target = 0;
		// Beyond half an item, the wheel snaps to the neighbor; with height 48, offset 30 and
		// current 3, doScroll(18) makes the offset 48, then the index becomes 2 with offset 0.
		// Otherwise the target 0 re-centers the current item.
		if (mScrollingOffset > itemHeight / 2 && mCurrentItem > 0) {
			target = itemHeight;
		} else if (mScrollingOffset < -itemHeight / 2 && mCurrentItem < getItemsCount() - 1) {
			target = -itemHeight;
		}
		doScroll(target - mScrollingOffset);
	}
}
