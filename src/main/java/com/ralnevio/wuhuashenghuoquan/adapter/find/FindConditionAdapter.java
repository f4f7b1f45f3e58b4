/*
 * Backs the sort-condition popup. Each string in the array is one row; the row at selectPosition
 * shows its check image with yellow_fe text, while the others hide the image and use gray_8d.
 * setSelectPosition moves the mark and triggers a redraw.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

/**
 * 排序条件弹窗的列表：选中的一行显示勾选图标并高亮
 */
public class FindConditionAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private String[] mConditions;
	/**
	 * An index into mConditions; a value outside the array, such as -1, leaves every row unmarked.
	 */
	private int selectPosition;

	public FindConditionAdapter(Context context, String[] conditions, int selectPosition) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mConditions = conditions;
		this.selectPosition = selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Redraws so the old row loses the mark and the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mConditions == null ? 0 : mConditions.length;
	}

	@Override
	public Object getItem(int position) {
		return mConditions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.item_name);
		ImageView img = ViewHolder.getView(convertView, R.id.item_img);
		name.setText(mConditions[position]);
		// Both branches set visibility and color, so a recycled row never keeps a previous mark.
		if (position == selectPosition) {
			img.setVisibility(View.VISIBLE);
			name.setTextColor(mContext.getResources().getColor(R.color.yellow_fe));
		} else {
			img.setVisibility(View.GONE);
			name.setTextColor(mContext.getResources().getColor(R.color.gray_8d));
		}
		return convertView;
	}
}
