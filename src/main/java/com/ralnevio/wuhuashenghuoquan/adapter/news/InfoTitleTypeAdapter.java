/*
 * Lists news category titles. The row at the selected position gets the selected color, and the
 * rest get the normal color. notifyAdapterData moves the selection and redraws. The nested
 * interface declares a callback that takes a tapped position.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.home.AppNewsCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 资讯分类列表，选中的分类高亮
 */
public class InfoTitleTypeAdapter extends BaseAdapter {

	/** 选中分类的回调 */
	public interface onInfoItemListener {
		void onTitleItemClick(int position);
	}

	private final Context mContext;
	private final List<AppNewsCategotyEntity> mTypeList;
	private final LayoutInflater mInflater;
	/**
	 * The selection is a position, not an id, so it points at whatever category sits at that
	 * index.
	 */
	private int mSelectPosition;

	public InfoTitleTypeAdapter(Context context, List<AppNewsCategotyEntity> typeList, int selectPosition) {
		mContext = context;
		mTypeList = typeList;
		mSelectPosition = selectPosition;
		mInflater = LayoutInflater.from(context);
	}

	/** 换选中的分类并刷新 */
	public void notifyAdapterData(int selectPosition) {
		mSelectPosition = selectPosition;
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.csl_news_type_item, parent, false);
		}
		TextView title = (TextView) ViewHolder.getView(convertView, R.id.news_type_item_tv);
		title.setText(mTypeList.get(position).getTitle());
		// The color is set on every row because views are recycled; otherwise an old selection
		// color would linger.
		title.setTextColor(mContext.getResources().getColor(
				position == mSelectPosition ? R.color.news_type_selected : R.color.news_type_normal));
		return convertView;
	}
}
