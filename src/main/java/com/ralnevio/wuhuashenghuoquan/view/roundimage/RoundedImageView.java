/*
 * Clips everything the ImageView draws to a rounded rectangle that covers the whole view, with an
 * 8dp corner radius converted to pixels on each draw.
 */
package com.ralnevio.wuhuashenghuoquan.view.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角显示图片的ImageView
 */
public class RoundedImageView extends ImageView {

	/** 圆角半径(dp) */
	private static final float CORNER_RADIUS_DP = 8f;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed on every draw so the path follows the current view size; mClipPath and mRect
		// are reused instead of being allocated each frame.
		float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore bracket the clip so that it affects only what super.onDraw paints.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
