/*
 * Binds one grid cell per OneShoppingOpenBean into one_shopping_open_grid_item. Each cell shows
 * the name, total and joined counts, the remaining count and a progress bar. The constructor
 * computes a square image size for two columns, and convert applies it before loading the middle
 * image. While the list scrolls, only a cached bitmap or a default drawable is shown; otherwise
 * the image is fully loaded. The add-to-cart view carries the bean as its tag and uses the
 * listener passed to setClickListener.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOpenBean;

import java.util.Collection;

public class OneShoppingOpenAdater extends OAdapter<OneShoppingOpenBean> {
	private BitmapManager bitmapManager = new BitmapManager();

	private BitmapParam param;

	public OneShoppingOpenAdater(AbsListView view,
			Collection<OneShoppingOpenBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_open_grid_item);
		initParams();
	}

	/**
	 * Fits two images per row after 40dp is taken from the screen width. With 1080 px and
	 * dip2px(40) = 120, this gives (1080 − 120) / 2 = 480 px square.
	 */
	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mCxt);
		int imageWidth = (screenWidth - DensityUtils.dip2px(mCxt, 40)) / 2;
		param = new BitmapParam(imageWidth, imageWidth);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private View.OnClickListener clickListener;

	@Override
	public void convert(AdapterHolder helper, OneShoppingOpenBean item, boolean isScrolling) {
		ImageView open_image = helper.getView(R.id.open_image);
		ImageView open_add_cart = helper.getView(R.id.open_add_cart);
		TextView open_title = helper.getView(R.id.open_title);
		TextView open_need_sum_count = helper.getView(R.id.open_need_sum_count);
		TextView open_join_count = helper.getView(R.id.open_join_count);
		TextView open_remain_count = helper.getView(R.id.open_remain_count);
		ProgressBar open_progressbar = helper.getView(R.id.open_progressbar);

		open_title.setText(item.getName());
		open_need_sum_count.setText(item.getTotal_count());
		open_join_count.setText(item.getActual_count());
		// Remaining is total minus joined, so 100 and 37 give 63. The same two values become the
		// bar's max and progress, so the bar reads 37 of 100.
		open_remain_count.setText(String.valueOf(Integer.valueOf(item
				.getTotal_count())
				- Integer.valueOf(item.getActual_count())));
		open_progressbar.setMax(Integer.valueOf(item.getTotal_count()));
		open_progressbar.setProgress(Integer
				.valueOf(item.getActual_count()));
		// A new LinearLayout.LayoutParams replaces whatever params the image had from XML and
		// fixes it at the computed size.
		open_image.setLayoutParams(new LinearLayout.LayoutParams(param
				.getDesWidth(), param.getDesHeight()));
		if (isScrolling) {
			bitmapManager.displayCacheOrDefult(open_image, item
					.getMiddle_image(), R.drawable.cs_pub_default_pic);
		} else {
			bitmapManager.display(open_image, item.getMiddle_image());
		}
		open_add_cart.setTag(item);
		open_add_cart.setOnClickListener(clickListener);
	}
}
