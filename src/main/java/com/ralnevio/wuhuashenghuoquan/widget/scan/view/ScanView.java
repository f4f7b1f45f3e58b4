/*
 * Draws the barcode scanning overlay over the camera preview, using the framing rectangle from
 * CameraManager as the scan window. While no result bitmap is set, each onDraw dims everything
 * outside the window, draws green corner brackets, a sliding line, a hint text and the candidate
 * points collected through addPossibleResultPoint, then schedules the next frame 10 ms later.
 * drawResultBitmap replaces the live display with a still image and stops that loop, because only
 * the live branch schedules another frame. drawViewfinder clears the image and restarts the loop.
 */
package com.ralnevio.wuhuashenghuoquan.widget.scan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.widget.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 二维码扫描自定义View
 *
 */
public class ScanView extends View {
	/**
	 * 刷新界面的时间
	 */
	private static final long ANIMATION_DELAY = 10L;
	/**
	 * Full alpha, restored after text drawing lowers the paint's alpha.
	 */
	private static final int OPAQUE = 0xFF;
	private static final int CORNER_WIDTH = 10;
	/**
	 * 中间滑动线的最顶端位置
	 */
	private int slideTop;
	/**
	 * 中间滑动线的最底端位置
	 */
	private int slideBottom;
	/**
	 * Pixels the sliding line moves down on each frame.
	 */
	private static final int SPEEN_DISTACE = 5;
	/**
	 * 手机的屏幕密度
	 */
	private static float viewDensity = 0.0f;
	private static final int SCAN_TEXT_SIZE = 14;
	private static final int TEXT_PADDING_TOP = 30;
	/**
	 * 中间滑动线与扫描框左右两边的距离
	 */
	private static final int MIDDLE_LINE_PADDING = 5;
	/**
	 * 中间滑动线的宽度
	 */
	private static final int MIDDLE_LINE_WIDTH = 6;
	private Paint mPaint;

	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	/**
	 * Length of each corner bracket arm, 20 dp in pixels; at density 2.0 this is 40 px.
	 */
	private int ScreenRate;
	private Bitmap resultBitmap ;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;

	/**
	 * Stays false until the first draw that has a framing rect, so the line's start position is
	 * taken from the rect only once.
	 */
	private boolean isFrist;

	// This constructor is used when the class is built from an XML resource.
	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化自定义的各种变量
		init(context);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewFinder_view);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		// A set, so a point equal to one already held is stored only once; it is emptied by being
		// swapped out in onDraw.
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	/**
	 * 初始化属性值
	 * 
	 * @param context
	 */
	private void init(Context context) {
		viewDensity = context.getResources().getDisplayMetrics().density;
		// 将扫描框的边角等比例的缩放，适应不同分辨率的手机
		ScreenRate = (int) (20 * viewDensity);
		// 初始化画笔
		mPaint = new Paint();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		//获取扫描框
		Rect middleRect = CameraManager.get().getFramingRect();
		// With no framing rect nothing is drawn and no next frame is scheduled, so drawing only
		// resumes when the view is invalidated again.
		if (null == middleRect) {
			return;
		}
		if(!isFrist){
			isFrist=true;
			slideTop = middleRect.top;
			slideBottom = middleRect.bottom;
		}
		
		//获取屏幕的宽和高
		int theScreenWidth = canvas.getWidth();
		int theScreenHeight = canvas.getHeight();

		int left = middleRect.left;
		int top = middleRect.top;
		int right = middleRect.right; 
		int buttom = middleRect.bottom;
		//开始画黑色的框和中间阴影
		mPaint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four mask bands: above the window, left and right of it, and below it. The +1 makes the
		// side bands cover the window's bottom row and the bottom band start just under it.
		canvas.drawRect(0, 0, theScreenWidth, top, mPaint);
		canvas.drawRect(0, top, left, buttom + 1, mPaint);
		canvas.drawRect(right, top, theScreenWidth, buttom + 1, mPaint);
		canvas.drawRect(0, buttom + 1, theScreenWidth, theScreenHeight, mPaint);
		
		if (resultBitmap != null) {
			//画图片
			mPaint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, left, top, mPaint);
		} else { 
			//画扫描框四个角的两条线
			mPaint.setColor(0xff00ff00);
			// Each corner gets two bars, one ScreenRate long and CORNER_WIDTH thick in each
			// direction; at density 2.0 that is 40 by 10 px.
			canvas.drawRect(left, top, left + ScreenRate, top + CORNER_WIDTH,mPaint);
			canvas.drawRect(left, top, left + CORNER_WIDTH, top + ScreenRate,mPaint);
			canvas.drawRect(right - ScreenRate, top, right, top + CORNER_WIDTH,mPaint);
			canvas.drawRect(right - CORNER_WIDTH, top, right, top + ScreenRate,mPaint);
			canvas.drawRect(left, buttom - CORNER_WIDTH, left + ScreenRate,buttom, mPaint);
			canvas.drawRect(left, buttom - ScreenRate, left + CORNER_WIDTH,buttom, mPaint);
			canvas.drawRect(right - ScreenRate, buttom - CORNER_WIDTH, right,buttom, mPaint);
			canvas.drawRect(right - CORNER_WIDTH, buttom - ScreenRate, right,buttom, mPaint);
			// 绘制中间的滑动线
			slideTop += SPEEN_DISTACE;
			// Wraps to the top once the line reaches the bottom; with top 100 and bottom 400 it
			// moves 105, 110, … 400, then back to 100. It is drawn 6 px tall, centered on
			// slideTop, and inset 5 px on each side.
			if (slideTop >= buttom) {
				slideTop = top;
			}
			canvas.drawRect(left + MIDDLE_LINE_PADDING, slideTop - MIDDLE_LINE_WIDTH/2, right - MIDDLE_LINE_PADDING,slideTop + MIDDLE_LINE_WIDTH/2, mPaint);
			
			//画扫描框下面的字 
			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize((int) ( SCAN_TEXT_SIZE * viewDensity));
			// Applied after setColor(WHITE), so the text is white at about a quarter opacity.
			mPaint.setAlpha(0x40);
			mPaint.setTypeface(Typeface.create("System", Typeface.BOLD));
			// The x position equals the window's left edge when the window is centered
			// horizontally; the baseline sits 30 dp below the window.
			canvas.drawText(this.getResources().getString(R.string.scan_text),
					(theScreenWidth / 2 - (right - left) / 2), (buttom + TEXT_PADDING_TOP * viewDensity), mPaint);
			  
			
			// 如果存在潜在的结果点，绘制，并获取当前的CameraManager的框
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// Points gathered since the last frame are drawn large now and become the last set,
			// drawn small at half alpha on the next frame, then dropped. A fresh set receives new
			// points, so each point is shown for two frames at most.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				mPaint.setAlpha(OPAQUE);
				mPaint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(left + point.getX(), top+ point.getY(), 6.0f, mPaint);
				}
			}
			if (currentLast != null) {
				mPaint.setAlpha(OPAQUE / 2);
				mPaint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(left + point.getX(), top + point.getY(),3.0f, mPaint);
				}
			}
			// 刷新
			postInvalidateDelayed(ANIMATION_DELAY, left, top, right, buttom);
			super.onDraw(canvas);
		}

	}

	/**
	 * Clears the still image so the next onDraw takes the live branch and restarts the frame loop.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap with the result points highlighted instead of the live
	 * scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// Kept and drawn in place of the live display until drawViewfinder is called.
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
