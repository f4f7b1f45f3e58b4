/*
 * Fills the number grid of the dialog that shows a user's numbers, one buy_no per cell, from the
 * list passed in. The list is read directly, so it must not be null.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;
import com.ralnevio.wuhuashenghuoquan.view.dialog.LookDuoBaoDialog.BuyNoBean;

import java.util.List;

/**
 * 我的夺宝号码（LookDuoBaoDialog 的号码表格）
 */
public class DuoBaoNumberAdapter extends BaseAdapter {

	private List<BuyNoBean> mNumberList;
	private LayoutInflater mInflater;

	public DuoBaoNumberAdapter(List<BuyNoBean> list, Context ctx) {
		mNumberList = list;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// No null check here: the list given to the constructor is expected to be non-null.
		return mNumberList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNumberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oneshop_duobao_number_item, parent, false);
		}
		TextView numberTv = ViewHolder.getView(convertView, R.id.duobao_number_tv);
		// Turned into text first; an int passed straight to setText would be looked up as a string
		// resource id.
		numberTv.setText(String.valueOf(mNumberList.get(position).buy_no));
		return convertView;
	}
}
