package com.ralnevio.wuhuashenghuoquan.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器.
 */
public interface WheelViewAdapter {
	// Count of items
    int getItemsCount();
    
    // Return view for specified item
    View getItem(int index, View convertView, ViewGroup parent);
    
    // Item view for empty items
    View getEmptyItem(View convertView, ViewGroup parent);
    
    // Register an observer that is called when changes happen to the data used by this adapter.
    void registerDataSetObserver(DataSetObserver observer);

    // Unregister observer that is called when changes happen to the data used by this adapter.
    void unregisterDataSetObserver(DataSetObserver observer);
}
