/*
 * Shows each tag string as-is in one text cell of a grid. Text such as counts in brackets already
 * comes built in the list, and a null list shows no cells.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 商品评价标签（如“质量不错(3)”）的网格
 */
public class QualityServeAdapter extends BaseAdapter {

	private List<String> mQualityList;
	private LayoutInflater mInflater;

	public QualityServeAdapter(List<String> qualityList, Context context) {
		mQualityList = qualityList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mQualityList == null ? 0 : mQualityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mQualityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled cell is offered; a reused cell just gets new text.
			convertView = mInflater.inflate(R.layout.csl_find_quality_serve_item, parent, false);
		}
		TextView quality = ViewHolder.getView(convertView, R.id.quality_serve_tv);
		quality.setText(mQualityList.get(position));
		return convertView;
	}
}
