/*
 * Stand-in for the Handmark pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library).
 * The app used a locally modified copy of that library, which no registry serves; this small working
 * replacement is written from the app's callers. A vertical LinearLayout holds a header, the refreshable
 * view and a footer. When the refreshable view is at its top (bottom) and the finger drags down (up) past
 * PULL_THRESHOLD_DP and lets go, the refresh listener is called, and the header (footer) shows the
 * refreshing label until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的容器：头部 + 可刷新的控件 + 底部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可拉动的方向 */
	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉（从顶部拉出头部） */
		PULL_FROM_START,
		/** 只能上拉（从底部拉出底部） */
		PULL_FROM_END,
		/** 两个方向都能拉 */
		BOTH;

		boolean canPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 任一方向拉动松开后回调 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉、上拉分别回调 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指拖过这段距离（dp）再松开才刷新 */
	private static final int PULL_THRESHOLD_DP = 80;
	/** 头部、底部只跟随手指移动距离的几分之一 */
	private static final float FRICTION = 2f;

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private final int mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private float mInitialMotionX;
	private float mInitialMotionY;
	private boolean mIsBeingDragged;
	private boolean mPullingFromStart;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The refresh distance is a fixed 80 dp in this stub, while the library compares the pull
		// with the size of the header or footer content.
		mThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);
		if (mRefreshableView instanceof ListView) {
			// 列表的头部做列表的第一行，所以列表项的位置从 1 开始
			FrameLayout headerRow = new FrameLayout(context);
			headerRow.addView(mHeaderLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			((ListView) mRefreshableView).addHeaderView(headerRow, null, false);
		} else {
			super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 创建可刷新的控件 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 布局文件里写在本控件里的子控件放进可刷新的控件（如 ScrollView 的内容） */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(mRefreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("The refreshable view cannot hold children");
		}
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		// Only the field changes in this stub, while the library's setMode also rebuilds which
		// header and footer layouts are shown for the new mode.
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** 头部和底部的提示文字 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** includeStart：头部（下拉）的提示文字；includeEnd：底部（上拉）的提示文字 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<ILoadingLayout> layouts = new ArrayList<ILoadingLayout>();
		if (includeStart) {
			layouts.add(mHeaderLayout);
		}
		if (includeEnd) {
			layouts.add(mFooterLayout);
		}
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (ILoadingLayout layout : layouts) {
					layout.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (ILoadingLayout layout : layouts) {
					layout.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (ILoadingLayout layout : layouts) {
					layout.setReleaseLabel(releaseLabel);
				}
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				for (ILoadingLayout layout : layouts) {
					layout.setLastUpdatedLabel(label);
				}
			}
		};
	}

	/** 刷新结束：收起头部或底部 */
	public final void onRefreshComplete() {
		// Header and footer collapse at once in this stub, unlike the library, which scrolls them
		// back into hiding with an animation.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
		}
	}

	/** 显示刷新中，callListener 为 true 时回调监听，如同用户拉动了一次 */
	final void startRefreshing(boolean fromStart, boolean callListener) {
		mRefreshing = true;
		mIsBeingDragged = false;
		mPullingFromStart = fromStart;
		(fromStart ? mFooterLayout : mHeaderLayout).reset();
		(fromStart ? mHeaderLayout : mFooterLayout).showRefreshing();
		if (!callListener) {
			return;
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isPullEnabled() {
		return mMode != Mode.DISABLED && !mRefreshing;
	}

	/** 子控件先收到按下；手指纵向拉过触摸阈值且子控件已在顶（底）时，由本控件接管 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionX = event.getX();
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				mIsBeingDragged = startPullIfReady(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接收按下时才到这里
			mInitialMotionX = event.getX();
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				mIsBeingDragged = startPullIfReady(event);
			}
			if (mIsBeingDragged) {
				// The header or footer grows in height by the drag divided by FRICTION: a 200 px
				// drag gives 100 px. The library scrolls the whole container instead of resizing
				// the layout.
				float distance = pullDistance(event);
				(mPullingFromStart ? mHeaderLayout : mFooterLayout).showPulling((int) (distance / FRICTION),
						distance >= mThreshold);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (pullDistance(event) >= mThreshold) {
					startRefreshing(mPullingFromStart, true);
				} else {
					mHeaderLayout.reset();
					mFooterLayout.reset();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				mHeaderLayout.reset();
				mFooterLayout.reset();
			}
			return true;
		}
		return false;
	}

	private boolean startPullIfReady(MotionEvent event) {
		float dy = event.getY() - mInitialMotionY;
		float dx = event.getX() - mInitialMotionX;
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && mMode.canPullFromStart() && isReadyForPullStart()) {
			mPullingFromStart = true;
			return true;
		}
		if (dy < 0 && mMode.canPullFromEnd() && isReadyForPullEnd()) {
			mPullingFromStart = false;
			return true;
		}
		return false;
	}

	/** 手指朝拉动方向移动的距离 */
	private float pullDistance(MotionEvent event) {
		float dy = event.getY() - mInitialMotionY;
		return Math.max(0f, mPullingFromStart ? dy : -dy);
	}

	/** 可刷新的控件已滚到顶 */
	private boolean isReadyForPullStart() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) mRefreshableView;
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return !mRefreshableView.canScrollVertically(-1);
	}

	/** 可刷新的控件已滚到底 */
	private boolean isReadyForPullEnd() {
		if (mRefreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) mRefreshableView;
			int childCount = list.getChildCount();
			return childCount == 0 || (list.getLastVisiblePosition() >= list.getCount() - 1
					&& list.getChildAt(childCount - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		return !mRefreshableView.canScrollVertically(1);
	}
}
