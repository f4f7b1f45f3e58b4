/*
 * Lists second-level category titles using the same row layout as the merchant category list, but
 * never marks a row as chosen. The check image is hidden on every row, and the adapter keeps no
 * selection state.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppFindProductCategotyEntity.ProductCategotySub;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 商品分类弹窗的二级分类列
 */
public class FindShopTypeItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ProductCategotySub> mSubList;

	public FindShopTypeItemAdapter(Context context, List<ProductCategotySub> subList) {
		mInflater = LayoutInflater.from(context);
		mSubList = subList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never reached for it.
		return mSubList == null ? 0 : mSubList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.item_name);
		ImageView img = ViewHolder.getView(convertView, R.id.item_img);
		name.setText(mSubList.get(position).title);
		// Hidden on every bind because the shared row layout carries the check image that other
		// lists use for selection.
		img.setVisibility(View.GONE);
		return convertView;
	}
}
