/*
 * Lists merchants through OAdapter with logo, name, level, category, address, collection count and
 * goods count. A distance line appears only when a device latitude is stored and the merchant has
 * both coordinates. It is computed by Util.getDistance from the Constant.Location values and the
 * merchant's parsed coordinates.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.find.FindMerchantBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.Util;

import java.util.List;

/**
 * 商家列表：商标、店名、等级、分类、地址、收藏数与商品数，有定位时显示距离
 */
public class FindMerchantListAdapter extends OAdapter<FindMerchantBean> {

	private final BitmapManager mImageLoader = new BitmapManager();

	public FindMerchantListAdapter(Context context, ListView view, List<FindMerchantBean> list) {
		super(view, list, R.layout.csl_find_merchant_item);
	}

	@Override
	public void convert(AdapterHolder helper, FindMerchantBean item, boolean isScrolling) {
		ImageView logo = helper.getView(R.id.shop_iv);
		TextView name = helper.getView(R.id.shop_name_tv);
		TextView level = helper.getView(R.id.shop_level_tv);
		TextView type = helper.getView(R.id.shop_type_tv);
		TextView address = helper.getView(R.id.shop_address_tv);
		TextView collect = helper.getView(R.id.shop_collect_tv);
		TextView goods = helper.getView(R.id.shop_goods_tv);
		TextView distance = helper.getView(R.id.shop_distance_tv);

		name.setText(item.shopname);
		level.setText(item.levelname);
		type.setText(item.shopcat_name);
		address.setText(item.address);
		collect.setText(ResourceFormat.getCollectionNum(mCxt, item.collect_count));
		goods.setText(ResourceFormat.getShopGoodNum(mCxt, item.product_count));
		// A stored latitude above 0 is taken as a location fix; blank or whitespace-only merchant
		// coordinates hide the line.
		if (Constant.Location.LBS_LATITUDE > 0 && !StringUtils.isNullWithTrim(item.latitude)
				&& !StringUtils.isNullWithTrim(item.longitude)) {
			distance.setVisibility(View.VISIBLE);
			// Argument order is longitude then latitude for both points. The merchant's strings
			// are parsed with Double.valueOf, so "31.3" becomes 31.3, and a non-numeric value
			// would throw.
			distance.setText(Util.getDistance(Constant.Location.LBS_LONGITUDE, Constant.Location.LBS_LATITUDE,
					Double.valueOf(item.longitude), Double.valueOf(item.latitude)));
		} else {
			// Hidden in every other case, so a recycled row does not keep a stale distance.
			distance.setVisibility(View.GONE);
		}
		mImageLoader.displayWithLoadBitmap(logo, item.logoImage, R.drawable.cs_pub_default_pic);
	}
}
