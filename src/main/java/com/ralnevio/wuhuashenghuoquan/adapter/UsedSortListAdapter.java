/*
 * Shows the used-goods category tree. Each row is a first-level AppUsedSortEntity, with its title
 * over an IGridView of its second-level entries drawn by the inner SubSortAdapter. Tapping a grid
 * cell opens UsedListActivity with an int pair of parent id and own id under "intent.parentId".
 * Cells whose entity has a null id do nothing.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.UsedListActivity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedSecondSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.util.List;

/**
 * 二手分类列表：每行一个一级分类，下面三列的二级分类，点二级分类进入该分类的二手列表
 */
public class UsedSortListAdapter extends BaseAdapter {

	private List<AppUsedSortEntity> usedSortList;
	private LayoutInflater inflater;
	private Context mContext;

	public UsedSortListAdapter(Context ctx, List<AppUsedSortEntity> usedSortList) {
		this.mContext = ctx;
		this.usedSortList = usedSortList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return usedSortList == null ? 0 : usedSortList.size();
	}

	@Override
	public Object getItem(int position) {
		return usedSortList == null ? null : usedSortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_used_sort_list_item, parent, false);
		}
		TextView title = ViewHolder.getView(convertView, R.id.used_sort_item_title);
		IGridView gridView = ViewHolder.getView(convertView, R.id.used_sort_item_gridview);

		AppUsedSortEntity sortEntity = usedSortList.get(position);
		title.setText(sortEntity.getTitle());
		final List<UsedSecondSortEntity> subList = sortEntity.getSub();
		// A new SubSortAdapter and listener are created on every bind, so a recycled row always
		// shows, and opens, the children of the category now at this position.
		gridView.setAdapter(new SubSortAdapter(subList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the cell index inside the grid, shadowing the outer row
				// position.
				UsedSecondSortEntity entity = subList.get(position);
				// 补齐用的空项没有 id
				if (entity.getId() == null) {
					return;
				}
				Intent intent = new Intent(mContext, UsedListActivity.class);
				// Both ids arrive as strings and are parsed with Integer.valueOf; for example,
				// parent "3" and id "17" give {3, 17}. A non-numeric string would throw
				// NumberFormatException.
				intent.putExtra("intent.parentId",
						new int[] { Integer.valueOf(entity.getParent_id()), Integer.valueOf(entity.getId()) });
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 二级分类格子
	 */
	private class SubSortAdapter extends BaseAdapter {

		/**
		 * The child list of one category; it may be null, which yields an empty grid.
		 */
		private List<UsedSecondSortEntity> subList;

		SubSortAdapter(List<UsedSecondSortEntity> subList) {
			this.subList = subList;
		}

		@Override
		public int getCount() {
			return subList == null ? 0 : subList.size();
		}

		@Override
		public Object getItem(int position) {
			return subList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Uses the outer adapter's inflater, which is why this is an inner class rather
				// than a static one.
				convertView = inflater.inflate(R.layout.csl_used_sort_grid_item, parent, false);
			}
			TextView name = ViewHolder.getView(convertView, R.id.used_sort_grid_item_name);
			name.setText(subList.get(position).getTitle());
			return convertView;
		}
	}
}
