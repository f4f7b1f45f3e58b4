/*
 * Supplies wheel item views from an array. Each element's toString() is shown in a centered
 * single-line TextView, and a null element or an empty slot shows an empty string. Recycled
 * TextViews are reused, and the array is never watched for changes.
 */
package com.ralnevio.wuhuashenghuoquan.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据的滚轮适配器，每一项显示元素的 toString()。
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	/** 文字大小(sp)和上下留白(dp) */
	private static final int TEXT_SIZE = 18;
	private static final int PADDING_DP = 8;

	private final Context mContext;
	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the array returns null instead of throwing.
		if (index < 0 || index >= mItems.length) {
			return null;
		}
		TextView view = getTextView(convertView);
		T item = mItems[index];
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView) {
		// A recycled TextView is reused as it is; only a null or non-TextView convertView leads to
		// a new view with padding, size and color set.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(mContext);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 8dp becomes 16 pixels at density 2, applied above and below the text.
		int padding = (int) (PADDING_DP * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		view.setTextColor(0xFF333333);
		view.setSingleLine(true);
		return view;
	}

	/**
	 * 数组的内容不会变，没有变化要通知
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	/**
	 * Nothing is registered, so there is nothing to remove.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
