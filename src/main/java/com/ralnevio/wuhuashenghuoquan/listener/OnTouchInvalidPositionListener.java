package com.ralnevio.wuhuashenghuoquan.listener;

/**
 * 触摸到列表/网格中没有条目的位置时的回调
 */
public interface OnTouchInvalidPositionListener {

	/**
	 * @param motionEvent 触摸动作(MotionEvent.getActionMasked())
	 * @return 是否消费该触摸事件
	 */
	boolean onTouchInvalidPosition(int motionEvent);
}
