/*
 * Shows news in two row types: items whose isTopOne is true use the large top layout, and the rest
 * use the regular row layout. Both row types bind the title and image into shared ids. Only
 * regular rows also fill the date, summary, and the comment, collect and share counts. With two
 * view types, a reused view already has the layout its type needs.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.NewsBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 资讯列表：头条（isTopOne）大图在上，其余为图文行
 */
public class InfoItemAdapter extends BaseAdapter {

	/**
	 * The values must stay within 0..getViewTypeCount()-1, here 0 and 1, for the list's recycling
	 * to work.
	 */
	private static final int TYPE_TOP = 0;
	private static final int TYPE_NORMAL = 1;

	private final List<NewsBean> mNewsList;
	private final LayoutInflater mInflater;
	private final BitmapManager mImageLoader = new BitmapManager();

	public InfoItemAdapter(Context context, List<NewsBean> newsList) {
		mNewsList = newsList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mNewsList == null ? 0 : mNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mNewsList.get(position).isTopOne() ? TYPE_TOP : TYPE_NORMAL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsBean item = mNewsList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(getItemViewType(position) == TYPE_TOP ? R.layout.csl_news_top_item
					: R.layout.csl_info_list_item, parent, false);
		}
		// Both layouts are read through head_img and head_title_tv, since these fields are bound
		// for every row.
		ImageView headImage = (ImageView) ViewHolder.getView(convertView, R.id.head_img);
		TextView headTv = (TextView) ViewHolder.getView(convertView, R.id.head_title_tv);
		headTv.setText(item.getTitle());
		mImageLoader.displayCacheOrDefult(headImage, item.getImage(), R.drawable.cs_pub_default_pic);
		// Top rows show only title and image; the extra fields are filled for regular rows alone.
		if (getItemViewType(position) == TYPE_NORMAL) {
			((TextView) ViewHolder.getView(convertView, R.id.time_info_tv)).setText(item.getDate());
			((TextView) ViewHolder.getView(convertView, R.id.content_tv)).setText(item.getContent());
			((TextView) ViewHolder.getView(convertView, R.id.discuss_tv)).setText(item.getCommentCnt());
			((TextView) ViewHolder.getView(convertView, R.id.collect_tv)).setText(item.getCollect_count());
			((TextView) ViewHolder.getView(convertView, R.id.share_tv)).setText(item.getShare_count());
		}
		return convertView;
	}
}
