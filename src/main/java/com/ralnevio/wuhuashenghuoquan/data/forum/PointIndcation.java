/*
 * Draws a row of page dots in a given LinearLayout and highlights one. The constructor replaces
 * the layout's children with pageCount equal dots and selects page 0. selectPage then repaints
 * every dot.
 */
package com.ralnevio.wuhuashenghuoquan.data.forum;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;

/**
 * ViewPager 的圆点指示器：在给定布局里放 pageCount 个点，选中页的点高亮
 */
public class PointIndcation {

	private ImageView[] points;

	public PointIndcation(Context context, LinearLayout layout, int pageCount) {
		// Clearing first stops dots from an earlier indicator on the same layout from piling up.
		layout.removeAllViews();
		points = new ImageView[pageCount];
		int size = DensityUtils.dip2px(context, 8);
		int margin = DensityUtils.dip2px(context, 4);
		for (int i = 0; i < pageCount; i++) {
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, 0, margin, 0);
			point.setLayoutParams(params);
			points[i] = point;
			layout.addView(point);
		}
		selectPage(0);
	}

	/**
	 * 高亮第 position 页的点
	 */
	public void selectPage(int position) {
		// Every dot is repainted, so at most one is highlighted; with 3 dots, selectPage(3) shows
		// three plain dots.
		for (int i = 0; i < points.length; i++) {
			points[i].setImageResource(i == position ? R.drawable.cs_forum_point_selected
					: R.drawable.cs_forum_point_normal);
		}
	}
}
