package com.ralnevio.wuhuashenghuoquan.view.wheelview.widget;

/**
 * 滚轮改变监听器. 
 */
public interface OnWheelChangedListener {
	
	/**
	 * Called when the current item of the wheel changes
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	
}
