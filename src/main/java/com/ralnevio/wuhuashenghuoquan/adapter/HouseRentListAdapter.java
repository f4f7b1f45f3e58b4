/*
 * Backs a single-choice list of rent options. Each row shows an entry's title, and the row whose
 * index equals selectPosition gets a visible marker image and yellow text, while every other row
 * hides the marker and uses gray text. Callers move the highlight with setSelectPosition and
 * replace the data with refresh, and both trigger a redraw through notifyDataSetChanged.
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
import com.ralnevio.wuhuashenghuoquan.data.house.HouseRentEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * Title:租价Adapter
 *
 *
 */
public class HouseRentListAdapter extends BaseAdapter {

	private Context mCotext;
	private List<HouseRentEntity> rentList;
	/**
	 * -1 matches no row index, so no row is highlighted until a real position is given, either
	 * here or through the constructor.
	 */
	private int selectPosition=-1;
	private LayoutInflater mInflater;

	public HouseRentListAdapter(Context ctx,List<HouseRentEntity> rentList,int position){
		mCotext = ctx;
		this.rentList = rentList;
		this.selectPosition = position;
		mInflater = LayoutInflater.from(mCotext);
	}

	public void setSelectPosition(int position){
		selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (null==rentList? 0:rentList.size());
	}

	@Override
	public Object getItem(int position) {
		return  (null==rentList? null:rentList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both branches below must reset the marker and the colour; without
		// the else branch a reused row would keep a previous row's highlight.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
		}

		TextView title = (TextView) ViewHolder.getView(convertView, R.id.item_name);
		ImageView img = (ImageView) ViewHolder.getView(convertView, R.id.item_img);
		title.setText(rentList.get(position).getTitle());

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
	 * Stores the new list by reference and redraws, so a later change to the passed list also
	 * shows on the next redraw.
	 */
	public void refresh(List<HouseRentEntity> rentList){

			this.rentList = rentList;
			notifyDataSetChanged();
	}
}
