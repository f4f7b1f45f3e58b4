package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShopCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 商圈弹窗的列表：id 等于 sqTypeId 的商圈高亮
 */
public class FindMerchantSqTypeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AppShopCategoryEntity> mTypeList;
	private String sqTypeId;

	public FindMerchantSqTypeAdapter(Context context, List<AppShopCategoryEntity> typeList, String sqTypeId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mTypeList = typeList;
		this.sqTypeId = sqTypeId;
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.item_name);
		ImageView img = ViewHolder.getView(convertView, R.id.item_img);
		AppShopCategoryEntity type = mTypeList.get(position);
		name.setText(type.getTitle());
		if (String.valueOf(type.getId()).equals(sqTypeId)) {
			img.setVisibility(View.VISIBLE);
			name.setTextColor(mContext.getResources().getColor(R.color.yellow_fe));
		} else {
			img.setVisibility(View.GONE);
			name.setTextColor(mContext.getResources().getColor(R.color.gray_8d));
		}
		return convertView;
	}
}
