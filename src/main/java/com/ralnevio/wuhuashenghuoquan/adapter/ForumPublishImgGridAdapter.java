/*
 * Binds the image grid of the publish page, with local image paths plus the sentinel footimg
 * string, which draws the add-picture cell. Every cell is sized from BitmapParam when both sizes
 * are positive, and images load at that size. The caller owns the list and reads it back through
 * getmDataList, so adding or removing entries, and keeping the sentinel, is done on that same
 * list.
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
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 发布页的图片格子：列表中是本地图片路径，末尾的 "footimg" 显示为添加图片的格子；
 * 格子大小取自 BitmapParam
 */
public class ForumPublishImgGridAdapter extends BaseAdapter {

	/**
	 * Marker entry, not a path; wherever it sits in the list its cell shows the add-picture image.
	 */
	private static final String FOOT_IMG = "footimg";

	private List<String> mDataList;
	private BitmapParam mBitmapParam;
	private LayoutInflater inflater;
	private final BitmapManager mImageLoader = new BitmapManager();

	public ForumPublishImgGridAdapter(Context context, List<String> dataList, BitmapParam bitmapParam) {
		// Kept by reference, not copied, so the list returned by getmDataList is the one being
		// shown.
		this.mDataList = dataList;
		this.mBitmapParam = bitmapParam;
		inflater = LayoutInflater.from(context);
	}

	public List<String> getmDataList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_forum_publish_img_item, parent, false);
			// mBitmapParam is read unguarded here, so it must be non-null; zero sizes leave the
			// layout's own size.
			if (mBitmapParam.getDesWidth() > 0 && mBitmapParam.getDesHeight() > 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(mBitmapParam.getDesWidth(),
						mBitmapParam.getDesHeight()));
			}
		}
		ImageView image = ViewHolder.getView(convertView, R.id.image);
		String path = mDataList.get(position);
		if (FOOT_IMG.equals(path)) {
			image.setImageResource(R.drawable.cs_publish_add_pic);
		} else {
			// Reset to the placeholder first, because convertView may be a recycled cell still
			// holding an earlier picture.
			image.setImageResource(R.drawable.cs_pub_default_pic);
			mImageLoader.display(image, path, mBitmapParam.getDesWidth(), mBitmapParam.getDesHeight());
		}
		return convertView;
	}
}
