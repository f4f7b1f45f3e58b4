/*
 * Vertical LinearLayout that wraps a scrollable view, with a header above and a footer below its
 * bounds, and reveals them by scrolling itself: negative scrollY shows the header, positive shows
 * the footer. The two touch handlers choose a pull direction, move scrollY and update the loading
 * layouts' states; releasing past the content size starts a refresh or load and calls the
 * listener. The caller ends each with onPullDownRefreshComplete, onPullUpRefreshComplete or
 * setHasMoreData(false), which clear the flag and animate back to zero. While one runs, the other
 * side cannot be pulled.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.view.listview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载更多的基类。
 * <p>
 * 头部布局放在可刷新视图的上方、底部布局放在下方，都在本视图的范围之外；拉动时滚动整个视图把它们露出来。
 * 可刷新视图到了顶部再向下拉，拉过头部的高度后松手就开始刷新(onPullDownToRefresh)；
 * 到了底部再向上拉，拉过底部的高度后松手就开始加载(onPullUpToRefresh)。
 * 手指移动的距离按 {@link #OFFSET_RADIO} 缩小成拉动的距离。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新和加载的回调
	 */
	public interface OnRefreshListener<V extends View> {

		/**
		 * 下拉松手后刷新
		 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/**
		 * 上拉松手后加载更多
		 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与拉动距离之比 */
	private static final float OFFSET_RADIO = 2.0f;
	/** 回弹动画的时长(毫秒) */
	private static final int SCROLL_DURATION = 150;

	private OnRefreshListener<T> mRefreshListener;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private T mRefreshableView;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	/**
	 * Set when a refresh or load starts and cleared only by the matching complete call or, for
	 * loading, setHasMoreData(false); while set, the header or footer rests at its content size
	 * after release.
	 */
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/** 本次手势是否由本视图拉动头部或底部 */
	private boolean mIsHandledTouchEvent = false;
	/**
	 * Y of the last move consumed, so each pull step uses only the new distance.
	 */
	private float mLastMotionY;
	private final int mTouchSlop;
	/**
	 * Running snap-back animation, cancelled before any manual scroll so it cannot override the
	 * finger.
	 */
	private ObjectAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		// Moving both from NONE to RESET sets their initial hint text.
		mHeaderLayout.setState(State.RESET);
		mFooterLayout.setState(State.RESET);
		addView(mHeaderLayout);
		// Called inside the base constructor, before subclass field initializers run, so
		// implementations cannot rely on subclass fields; child order becomes header, view,
		// footer.
		T refreshableView = createRefreshableView(context, attrs);
		if (refreshableView != null) {
			setRefreshableView(refreshableView);
		}
		addView(mFooterLayout);
	}

	/**
	 * 创建可以刷新的视图；返回null时由子类以后用 {@link #setRefreshableView} 指定。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected void setRefreshableView(T refreshableView) {
		mRefreshableView = refreshableView;
		// 布局里写在里面的子视图已经加上了
		if (refreshableView.getParent() == null) {
			addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public T getRefreshView() {
		return mRefreshableView;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 下拉刷新结束：头部收回
	 */
	public void onPullDownRefreshComplete() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderLayout.setState(State.RESET);
			// While the finger still holds the layout no animation starts; the release path in
			// onTouchEvent snaps it back instead.
			if (!mIsHandledTouchEvent) {
				smoothScrollTo(0);
			}
		}
	}

	/**
	 * 上拉加载结束：底部收回
	 */
	public void onPullUpRefreshComplete() {
		if (mPullLoading) {
			mPullLoading = false;
			// A no-more-data footer keeps that state so its hint stays.
			if (mFooterLayout.getState() != State.NO_MORE_DATA) {
				mFooterLayout.setState(State.RESET);
			}
			if (!mIsHandledTouchEvent) {
				smoothScrollTo(0);
			}
		}
	}

	/**
	 * 没有更多数据时底部显示提示，上拉不再加载；正在加载时就此结束。
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// Also ends a load in progress, so no separate onPullUpRefreshComplete is needed.
		if (!hasMoreData) {
			mFooterLayout.setState(State.NO_MORE_DATA);
			if (mPullLoading) {
				mPullLoading = false;
				if (!mIsHandledTouchEvent) {
					smoothScrollTo(0);
				}
			}
		} else if (mFooterLayout.getState() == State.NO_MORE_DATA) {
			mFooterLayout.setState(State.RESET);
		}
	}

	// ---------------------布局----------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int contentWidth = 0;
		int contentHeight = 0;
		if (mRefreshableView != null) {
			// First pass: measuring the wrapped view with this layout's specs gives the
			// wrap-content size.
			measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
			contentWidth = mRefreshableView.getMeasuredWidth();
			contentHeight = mRefreshableView.getMeasuredHeight();
		}
		int width = resolveSize(contentWidth + horizontalPadding, widthMeasureSpec);
		int height = resolveSize(contentHeight + verticalPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);

		// 可刷新视图占满内容区，头部和底部保持自己的高度
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
		if (mRefreshableView != null) {
			// Second pass forces it to fill the content area exactly so its bottom meets the
			// footer.
			mRefreshableView.measure(childWidthSpec,
					MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY));
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderLayout.measure(childWidthSpec, unspecified);
		mFooterLayout.measure(childWidthSpec, unspecified);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = r - l - getPaddingRight();
		int bottom = b - t - getPaddingBottom();
		// The header sits wholly above the top padding edge and the footer below the bottom one,
		// out of view until scrollY moves.
		mHeaderLayout.layout(left, top - mHeaderLayout.getMeasuredHeight(), right, top);
		if (mRefreshableView != null) {
			mRefreshableView.layout(left, top, right, bottom);
		}
		mFooterLayout.layout(left, bottom, right, bottom + mFooterLayout.getMeasuredHeight());
	}

	// ---------------------手势----------------

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With both pulls disabled every gesture goes to the child untouched.
		if (!mPullRefreshEnabled && !mPullLoadEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			// Once the layout is already scrolled, every move is re-examined without waiting for
			// the touch slop.
			if (Math.abs(deltaY) > mTouchSlop || getScrollY() != 0) {
				mLastMotionY = event.getY();
				// Returning true takes the rest of the gesture from the child; the last Y was just
				// reset so the pull starts from here.
				mIsHandledTouchEvent = getPullDirection(deltaY) != 0;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsHandledTouchEvent = false;
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子视图没有接收的手势(例如空列表)也能拉动
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			return mPullRefreshEnabled || mPullLoadEnabled;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			if (!mIsHandledTouchEvent) {
				// Before the slop is passed the last Y is not updated, so the delta grows from the
				// down point; after that it is reset so the slop distance is not added to the
				// pull.
				if (Math.abs(deltaY) <= mTouchSlop || getPullDirection(deltaY) == 0) {
					return true;
				}
				mIsHandledTouchEvent = true;
				mLastMotionY = event.getY();
				return true;
			}
			mLastMotionY = event.getY();
			int direction = getPullDirection(deltaY);
			if (direction > 0) {
				// Finger travel is halved, e.g. moving 40 px pulls 20 px.
				pullHeaderLayout(deltaY / OFFSET_RADIO);
			} else if (direction < 0) {
				pullFooterLayout(deltaY / OFFSET_RADIO);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// Only a real lift can start a refresh or load; a cancel just snaps back.
				boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
				if (getScrollY() < 0) {
					if (release && !mPullRefreshing && mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
						startRefreshing();
					}
					resetHeaderLayout();
				} else if (getScrollY() > 0) {
					if (release && !mPullLoading && mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
						startLoading();
					}
					resetFooterLayout();
				}
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * 本次移动拉的是哪一边：1 头部，-1 底部，0 不能拉。头部已露出时继续拉头部，底部已露出时继续拉底部。
	 */
	private int getPullDirection(float deltaY) {
		int scrollY = getScrollY();
		// An exposed header keeps control for moves in either direction, so pushing back up
		// retracts it, and likewise for an exposed footer. E.g. at scrollY 0 a deltaY of 12 picks
		// the header, -12 the footer.
		if (scrollY < 0 || (scrollY == 0 && deltaY > 0)) {
			// The header is refused while a load runs, and the footer while a refresh runs.
			return mPullRefreshEnabled && !mPullLoading && isReadyForPullDown() ? 1 : 0;
		}
		if (scrollY > 0 || deltaY < 0) {
			return mPullLoadEnabled && !mPullRefreshing && isReadyForPullUp() ? -1 : 0;
		}
		return 0;
	}

	/**
	 * 可刷新视图已经到了顶部
	 */
	protected boolean isReadyForPullDown() {
		return mRefreshableView != null && !canScrollRefreshView(-1);
	}

	/**
	 * 可刷新视图已经到了底部
	 */
	protected boolean isReadyForPullUp() {
		return mRefreshableView != null && !canScrollRefreshView(1);
	}

	private boolean canScrollRefreshView(int direction) {
		if (mRefreshableView instanceof AbsListView) {
			// Lists use canScrollList; -1 asks whether it can still scroll toward the top, 1
			// toward the bottom.
			return ((AbsListView) mRefreshableView).canScrollList(direction);
		}
		return mRefreshableView.canScrollVertically(direction);
	}

	private void pullHeaderLayout(float delta) {
		// Clamped at zero so the header side never crosses into the footer side, e.g. scrollY -50
		// with delta 10 gives -60, but delta -70 gives 0.
		int scrollY = Math.min(0, getScrollY() - Math.round(delta));
		cancelScrollAnimation();
		scrollTo(0, scrollY);
		int pulled = -scrollY;
		if (!mPullRefreshing) {
			// Passing the content size arms refresh, e.g. 100 px pulled against a 90 px header
			// gives RELEASE_TO_REFRESH; during a refresh the state stays REFRESHING.
			mHeaderLayout.setState(pulled > mHeaderLayout.getContentSize()
					? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
		mHeaderLayout.onPull(pulled / (float) mHeaderLayout.getContentSize());
	}

	private void pullFooterLayout(float delta) {
		int scrollY = Math.max(0, getScrollY() - Math.round(delta));
		cancelScrollAnimation();
		scrollTo(0, scrollY);
		// A no-more-data footer never reaches RELEASE_TO_REFRESH, so it can be pulled but never
		// starts a load.
		if (!mPullLoading && mFooterLayout.getState() != State.NO_MORE_DATA) {
			mFooterLayout.setState(scrollY > mFooterLayout.getContentSize()
					? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
		}
		mFooterLayout.onPull(scrollY / (float) mFooterLayout.getContentSize());
	}

	private void startRefreshing() {
		mPullRefreshing = true;
		mHeaderLayout.setState(State.REFRESHING);
		// 重新刷新时数据又从头开始，之前"没有更多数据"的提示不再成立
		if (mFooterLayout.getState() == State.NO_MORE_DATA) {
			mFooterLayout.setState(State.RESET);
		}
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		mPullLoading = true;
		mFooterLayout.setState(State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 松手后头部回到刷新位置或收起
	 */
	private void resetHeaderLayout() {
		if (mPullRefreshing) {
			// A running refresh keeps the header shown at exactly its content height; otherwise it
			// collapses.
			smoothScrollTo(-mHeaderLayout.getContentSize());
		} else {
			mHeaderLayout.setState(State.RESET);
			smoothScrollTo(0);
		}
	}

	/**
	 * 松手后底部回到加载位置或收起
	 */
	private void resetFooterLayout() {
		if (mPullLoading) {
			smoothScrollTo(mFooterLayout.getContentSize());
		} else {
			if (mFooterLayout.getState() != State.NO_MORE_DATA) {
				mFooterLayout.setState(State.RESET);
			}
			smoothScrollTo(0);
		}
	}

	private void smoothScrollTo(int scrollY) {
		cancelScrollAnimation();
		if (getScrollY() != scrollY) {
			// Animates the scrollY property from its current value, e.g. -120 to -90 in 150 ms;
			// nothing is created when already there.
			mScrollAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), scrollY);
			mScrollAnimator.setDuration(SCROLL_DURATION);
			mScrollAnimator.start();
		}
	}

	private void cancelScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}
}
