/*
 * Fills recommendation rows with a picture sized to the width and height given at construction,
 * plus a title. An entry whose isHaveData() returns true acts as the placeholder: only the no-data
 * text shows, and isEnabled makes that row unclickable.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.find.RecommendProdEntity;

import java.util.List;

/**
 * 发现-推荐列表：每行一张 width×height 的推荐图和标题；
 * 无数据时的占位项（isHaveData）只显示“暂无推荐”，不可点击
 */
public class FindRecommendAdapter extends OAdapter<RecommendProdEntity> {

	private final BitmapManager mImageLoader = new BitmapManager();
	private int mWidth;
	private int mHeight;

	public FindRecommendAdapter(ListView view, List<RecommendProdEntity> list, int width, int height) {
		super(view, list, R.layout.csl_find_recommend_item);
		mWidth = width;
		mHeight = height;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list consult isEnabled row by row instead of treating every
		// row as clickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isHaveData();
	}

	@Override
	public void convert(AdapterHolder helper, RecommendProdEntity item, boolean isScrolling) {
		ImageView image = helper.getView(R.id.recomm_ad_img);
		TextView name = helper.getView(R.id.recomm_ad_name);
		TextView noData = helper.getView(R.id.recomm_nodata_tv);
		// All three visibilities are set in each branch because a row can be reused between
		// placeholder and real entries.
		if (item.isHaveData()) {
			image.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			return;
		}
		noData.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		name.setVisibility(View.VISIBLE);
		// The image is resized on every bind so recycled rows keep the dimensions passed to the
		// constructor.
		image.getLayoutParams().width = mWidth;
		image.getLayoutParams().height = mHeight;
		name.setText(item.name);
		mImageLoader.displayWithLoadBitmap(image, item.image, R.drawable.cs_pub_default_pic);
	}
}
