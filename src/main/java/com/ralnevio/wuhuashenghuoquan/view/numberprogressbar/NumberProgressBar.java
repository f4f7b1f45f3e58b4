/*
 * Draws a horizontal progress bar with the percentage label between the filled and unfilled
 * segments, and keeps progress between 0 and 100. The constructor converts fixed dp and sp sizes
 * to pixels once. setProgress stores the clamped value and asks for a redraw. onMeasure makes the
 * height fit the taller of the text and the bar, and onDraw places both segments around the label
 * on every pass.
 */
package com.ralnevio.wuhuashenghuoquan.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，在已完成和未完成两段之间写出百分比。进度在0到100之间。
 */
public class NumberProgressBar extends View {

	private static final int MAX = 100;
	private static final int REACHED_COLOR = 0xFFFF7F00;
	private static final int UNREACHED_COLOR = 0xFFCCCCCC;

	private int mProgress = 0;
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mBarHeight;
	private final float mTextOffset;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Bar thickness, and the gap between each segment and the label, in pixels; at density 2
		// these are 4 and 6.
		mBarHeight = 2 * density;
		mTextOffset = 3 * density;
		mReachedPaint.setColor(REACHED_COLOR);
		mUnreachedPaint.setColor(UNREACHED_COLOR);
		mTextPaint.setColor(REACHED_COLOR);
		mTextPaint.setTextSize(10 * scaledDensity);
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		// Clamped so onDraw's proportional position never passes either end; for example 150
		// becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textHeight = (int) Math.ceil(mTextPaint.descent() - mTextPaint.ascent());
		int height = getPaddingTop() + getPaddingBottom() + Math.max(textHeight, (int) Math.ceil(mBarHeight));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// The label width is subtracted from the track so that at 100% the label ends exactly at
		// the right edge; with a 200-pixel track, a 30-pixel label and 50% progress, the label
		// starts at left + 85.
		float reachedEnd = left + (right - left - textWidth) * mProgress / MAX;
		// At low progress the gap leaves no room, so the reached segment is skipped instead of
		// being drawn as a reversed rectangle.
		if (reachedEnd - mTextOffset > left) {
			canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd - mTextOffset, centerY + mBarHeight / 2,
					mReachedPaint);
		}
		// Shifts the baseline so the text's midpoint between ascent and descent sits on the bar's
		// centre line.
		float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, reachedEnd, textBaseline, mTextPaint);
		float unreachedStart = reachedEnd + textWidth + mTextOffset;
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2,
					mUnreachedPaint);
		}
	}
}
