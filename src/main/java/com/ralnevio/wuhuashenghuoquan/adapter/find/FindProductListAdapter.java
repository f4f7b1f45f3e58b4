/*
 * Binds product beans through OAdapter's convert callback into a grid or a list layout, chosen
 * once at construction from changeMode. Each row shows the name, the sales count, and a price
 * line: points for points-purchase items, or a currency price otherwise. It also shows the
 * original price struck through. The shop name is hidden when inShop is 1. Distance appears only
 * after setOrderType(0) has been called, a location is known and the item has coordinates.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.Util;

import java.util.List;

/**
 * 商品列表：changeMode 1 为网格，2 为列表；inShop 为 1 时列在所属店铺页中，不再显示店名。
 * 按“离我最近”排序（orderType 0）时显示距离
 */
public class FindProductListAdapter extends OAdapter<FindProdListBean> {

	private final BitmapManager mImageLoader = new BitmapManager();
	private int inShop;
	/**
	 * Starts at -1 so distance stays hidden until setOrderType passes 0; the setter itself does
	 * not refresh the list.
	 */
	private int orderType = -1;

	public FindProductListAdapter(Context context, AbsListView view, List<FindProdListBean> list, int changeMode,
			int inShop) {
		// Any changeMode other than 1, not just 2, picks the list layout.
		super(view, list, changeMode == 1 ? R.layout.csl_find_commodity_grid_item
				: R.layout.csl_item2_tab_home_surmise_fav1);
		this.inShop = inShop;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	@Override
	public void convert(AdapterHolder helper, FindProdListBean item, boolean isScrolling) {
		ImageView image = helper.getView(R.id.recommend_img);
		TextView title = helper.getView(R.id.fav_shop_title);
		TextView saleNum = helper.getView(R.id.fav_shop_sale_num);
		TextView couponPrice = helper.getView(R.id.fav_shop_coupon_price);
		TextView price = helper.getView(R.id.fav_shop_price);
		TextView shopName = helper.getView(R.id.fav_shop_name);
		TextView distance = helper.getView(R.id.fav_shop_distance);

		title.setText(item.name);
		saleNum.setText(ResourceFormat.getSaledNum(mCxt, item.sale_count));
		// 积分商品显示积分，其余显示优惠价，原价划线
		if (item.jfbuy_type == 1) {
			couponPrice.setText(ResourceFormat.getIntegralPrice(mCxt, item.jfcount));
		} else {
			couponPrice.setText(ResourceFormat.getCurrencyPrice(mCxt, item.discount_price));
		}
		price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		price.setText(ResourceFormat.getCurrencyPrice(mCxt, item.price));
		// Visibility is set in both branches so a recycled row does not keep another row's
		// shop-name state.
		if (inShop == 1) {
			shopName.setVisibility(View.GONE);
		} else {
			shopName.setVisibility(View.VISIBLE);
			shopName.setText(item.shopname);
		}
		// A latitude above zero is taken as the sign that a location fix exists. The item's
		// coordinates are strings parsed with Double.valueOf, so a non-numeric value would throw
		// NumberFormatException. getDistance receives longitude before latitude for both points.
		if (orderType == 0 && Constant.Location.LBS_LATITUDE > 0
				&& !StringUtils.isNullWithTrim(item.latitude) && !StringUtils.isNullWithTrim(item.longitude)) {
			distance.setVisibility(View.VISIBLE);
			distance.setText(Util.getDistance(Constant.Location.LBS_LONGITUDE, Constant.Location.LBS_LATITUDE,
					Double.valueOf(item.longitude), Double.valueOf(item.latitude)));
		} else {
			distance.setVisibility(View.GONE);
		}
		mImageLoader.displayWithLoadBitmap(image, item.middle_image, R.drawable.cs_pub_default_pic);
	}
}
