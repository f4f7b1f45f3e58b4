/*
 * Builds translate animations that run for the given number of milliseconds.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 位移动画
 */
public class AnimationsUtils {

	/**
	 * 从自身上方一个高度处落到原位（下拉筛选面板的出现）
	 */
	public static TranslateAnimation inTranslation(int durationMillis) {
		// A start Y of -1 relative to self means one full height of the view above its final
		// place.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(durationMillis);
		return animation;
	}

	/**
	 * 按像素从 (fromX, fromY) 移到 (toX, toY)，停在终点
	 */
	public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta, int durationMillis) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setDuration(durationMillis);
		// Fill-after keeps the view drawn at the end point, but its layout position and touch area
		// stay where they were.
		animation.setFillAfter(true);
		return animation;
	}
}
