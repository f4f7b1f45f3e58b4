/*
 * Callback that receives a current progress value and its maximum.
 */
package com.ralnevio.wuhuashenghuoquan.view.numberprogressbar;

/**
 * 进度变化的回调
 */
public interface OnProgressBarListener {

	void onProgressChange(int current, int max);
}
