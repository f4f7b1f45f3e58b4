/*
 * Holds one page of the forum home's section grid: the constructor copies the slice of the full
 * list for that page, so later changes to the full list do not show. Each cell shows the section's
 * title and picture. The adapter is also the grid's item-click handler, which opens that section
 * with its id as a string; it only acts once set as the grid's item-click listener.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页分类宫格的一页：取全部版块中第 page 页的 pageSize 个，点击进入该版块
 */
public class ForumSortGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context mContext;
	private List<AppForumCategoryEntity> mList = new ArrayList<AppForumCategoryEntity>();
	private BitmapManager bitmapManager = new BitmapManager();

	/**
	 * @param temp 论坛首页模板（2：两列六个），只影响宫格列数，由调用方设置
	 */
	public ForumSortGridViewAdapter(Context context, List<AppForumCategoryEntity> all, int page, int pageSize, int temp) {
		this.mContext = context;
		if (all != null) {
			// Slice by page: page 1 of size 6 over 8 sections gives start 6 and end min(12, 8) =
			// 8, so items 6 and 7.
			int start = page * pageSize;
			int end = Math.min(start + pageSize, all.size());
			// When start is past the end of the list, end is smaller and the page stays empty
			// without an exception.
			for (int i = start; i < end; i++) {
				mList.add(all.get(i));
			}
		}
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_forum_sort_grid_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.forum_sort_grid_item_img);
		TextView title = (TextView) convertView.findViewById(R.id.forum_sort_grid_item_title);
		AppForumCategoryEntity item = getItem(position);
		title.setText(item.getTitle());
		bitmapManager.displayCacheOrDefult(img, item.getPicture(), R.drawable.cs_pub_default_pic);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ForumSortActivity.class);
		// The section id is sent as a string, the form the activity reads under KEY_ID.
		intent.putExtra(ForumSortActivity.KEY_ID, String.valueOf(getItem(position).getId()));
		mContext.startActivity(intent);
	}
}
