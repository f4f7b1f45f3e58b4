/*
 * Lists districts as rows in which the row at selectPosition shows its icon and yellow text, while
 * every other row hides the icon and uses gray text. setSelectPosition moves the highlight and
 * refresh swaps the list; both redraw all rows. A null list gives zero rows.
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
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedDistrictEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

public class UsedDistrictAdapter extends BaseAdapter {

	private List<AppUsedDistrictEntity> districtList;
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * -1 matches no row, so nothing is highlighted; the constructor overwrites it with the
	 * caller's position.
	 */
	private int selectPosition = -1;

	public UsedDistrictAdapter(Context ctx,
			List<AppUsedDistrictEntity> districtList, int position) {
		this.mContext = ctx;
		this.districtList = districtList;
		this.selectPosition = position;
		inflater = LayoutInflater.from(mContext);
	}

	public void setSelectPosition(int position){
		selectPosition = position;
		// A full redraw is needed so the previously highlighted row is repainted as unselected.
		UsedDistrictAdapter.this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never reached without a list.
		return districtList == null ? 0 : districtList.size();
	}

	@Override
	public Object getItem(int position) {
		return districtList == null ? null : districtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.csl_find_commodity_condition_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.item_name);
		ImageView img = ViewHolder.getView(convertView,R.id.item_img);
		
		name.setText(districtList.get(position).getName());
		
		// Both branches set the icon and the colour, because a recycled row may still show the
		// previous highlight.
		if(selectPosition == position){
			img.setVisibility(android.view.View.VISIBLE);
			name.setTextColor(mContext.getResources().getColor(R.color.yellow_fe));
		}else{
			img.setVisibility(android.view.View.GONE);
			name.setTextColor(mContext.getResources().getColor(R.color.gray_8d));
		}
		return convertView;
	}

	/**
	 * selectPosition is kept, so the highlight stays on the same index in the new list.
	 */
	public void refresh(List<AppUsedDistrictEntity> districtList) {
		this.districtList = districtList;
		notifyDataSetChanged();
	}
}
