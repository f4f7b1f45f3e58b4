/*
 * A GridView whose height is measured as AT_MOST a very large value, so the parent's height does
 * not cap it. Touches that land on no item are passed to an OnTouchInvalidPositionListener. The
 * grid registers itself as that listener, and its own answer is false, so by default such touches
 * get the normal grid handling but are reported as not consumed.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.ralnevio.wuhuashenghuoquan.listener.OnTouchInvalidPositionListener;

public class IGridView extends GridView implements OnTouchInvalidPositionListener {

	public IGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayoutListener();
	}

	public IGridView(Context context) {
		super(context);
		initLayoutListener();
	}

	public IGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayoutListener();
	}

	/*
	 * metohd
	 */
	/**
	 * 添加监听事件
	 */
	private void initLayoutListener() {
		this.setOnTouchInvalidPositionListener(this);
	}

	/*
	 * override
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size clear of the top two bits, which MeasureSpec uses for
		// the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	/**
	 * 添加监听
	 */
	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		// Null only after a caller sets it so, since every constructor registers this object.
		if (mTouchInvalidPosListener == null) {
			ret = super.onTouchEvent(event);
		} else if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			ret = isClickable() || isLongClickable();
		} else {

			final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
			if (motionPosition == INVALID_POSITION) {
				// The grid still handles the event, but its result is dropped in favour of the
				// listener's; returning false for ACTION_DOWN means the rest of that gesture is
				// not delivered here.
				super.onTouchEvent(event);
				ret = mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
			} else {
				ret = super.onTouchEvent(event);
			}
		}
		return ret;
	}

	@Override
	public boolean onTouchInvalidPosition(int motionEvent) {
		// Default answer when no other listener is set: the touch on empty space is not consumed.
		return false;
	}
}
