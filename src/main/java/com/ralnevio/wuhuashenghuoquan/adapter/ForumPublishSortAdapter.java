/*
 * Shows the section choices in the picker dialog and highlights one. selectedPos is -1 at first,
 * so nothing is highlighted until setSelectedPos is called. Each bind sets the selected state on
 * or off, so recycled cells never keep a stale highlight.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择版块弹出框的宫格，选中的一项高亮
 */
public class ForumPublishSortAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppForumCategoryEntity> mList;
	/**
	 * -1 matches no position, so no item starts highlighted.
	 */
	private int selectedPos = -1;

	public ForumPublishSortAdapter(Context context, List<AppForumCategoryEntity> list) {
		this.mContext = context;
		this.mList = list == null ? new ArrayList<AppForumCategoryEntity>() : list;
	}

	/**
	 * Redraws every cell so the old highlight goes and the new one appears; setSelectedPos(2)
	 * leaves only cell 2 selected.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_forum_publish_sort_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.forum_publish_sort_item_tv);
		title.setText(getItem(position).getTitle());
		// Set both ways on every bind because cells are reused.
		title.setSelected(position == selectedPos);
		return convertView;
	}
}
