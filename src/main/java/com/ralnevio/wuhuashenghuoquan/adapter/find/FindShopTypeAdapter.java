/*
 * Drives the first-level column of the product category picker. Each row shows a category title.
 * The row whose id equals selectId gets a white background and highlight text; all others get a
 * gray background and gray text. setSelectId changes the choice and redraws the list.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppFindProductCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 商品分类弹窗的一级分类列：选中的分类白底高亮，与右侧二级分类列相连
 */
public class FindShopTypeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AppFindProductCategotyEntity> mTypeList;
	private String selectId;

	public FindShopTypeAdapter(Context context, List<AppFindProductCategotyEntity> typeList, String selectId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mTypeList = typeList;
		this.selectId = selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return mTypeList == null ? 0 : mTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_find_commodity_type_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.item_name);
		AppFindProductCategotyEntity type = mTypeList.get(position);
		name.setText(type.title);
		// The null check lets a category without an id render unselected instead of throwing; a
		// null selectId also matches nothing, because equals(null) is false.
		if (type.id != null && type.id.equals(selectId)) {
			// The background is set in both branches since a recycled row would otherwise keep the
			// white of a previously selected row.
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			name.setTextColor(mContext.getResources().getColor(R.color.yellow_fe));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e8));
			name.setTextColor(mContext.getResources().getColor(R.color.gray_71));
		}
		return convertView;
	}
}
