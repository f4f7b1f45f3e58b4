/*
 * Shows a grid of image URLs, each cell a cropped ImageView built in code and sized from
 * BitmapParam when both of its sizes are positive. When isShowBig is set, tapping a cell opens the
 * image viewer at that position with the full list. That list is trueImages only when its size
 * equals the shown list, otherwise the shown images, so the tapped index always points at the same
 * picture.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImageActivity;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片宫格（帖子详情、晒单）：按 BitmapParam 的宽高显示 mList 中的图，
 * isShowBig 为 true 时点图打开大图浏览，浏览的是 trueImages（原图，缺省时用显示的图）。
 */
public class ForumImgGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	/**
	 * Optional list parallel to mList; used for the viewer only when the two sizes match.
	 */
	private List<String> trueImages;
	private boolean isShowBig;
	private BitmapParam bp;
	private BitmapManager bitmapManager = new BitmapManager();

	public ForumImgGridViewAdapter(Context context, List<String> list, boolean isShowBig, BitmapParam bp) {
		this.mContext = context;
		// Null is stored as an empty list so counts and lookups stay valid.
		this.mList = list == null ? new ArrayList<String>() : list;
		this.isShowBig = isShowBig;
		this.bp = bp;
	}

	public void setmList(List<String> list) {
		this.mList = list == null ? new ArrayList<String>() : list;
		notifyDataSetChanged();
	}

	public void setTrueImages(List<String> trueImages) {
		this.trueImages = trueImages;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The grid cells are bare ImageViews, so a recycled view can be cast straight back.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// With no BitmapParam or a zero size the cell keeps the grid's default layout.
			if (bp != null && bp.getDesWidth() > 0 && bp.getDesHeight() > 0) {
				img.setLayoutParams(new AbsListView.LayoutParams(bp.getDesWidth(), bp.getDesHeight()));
			}
		}
		bitmapManager.displayCacheOrDefult(img, getItem(position), R.drawable.cs_pub_default_pic);
		if (isShowBig) {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sizes must match so the index stays right: 3 thumbnails with 3 originals
					// opens the originals, but 3 with 2 falls back to the thumbnails.
					List<String> images = trueImages != null && trueImages.size() == mList.size() ? trueImages : mList;
					Intent intent = new Intent(mContext, ShowImageActivity.class);
					intent.putExtra(ShowImageActivity.IMAGEURLS, images.toArray(new String[images.size()]));
					// position is final so the click opens at the cell that was bound.
					intent.putExtra(ShowImageActivity.IMAGE_POSITION, position);
					mContext.startActivity(intent);
				}
			});
		}
		return img;
	}
}
