/*
 * Lists districts for selection, one name per row, in the same way as the city list and with the
 * same row layout. A null list yields no rows.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.DistrictBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 区县列表，每行显示名称
 */
public class DistrictAdapter extends BaseAdapter {

	private List<DistrictBean> mDistrictList;
	private LayoutInflater inflater;

	public DistrictAdapter(Context ctx, List<DistrictBean> list) {
		this.mDistrictList = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// Null list means zero rows, so the index lookups below are never reached for it.
		return mDistrictList == null ? 0 : mDistrictList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDistrictList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same province row layout as the city list; only the bound name differs.
			convertView = inflater.inflate(R.layout.csl_provice_list_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.provice_item_name);
		name.setText(mDistrictList.get(position).getName());
		return convertView;
	}
}
