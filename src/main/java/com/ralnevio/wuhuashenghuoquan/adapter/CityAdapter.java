/*
 * Lists cities for selection, one name per row, from the list handed to the constructor. A null
 * list shows as empty, and rows reuse the province item layout.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.CityBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 城市列表，每行显示名称
 */
public class CityAdapter extends BaseAdapter {

	private List<CityBean> mCityList;
	private LayoutInflater inflater;

	public CityAdapter(Context ctx, List<CityBean> list) {
		this.mCityList = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// Null is allowed and gives an empty list; getItem and getView are only called for
		// positions below this count.
		return mCityList == null ? 0 : mCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Shares the province row layout, so its name view id is used here.
			convertView = inflater.inflate(R.layout.csl_provice_list_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.provice_item_name);
		name.setText(mCityList.get(position).getName());
		return convertView;
	}
}
