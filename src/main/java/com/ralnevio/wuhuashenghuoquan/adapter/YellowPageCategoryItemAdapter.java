/*
 * Fills a grid of yellow page categories through OAdapter, writing each
 * AppYellowPageCategoryEntity's title into the single text view of its cell; no click handling is
 * done here.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.home.AppYellowPageCategoryEntity;

import java.util.List;

/**
 * 黄页分类格子
 */
public class YellowPageCategoryItemAdapter extends OAdapter<AppYellowPageCategoryEntity> {

	public YellowPageCategoryItemAdapter(GridView gridView, List<AppYellowPageCategoryEntity> list) {
		super(gridView, list, R.layout.csl_yellowpage_category_item);
	}

	@Override
	public void convert(AdapterHolder helper, AppYellowPageCategoryEntity item, boolean isScrolling) {
		((TextView) helper.getView(R.id.yellowpage_category_item_tv)).setText(item.getTitle());
	}
}
