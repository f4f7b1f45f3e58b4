/*
 * Fills a grid with the full set of shortcut cells, each a fixed fraction of a width and height
 * that the caller supplies. Each cell shows the shortcut image and a "new" badge, using the same
 * per-shortcut preference key as MenuItemAdapter, so a shortcut already clicked there shows no
 * badge here. No click handling is attached in this adapter.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;

import java.util.List;

public class MenuListAdapter extends BaseAdapter{

	private BitmapManager manager = new BitmapManager();
	private List<AppShortcutEntity> mShortcuts;
	private Context mContext;
	private int height;
	private int width;
	private PreferenceUtils mPlateformPreference;
	
	/**
	 * width and height are in pixels and are split into three columns and five rows of cells.
	 */
	public MenuListAdapter(Context mContext,List<AppShortcutEntity> mShortcuts,int width,int height){
		this.mContext =mContext;
		this.mShortcuts = mShortcuts;
		this.height = height;
		this.width = width;
		mPlateformPreference= BaseApplication.getApp().getPlateformPreferenceHelper(mContext);
	}
	@Override
	public int getCount() {

		return mShortcuts.size();
	}
	@Override
	public Object getItem(int position) {
		return mShortcuts.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AppShortcutEntity item = mShortcuts.get(position);
		
		Viewhodler vh;
		if(convertView == null){
			vh = new Viewhodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_activity_menumore_item, null);
			vh.img = (ImageView) convertView.findViewById(R.id.menu_iv);
			vh.flagimg = (ImageView) convertView.findViewById(R.id.menu_iv_flag);
		
			// With width 1080 and height 1500, each cell is 360 by 300.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width/3, height/5));
			
			// The badge is a third of the cell width, with height at 28/57 of its width: a width
			// of 1080 gives 120 by 58.
			int fw=(int)(width/3f/3);
			int fh=fw*28/57;
			
			vh.flagimg.getLayoutParams().width=fw;
			vh.flagimg.getLayoutParams().height=fh;
		
			convertView.setTag(vh);
		} else{
			vh = (Viewhodler) convertView.getTag();
		}
		manager.display(vh.img,item.getImageUrl());
		int clickFlag = mPlateformPreference
				.readInt(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s",
						item.getId()), 0);
		// The badge shows only when the item is flagged new and no click has been recorded under
		// its key.
		if (item.getNew_flag() == 1 && clickFlag == 0) {
			vh.flagimg.setVisibility(View.VISIBLE);
		} else
			vh.flagimg.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class Viewhodler{
		ImageView img,flagimg;
	}
}
