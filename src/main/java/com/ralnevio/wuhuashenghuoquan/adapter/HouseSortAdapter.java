/*
 * Backs a single-choice list of sort orders. Each row shows an entry's name; the row at
 * selectPosition shows the marker image and yellow text, and the others hide it and use gray.
 * setSelectPosition moves the highlight and refresh swaps the list, and each is followed by
 * notifyDataSetChanged so the rows are rebound.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * Title:排序Adapter
 *
 *
 */
public class HouseSortAdapter extends BaseAdapter {

	private Context mCotext;
	private List<HouseSortEntity> sortList;
	/**
	 * -1 is below every row index, so the list starts with nothing highlighted unless the
	 * constructor is given a real position.
	 */
	private int selectPosition=-1;
	private LayoutInflater mInflater;

	public HouseSortAdapter(Context ctx,List<HouseSortEntity> sortList,int position){
		mCotext = ctx;
		this.sortList = sortList;
		this.selectPosition = position;
		mInflater = LayoutInflater.from(mCotext);
	}

	public void setSelectPosition(int position){
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (null==sortList? 0:sortList.size());
	}

	@Override
	public Object getItem(int position) {
		return  (null==sortList? null:sortList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view may come from the selected row, so the marker visibility and the text
		// colour are set on every bind, never only on the selected one.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
		}

		TextView title = (TextView) ViewHolder.getView(convertView, R.id.item_name);
		ImageView img = (ImageView) ViewHolder.getView(convertView, R.id.item_img);
		title.setText(sortList.get(position).getName());

		if(selectPosition==position){

			img.setVisibility(View.VISIBLE);
			title.setTextColor(mCotext.getResources().getColor(R.color.yellow_fe));

		}else{

			img.setVisibility(View.GONE);
			title.setTextColor(mCotext.getResources().getColor(R.color.gray_8d));
		}

		return convertView;
	}


	/**
	 * Replaces the list reference without copying it; if the selected index is past the new list's
	 * end, no row is highlighted.
	 */
	public void refresh(List<HouseSortEntity> sortList){

			this.sortList = sortList;
			notifyDataSetChanged();
	}
}
