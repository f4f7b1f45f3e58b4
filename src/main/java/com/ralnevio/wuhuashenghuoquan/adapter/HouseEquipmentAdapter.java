/*
 * Backs a grid of the facilities offered when posting a listing, one cell per
 * AppHouseEquipmentEntity, showing its title and marking it selected when its flag is the string
 * "1". The list is held by reference. A caller that changes an entity's flag and then calls
 * notifyDataSetChanged sees the new selection when the grid redraws.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppHouseEquipmentEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 发布房源时的配套设施格子：flag 为 "1" 的显示为已选
 */
public class HouseEquipmentAdapter extends BaseAdapter {

	private List<AppHouseEquipmentEntity> equipment;
	private LayoutInflater inflater;
	private Context mContext;

	public HouseEquipmentAdapter(Context ctx, List<AppHouseEquipmentEntity> equipment) {
		this.mContext = ctx;
		this.equipment = equipment;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells instead of failing.
		return equipment == null ? 0 : equipment.size();
	}

	@Override
	public Object getItem(int position) {
		return equipment == null ? null : equipment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_house_equipment_item, parent, false);
		}
		TextView name = ViewHolder.getView(convertView, R.id.house_equipment_item_name);
		AppHouseEquipmentEntity entity = equipment.get(position);
		name.setText(entity.getTitle());
		// Selection is set on every bind, not only when true, so a recycled cell from a selected
		// item does not stay highlighted. A null flag or any value other than "1" gives
		// unselected.
		name.setSelected("1".equals(entity.getFlag()));
		return convertView;
	}
}
