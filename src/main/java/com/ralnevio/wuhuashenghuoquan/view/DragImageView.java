/*
 * Turns an AsyncImageView into a pinch-zoom and drag viewer. On the first touch after an image is
 * set, it switches from the fitted scale type to a matrix copied from the current display, and
 * remembers that fitted scale as the minimum. Each gesture starts from a saved matrix, and every
 * move rebuilds the current matrix from it. The result is then clamped between the fitted size and
 * maxW by maxH, and kept centered or edge-to-edge. A touch that never moved counts as a tap, and
 * setting a new drawable drops back to FIT_CENTER.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可拖动、双指缩放的图片：放大后最大不超过 maxW×maxH，最小为初始的适配大小，
 * 比屏幕大时可拖动但不露出边缘；单击回调 ListenComplement（没有设置时关闭所在页面）
 */
public class DragImageView extends AsyncImageView {

	/** 单击图片的回调 */
	public interface ListenComplement {
		void complement();
	}

	private Activity mActivity;
	private ListenComplement mListenComplement;
	/**
	 * Optional visible area used for the edge limits. 0 means the view size is used.
	 */
	private int screen_W, screen_H;
	/**
	 * Largest displayed image size in pixels. 0 means no limit on that side.
	 */
	private int maxW, maxH;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Matrix at the start of the current gesture step. Each move applies its total offset or ratio
	 * to this matrix, instead of adding up small steps.
	 */
	private final Matrix mSavedMatrix = new Matrix();
	private boolean isMatrixMode;
	/**
	 * Scale of the fitted image, read when entering matrix mode. Zooming never goes below it.
	 */
	private float mFitScale = 1f;
	private float mDownX, mDownY, mStartDistance;
	private boolean isZoom, isMoved;
	private final int mTouchSlop;

	public DragImageView(Context context) {
		this(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setComplementListen(ListenComplement listenComplement) {
		mListenComplement = listenComplement;
	}

	public void setImgType(ScaleType scaleType) {
		// Clearing the mode makes the next touch read the fitted matrix again.
		isMatrixMode = false;
		setScaleType(scaleType);
	}

	public void setScreen_W(int screenW) {
		screen_W = screenW;
	}

	public void setScreen_H(int screenH) {
		screen_H = screenH;
	}

	public void setMaxW(int maxW) {
		this.maxW = maxW;
	}

	public void setMaxH(int maxH) {
		this.maxH = maxH;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 新图片从适配大小重新开始
		if (isMatrixMode) {
			isMatrixMode = false;
			setScaleType(ScaleType.FIT_CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an image, the view handles touches normally.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			toMatrixMode();
			mSavedMatrix.set(mMatrix);
			mDownX = event.getX();
			mDownY = event.getY();
			isZoom = false;
			isMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = spacing(event);
			// Fingers closer than 10 px do not start a zoom, which keeps the ratio's denominator
			// away from zero. A started zoom also marks the touch as moved, so lifting the fingers
			// is not a tap.
			if (mStartDistance > 10f) {
				mSavedMatrix.set(mMatrix);
				isZoom = true;
				isMoved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoom && event.getPointerCount() >= 2) {
				// For example, fingers 100 px apart at the start and 150 px apart now scale the
				// saved matrix by 1.5 about their midpoint.
				float scale = spacing(event) / mStartDistance;
				mMatrix.set(mSavedMatrix);
				mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				limitScale();
			} else if (!isZoom) {
				float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
				// Dragging starts only after the finger passes the touch slop. After that, it
				// continues without the slop check.
				if (isMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
					isMoved = true;
					mMatrix.set(mSavedMatrix);
					mMatrix.postTranslate(dx, dy);
				}
			}
			limitTranslate();
			setImageMatrix(mMatrix);
			// 放大后由本控件处理拖动，不让外层 ViewPager 翻页
			getParent().requestDisallowInterceptTouchEvent(currentScale() > mFitScale * 1.01f);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isZoom = false;
			mSavedMatrix.set(mMatrix);
			// Dragging continues with the finger that stays down. The down point and saved matrix
			// are rebased to it so the image does not jump.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			mDownX = event.getX(rest);
			mDownY = event.getY(rest);
			break;
		case MotionEvent.ACTION_UP:
			if (!isMoved) {
				// A tap goes to ListenComplement if one is set. Otherwise it finishes the
				// activity, if one was given.
				performClick();
				if (mListenComplement != null) {
					mListenComplement.complement();
				} else if (mActivity != null) {
					mActivity.finish();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** 第一次触摸时从当前的适配显示切换为矩阵显示 */
	private void toMatrixMode() {
		if (isMatrixMode) {
			return;
		}
		mMatrix.set(getImageMatrix());
		float[] values = new float[9];
		mMatrix.getValues(values);
		// A non-positive scale falls back to 1.
		mFitScale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(mMatrix);
		isMatrixMode = true;
	}

	private float currentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 缩放限制在适配大小与 maxW×maxH 之间 */
	private void limitScale() {
		float scale = currentScale();
		float max = Float.MAX_VALUE;
		int dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
		if (maxW > 0 && dw > 0) {
			max = Math.min(max, (float) maxW / dw);
		}
		if (maxH > 0 && dh > 0) {
			max = Math.min(max, (float) maxH / dh);
		}
		// The maximum never drops below the fitted scale. Example: a 500x400 drawable with maxW
		// 1500 and maxH 1000 allows min(3, 2.5) = 2.5. A pinch to 3.0 is scaled back by 2.5 / 3
		// about the view center.
		max = Math.max(max, mFitScale);
		float target = Math.max(mFitScale, Math.min(scale, max));
		if (target != scale) {
			mMatrix.postScale(target / scale, target / scale, getWidth() / 2f, getHeight() / 2f);
		}
	}

	/** 图片比屏幕（控件）小时居中，比屏幕大时边缘不进入屏幕内 */
	private void limitTranslate() {
		// Mapping the intrinsic bounds through the current matrix gives the image's on-screen
		// rectangle.
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(rect);
		int width = screen_W > 0 ? Math.min(screen_W, getWidth()) : getWidth();
		int height = screen_H > 0 ? Math.min(screen_H, getHeight()) : getHeight();
		float dx = 0, dy = 0;
		// An image narrower than the area is centered, and a wider one is pulled so no gap shows
		// at either side. For example, an image 2000 px wide with its left edge at 100 in a 1080
		// px area moves by -100.
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
