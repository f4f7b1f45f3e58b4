/*
 * Shows the title of each sort entry in a plain text row, using the same row layout and text id as
 * UsedDistrictListAdapter. A null list yields zero rows, and getItem returns null for it.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

public class UsedFirstSortListAdapter extends BaseAdapter {

	private List<AppUsedSortEntity> usedSortList;
	private LayoutInflater inflater;
	private Context mContext;

	public UsedFirstSortListAdapter(Context ctx, List<AppUsedSortEntity> usedSortList) {
		this.mContext = ctx;
		this.usedSortList = usedSortList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps getView from indexing a missing list.
		return usedSortList == null ? 0 : usedSortList.size();
	}

	@Override
	public Object getItem(int position) {
		return usedSortList == null ? null : usedSortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not values derived from the entities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.csl_house_village_list_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.house_village_list_item_name);
		
		// The title is read from the shared list on each bind, so the caller's edits appear after
		// notifyDataSetChanged.
		name.setText(usedSortList.get(position).getTitle());
		
		return convertView;
	}

}
