/*
 * Shows yellow page entries through OAdapter. Each YellowPageBean fills the logo, shop name,
 * description, phone and comment count from its public fields. The logo goes through
 * displayCacheOrDefult with a default picture.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageBean;

import java.util.List;

/**
 * 黄页列表：商家标志、名称、简介、电话和评论数
 */
public class YellowPageAdapter extends OAdapter<YellowPageBean> {

	private final BitmapManager mImageLoader = new BitmapManager();

	public YellowPageAdapter(Context context, ListView listView, List<YellowPageBean> list) {
		super(listView, list, R.layout.csl_yellowpage_item);
	}

	@Override
	public void convert(AdapterHolder helper, YellowPageBean item, boolean isScrolling) {
		// Each view is looked up through the holder and cast in place, so these ids must name an
		// ImageView and TextViews in csl_yellowpage_item.
		mImageLoader.displayCacheOrDefult((ImageView) helper.getView(R.id.yellowpage_item_logo), item.logo_pic,
				R.drawable.cs_pub_default_pic);
		((TextView) helper.getView(R.id.yellowpage_item_name)).setText(item.shop_name);
		((TextView) helper.getView(R.id.yellowpage_item_description)).setText(item.description);
		((TextView) helper.getView(R.id.yellowpage_item_phone)).setText(item.telephone);
		((TextView) helper.getView(R.id.yellowpage_item_comment)).setText(item.comment_count);
	}
}
