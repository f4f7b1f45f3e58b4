/*
 * Draws a grey ring, an arc in the progress colour running clockwise from the top whose sweep is
 * the progress out of 100, and the percentage centred inside; setProgress clamps the value and
 * requests a redraw.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：灰色圆环上按进度画一段弧，中间写出百分比。进度在0到100之间。
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;

	private int mProgress = 0;
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mRingWidth;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Ring thickness is 5 dp; both ring paints use it and onDraw insets the radius by half of
		// it.
		mRingWidth = 5 * density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mRingWidth);
		mRingPaint.setColor(0xFFE5E5E5);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mRingWidth);
		mProgressPaint.setColor(0xFFFF7F00);
		mTextPaint.setColor(0xFFFF7F00);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		// Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Subtracting half the stroke keeps the ring inside the view, e.g. a 100 by 80 view with a
		// 10 px ring gives 40 - 5 = 35; a view too small for the ring draws nothing.
		float radius = Math.min(centerX, centerY) - mRingWidth / 2;
		if (radius <= 0) {
			return;
		}
		mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		canvas.drawCircle(centerX, centerY, radius, mRingPaint);
		// Start angle -90 is twelve o'clock; progress 25 sweeps 90 degrees.
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
		// Ascent is negative, so this puts the vertical middle of the text on centerY.
		float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mProgress + "%", centerX, baseline, mTextPaint);
	}
}
