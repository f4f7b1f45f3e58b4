/*
 * Pages through the section grids of the forum home, one prebuilt grid per page, looked up in the
 * map by page number. Positions are used as keys, so the map must hold keys 0 to size-1.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.util.Map;

/**
 * 论坛首页分类的 ViewPager：每页一个宫格，map 的键是页码
 */
public class ForumViewpagerAdapter extends PagerAdapter {

	private Map<Integer, IGridView> map;

	public ForumViewpagerAdapter(Context context, Map<Integer, IGridView> map) {
		this.map = map;
	}

	@Override
	public int getCount() {
		// Counts map entries, so keys must run from 0 without gaps or a page lookup returns null.
		return map.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid itself, so the page key is the view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IGridView gridView = map.get(position);
		// The grids are reused, and a view can have only one parent; addView would throw if it
		// were still attached elsewhere.
		if (gridView.getParent() != null) {
			((ViewGroup) gridView.getParent()).removeView(gridView);
		}
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
