/*
 * Feeds the grid of room configuration shown on a listing's detail page. Each HouseEquipmentBean
 * becomes one cell with its name and an icon loaded from its picture address, through a
 * BitmapManager owned by this adapter. Row views are reused when the grid passes one back, so each
 * bind overwrites both the text and the image request.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseEquipmentBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 房源详情的房屋配置：图标加名称
 */
public class HouseFeatureAdapter extends BaseAdapter {

	private List<HouseEquipmentBean> equipment;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * One loader per adapter instance, shared by every cell this adapter binds.
	 */
	private BitmapManager bitmapManager = new BitmapManager();

	public HouseFeatureAdapter(Context ctx, List<HouseEquipmentBean> equipment) {
		this.mContext = ctx;
		this.equipment = equipment;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
			convertView = inflater.inflate(R.layout.csl_house_feature_item, parent, false);
		}
		ImageView img = ViewHolder.getView(convertView, R.id.house_feature_item_img);
		TextView name = ViewHolder.getView(convertView, R.id.house_feature_item_name);
		HouseEquipmentBean bean = equipment.get(position);
		name.setText(bean.getName());
		// Called on every bind, recycled cells included, so the image view is always asked to show
		// this item's picture rather than the one it showed last.
		bitmapManager.display(img, bean.getPicture());
		return convertView;
	}
}
