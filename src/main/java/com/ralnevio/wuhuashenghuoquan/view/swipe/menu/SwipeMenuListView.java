/*
 * Wraps each row of a ListView so that a horizontal drag reveals a row of buttons to the right of
 * the row's content. setAdapter puts a MenuAdapter in place of the adapter it is given.
 * MenuAdapter wraps every row view in a SwipeMenuLayout and builds the row's menu through the
 * creator. The touch handlers sort each gesture into horizontal, vertical or menu-closing, scroll
 * the touched row while it is dragged, and settle it open or closed on release. The gesture code,
 * the adapter and the menu buttons share mTouchView and mOpenedView, and at most one row is
 * tracked as open.
 */
package com.ralnevio.wuhuashenghuoquan.view.swipe.menu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 每一行向左滑动露出菜单的ListView。
 * <p>
 * setAdapter 给的适配器的每一行外面包上一层：行内容在左，SwipeMenuCreator 创建的菜单在行的右边之外。
 * 手指横向滑过触摸阈值就拖动这一行，松手时露出超过一半就打开菜单，否则收起；同时只有一行打开。
 * 点菜单项回调 onMenuItemClick(位置, 菜单, 菜单项序号)，返回false时菜单收起。
 * 菜单打开时点别处只收起菜单。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	/**
	 * NONE until the slop is exceeded, X for a row drag, Y for a vertical scroll that is left to
	 * the ListView.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;
	/** 本次手势只用来收起已打开的菜单 */
	private static final int TOUCH_STATE_CLOSING = 3;
	private static final int ANIMATION_DURATION = 200;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private OnMenuStateChangeListener mOnMenuStateChangeListener;

	private final int mTouchSlop;
	private int mTouchState = TOUCH_STATE_NONE;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's scrollX at ACTION_DOWN; drag distances are added to it, so dragging a row that is
	 * already open continues from its current position.
	 */
	private int mDownScrollX;
	/** 按下的那一行 */
	private SwipeMenuLayout mTouchView;
	/** 菜单已打开的那一行 */
	private SwipeMenuLayout mOpenedView;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		mOnMenuStateChangeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through without wrapping, so the list can still be cleared.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	// ---------------------手势----------------

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down that only closes the opened menu is intercepted, so no child, including the
			// row itself, receives this gesture.
			if (handleDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The direction is decided here as well as in onTouchEvent, because a child that
			// consumed the down keeps getting moves until the list intercepts.
			if (mTouchState == TOUCH_STATE_NONE) {
				checkSwipe(ev);
			}
			// Returning true takes the gesture away from the child, which then gets ACTION_CANCEL;
			// later events arrive in onTouchEvent.
			if (mTouchState == TOUCH_STATE_X) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Consumes the whole closing gesture, so it neither scrolls the list nor clicks a row.
			if (mTouchState == TOUCH_STATE_CLOSING) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_CLOSING) {
				return true;
			}
			// checkSwipe returns true only on the move that first switches the state to X, so the
			// cancel is sent once per gesture.
			if (mTouchState == TOUCH_STATE_NONE && checkSwipe(ev)) {
				// 列表自己不再处理这次手势(按下状态、长按、滚动)
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mTouchState == TOUCH_STATE_X) {
				// A finger moving left makes mDownX - x positive, which raises scrollX and shows
				// more of the menu; for example, mDownScrollX 0 and a 40-pixel leftward move give
				// scrollX 40, which swipeTo clamps to the menu width.
				mTouchView.swipeTo(mDownScrollX + (int) (mDownX - ev.getX()));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is reset before returning, so the next gesture starts from NONE whatever
			// this gesture was.
			int state = mTouchState;
			mTouchState = TOUCH_STATE_NONE;
			if (state == TOUCH_STATE_CLOSING) {
				return true;
			}
			if (state == TOUCH_STATE_X) {
				settleTouchView();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * @return 本次手势是否只用来收起已打开的菜单
	 */
	private boolean handleDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = TOUCH_STATE_NONE;
		mTouchView = null;
		// Finds the row under the finger; a child that is not a SwipeMenuLayout leaves mTouchView
		// null, and checkSwipe then refuses to start a swipe.
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position != INVALID_POSITION) {
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child instanceof SwipeMenuLayout) {
				mTouchView = (SwipeMenuLayout) child;
			}
		}
		if (mOpenedView != null) {
			// 按在打开的菜单上就交给菜单项，按在别处只收起菜单
			boolean onOpenedMenu = mOpenedView == mTouchView
					&& ev.getX() >= getWidth() - mOpenedView.getScrollX();
			if (!onOpenedMenu) {
				closeOpenedMenu();
				mTouchState = TOUCH_STATE_CLOSING;
				return true;
			}
		}
		// Reached only by gestures that are not closing ones, because only these can go on to
		// drag.
		mDownScrollX = mTouchView != null ? mTouchView.getScrollX() : 0;
		return false;
	}

	/**
	 * 判断手势方向
	 *
	 * @return 是否刚开始横向拖动一行
	 */
	private boolean checkSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// A swipe needs a row with a non-empty menu and a mainly horizontal move beyond the slop;
		// with slop 16, dx 20 and dy 5 start a drag, while dx 20 and dy 25 do not.
		if (mTouchView != null && mTouchView.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy) {
			mTouchState = TOUCH_STATE_X;
			if (getParent() != null) {
				// Keeps every ancestor from intercepting the rest of the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mOnSwipeListener != null) {
				mOnSwipeListener.onSwipeStart(mTouchView.mPosition);
			}
			return true;
		}
		// A vertical move past the slop locks the gesture as a list scroll, so later horizontal
		// movement cannot start a swipe, because both callers only check while the state is NONE.
		if (dy > mTouchSlop) {
			mTouchState = TOUCH_STATE_Y;
		}
		return false;
	}

	/**
	 * 松手：露出超过一半就打开，否则收起
	 */
	private void settleTouchView() {
		SwipeMenuLayout view = mTouchView;
		int position = view.mPosition;
		// The threshold is half the menu width with integer division; with a 300-pixel menu, a
		// release at scrollX 151 opens the menu and one at 150 closes it.
		if (view.getScrollX() > view.getMenuWidth() / 2) {
			view.smoothScrollTo(view.getMenuWidth());
			// onMenuOpen fires only on a change of state, so settling a row that is already open
			// again makes no callback.
			if (mOpenedView != view) {
				mOpenedView = view;
				if (mOnMenuStateChangeListener != null) {
					mOnMenuStateChangeListener.onMenuOpen(position);
				}
			}
		} else {
			view.smoothScrollTo(0);
			if (mOpenedView == view) {
				mOpenedView = null;
				if (mOnMenuStateChangeListener != null) {
					mOnMenuStateChangeListener.onMenuClose(position);
				}
			}
		}
		if (mOnSwipeListener != null) {
			mOnSwipeListener.onSwipeEnd(position);
		}
	}

	private void closeOpenedMenu() {
		SwipeMenuLayout view = mOpenedView;
		// Does nothing when no menu is open; mOpenedView is cleared before the close animation and
		// the callback.
		if (view != null) {
			mOpenedView = null;
			view.smoothScrollTo(0);
			if (mOnMenuStateChangeListener != null) {
				mOnMenuStateChangeListener.onMenuClose(view.mPosition);
			}
		}
	}

	private void onMenuItemClick(SwipeMenuLayout view, int index) {
		// The listener returns true to keep the menu open; with no listener, the menu closes after
		// any click.
		boolean keepOpen = false;
		if (mOnMenuItemClickListener != null) {
			keepOpen = mOnMenuItemClickListener.onMenuItemClick(view.mPosition, view.mMenu, index);
		}
		if (!keepOpen && mOpenedView == view) {
			closeOpenedMenu();
		}
	}

	// ---------------------行----------------

	/**
	 * 一行：内容占满行宽，菜单排在内容右边，横向滚动把菜单露出来
	 */
	private class SwipeMenuLayout extends ViewGroup {

		private View mContentView;
		private final LinearLayout mMenuView;
		private final SwipeMenu mMenu;
		/**
		 * Adapter position of the row's current content, updated by getView each time the row is
		 * bound or reused.
		 */
		private int mPosition;
		private ObjectAnimator mAnimator;

		SwipeMenuLayout(View contentView, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			mMenu = menu;
			mMenuView = new LinearLayout(getContext());
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				// Each button is as wide as its item's width and fills the row's height; index is
				// the item's place in the SwipeMenu.
				mMenuView.addView(createItemView(items.get(i), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
			}
			// The content is inserted at child index 0, ahead of the menu added next.
			setContentView(contentView);
			addView(mMenuView);
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setBackground(item.getBackground());
			view.setText(item.getTitle());
			if (item.getTitleSize() > 0) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			view.setTextColor(item.getTitleColor());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			return view;
		}

		View getContentView() {
			return mContentView;
		}

		void setContentView(View contentView) {
			// Swaps the content only when the wrapped adapter returns a different view from the
			// one recycled; index 0 keeps the content ahead of the menu among the children.
			if (mContentView != contentView) {
				if (mContentView != null) {
					removeView(mContentView);
				}
				mContentView = contentView;
				addView(contentView, 0);
			}
		}

		int getMenuWidth() {
			// This is the measured width, so it stays zero until the row has been measured, and
			// checkSwipe rejects swipes before that.
			return mMenuView.getMeasuredWidth();
		}

		void swipeTo(int scrollX) {
			cancelAnimation();
			// Clamped to the range 0 to menu width, so a drag cannot scroll right of the content
			// or past the end of the menu.
			scrollTo(Math.max(0, Math.min(getMenuWidth(), scrollX)), 0);
		}

		void smoothScrollTo(int scrollX) {
			cancelAnimation();
			if (getScrollX() != scrollX) {
				// Animates the view's scrollX property; any running animator is cancelled first,
				// so two animators never drive scrollX at once.
				mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), scrollX);
				mAnimator.setDuration(ANIMATION_DURATION);
				mAnimator.start();
			}
		}

		void closeNow() {
			cancelAnimation();
			scrollTo(0, 0);
		}

		private void cancelAnimation() {
			if (mAnimator != null) {
				mAnimator.cancel();
				mAnimator = null;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
			// The row takes the full width it is given, or the content's width when the width is
			// unspecified, and the content's measured height.
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
			int height = mContentView.getMeasuredHeight();
			setMeasuredDimension(width, height);
			// The menu is measured at its natural width and at exactly the row height, so the
			// buttons match the row.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContentView.layout(0, 0, width, height);
			// The menu is laid out past the right edge, so it is hidden at scrollX 0 and fully
			// shown when scrollX equals its width.
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}

	// ---------------------适配器----------------

	/**
	 * 把原适配器的每一行包进 SwipeMenuLayout
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled row keeps its menu, so the creator runs only when a new row is built; the
			// previous content becomes the wrapped adapter's convertView.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
				// 复用的行换了内容，菜单收起
				layout.closeNow();
				// The reused layout may be the open row; mOpenedView is cleared without a close
				// callback, so it no longer refers to a row that now shows other data.
				if (mOpenedView == layout) {
					mOpenedView = null;
				}
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu);
			}
			// Set on every bind, so callbacks report the position the row currently shows.
			layout.mPosition = position;
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// This and the remaining methods delegate unchanged, so counts, ids, enabled state,
			// view types and data observers are those of the wrapped adapter.
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
