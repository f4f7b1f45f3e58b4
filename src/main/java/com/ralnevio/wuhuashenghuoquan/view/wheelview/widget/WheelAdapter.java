package com.ralnevio.wuhuashenghuoquan.view.wheelview.widget;

/**
 * 滚轮适配器.
 */
public interface WheelAdapter {
	 /**
     * 获取项数
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);
    
    /**
     * 显示数据所需的最大长度
     * @return the maximum length of item text
     */
    public int getMaximumLength();
}
