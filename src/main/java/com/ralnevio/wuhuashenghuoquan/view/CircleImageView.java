/*
 * Clips an ImageView's drawing to the largest circle centered in the view, after CENTER_CROP has
 * filled the bounds. For example, a 120x80 view shows a circle of radius 40 centered at (60, 40).
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示图片的ImageView(头像)，图片按中心裁剪。
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused and reset on each draw, so no new path is allocated per frame.
	 */
	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		mClipPath.reset();
		mClipPath.addCircle(centerX, centerY, Math.min(centerX, centerY), Path.Direction.CW);
		// save and restore keep the clip from applying to anything drawn after the image.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
