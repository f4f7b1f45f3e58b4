/*
 * Fills a plain list with province names, one row per ProviceBean, reusing the row views the list
 * passes back.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 省份列表，每行显示名称
 */
public class ProviceListAdapter extends BaseAdapter {

	private List<ProviceBean> mProviceList;
	private LayoutInflater inflater;

	public ProviceListAdapter(Context ctx, List<ProviceBean> list) {
		this.mProviceList = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list shows nothing.
		return mProviceList == null ? 0 : mProviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_provice_list_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.provice_item_name);
		// Only the name is drawn; getItem returns the whole bean at the same index.
		name.setText(mProviceList.get(position).getName());
		return convertView;
	}
}
