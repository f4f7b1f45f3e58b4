/*
 * Shows district names, one per row, from a list supplied by the caller, using the house-village
 * row layout. A null list yields zero rows, and getItem returns null for it.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedDistrictEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

public class UsedDistrictListAdapter extends BaseAdapter {

	private List<AppUsedDistrictEntity> districtList;
	private LayoutInflater inflater;
	private Context mContext;

	public UsedDistrictListAdapter(Context ctx, List<AppUsedDistrictEntity> districtList) {
		this.mContext = ctx;
		this.districtList = districtList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so getView is never called without data.
		return districtList == null ? 0 : districtList.size();
	}

	@Override
	public Object getItem(int position) {
		return districtList == null ? null : districtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are not tied to entities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled row is offered.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.csl_house_village_list_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.house_village_list_item_name);
		
		// The name is read from the shared list on each bind, so caller changes show after
		// notifyDataSetChanged.
		name.setText(districtList.get(position).getName());
		
		return convertView;
	}
}
