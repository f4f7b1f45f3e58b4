/*
 * Lists all forum sections, each row with an icon and a title. A null list is stored as an empty
 * one, so the count and lookups always have a list.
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
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块列表：图标和名称
 */
public class ForumSortListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppForumCategoryEntity> mList;
	private BitmapManager bitmapManager = new BitmapManager();

	public ForumSortListAdapter(Context context, List<AppForumCategoryEntity> list) {
		this.mContext = context;
		// Null becomes an empty list, so getCount and getItem need no checks.
		this.mList = list == null ? new ArrayList<AppForumCategoryEntity>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AppForumCategoryEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused; title and icon are set again on every bind below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_forum_sort_list_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.forum_sort_list_item_img);
		TextView title = (TextView) convertView.findViewById(R.id.forum_sort_list_item_title);
		AppForumCategoryEntity item = getItem(position);
		title.setText(item.getTitle());
		// A missing or unloaded picture shows the default image.
		bitmapManager.displayCacheOrDefult(img, item.getPicture(), R.drawable.cs_pub_default_pic);
		return convertView;
	}
}
