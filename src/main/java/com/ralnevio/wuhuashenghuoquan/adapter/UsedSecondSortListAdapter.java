/*
 * Lists the second-level categories of used goods, one row per UsedSecondSortEntity showing its
 * title. It reuses the housing-estate list row layout and its name view.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 二手二级分类列表
 */
public class UsedSecondSortListAdapter extends BaseAdapter {

	private List<UsedSecondSortEntity> secondSortList;
	private LayoutInflater inflater;
	private Context mContext;

	public UsedSecondSortListAdapter(Context ctx, List<UsedSecondSortEntity> secondSortList) {
		this.mContext = ctx;
		this.secondSortList = secondSortList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem returns null for it.
		return secondSortList == null ? 0 : secondSortList.size();
	}

	@Override
	public Object getItem(int position) {
		return secondSortList == null ? null : secondSortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_house_village_list_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.house_village_list_item_name);
		// Only the title is bound; the ids stay in the entity that getItem returns.
		name.setText(secondSortList.get(position).getTitle());
		return convertView;
	}
}
