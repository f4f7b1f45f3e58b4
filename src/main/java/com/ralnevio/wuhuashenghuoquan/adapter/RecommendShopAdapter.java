/*
 * Shows today's recommended shops through OAdapter. Each AppRecommendedShopEntity becomes a row
 * with its shop name and its logo image, and a default picture resource is passed along with the
 * logo address. It inflates the same row layout that Recommend_shop_adapter uses.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;

import java.util.List;

/**
 * 今日推荐商家列表：商标与店名
 */
public class RecommendShopAdapter extends OAdapter<AppRecommendedShopEntity> {

	private final BitmapManager mImageLoader = new BitmapManager();

	public RecommendShopAdapter(ListView view, List<AppRecommendedShopEntity> list) {
		super(view, list, R.layout.csl_item_recommend_shop);
	}

	@Override
	public void convert(AdapterHolder helper, AppRecommendedShopEntity item, boolean isScrolling) {
		ImageView logo = helper.getView(R.id.recommend_shop_img);
		TextView name = helper.getView(R.id.recommend_shop_name);
		name.setText(item.getShop_name());
		// The logo and the default picture are requested again on each bind, so a recycled row is
		// pointed at the current shop's logo.
		mImageLoader.displayWithLoadBitmap(logo, item.getLogoImage(), R.drawable.cs_pub_default_pic);
	}
}
