/*
 * Fills product search result rows with the name, a struck-through list price, a points or
 * discounted price, the sales count, the shop name, an optional distance and a thumbnail.
 * updateAdapter swaps in a new list and redraws. The distance view is shown only when a device
 * latitude is set above zero and the item has both coordinates; otherwise it is hidden.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

public class SearchProductAdapter extends BaseAdapter {

	private List<FindProdListBean> findProdList;
	private LayoutInflater mInflater;
	private Context mCtx;
	/**
	 * One image loader is shared by every row.
	 */
	private final BitmapManager mImageLoader = new BitmapManager();

	public SearchProductAdapter(Context ctx, List<FindProdListBean> list) {
		mCtx = ctx;
		findProdList = list;
		mInflater = LayoutInflater.from(mCtx);
	}

	/**
	 * Replaces the list reference instead of merging into it, so later changes the caller makes to
	 * the old list no longer show.
	 */
	public void updateAdapter(List<FindProdListBean> list) {
		findProdList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return findProdList.size();
	}

	@Override
	public Object getItem(int position) {
		return findProdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.csl_item2_tab_home_surmise_fav1, parent, false);
		}

		ImageView iv_shop = ViewHolder.getView(convertView,
				R.id.recommend_img);
		TextView tv_info = ViewHolder.getView(convertView,
				R.id.fav_shop_title);
		TextView tv_num = ViewHolder.getView(convertView,
				R.id.fav_shop_sale_num);
		TextView tv_disPrice = ViewHolder.getView(convertView,
				R.id.fav_shop_coupon_price);
		TextView tv_price = ViewHolder.getView(convertView,
				R.id.fav_shop_price);
		FindProdListBean item = findProdList.get(position);
		tv_info.setText(item.name);
		// setFlags replaces the paint's whole flag set with strike-through, and it runs on every
		// bind, so recycled rows keep the effect.
		tv_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		String sale_price = ResourceFormat.getCurrencyPrice(mCtx, item.price);
		tv_price.setText(sale_price);

		// jfbuy_type 1 shows the jfcount points value through getIntegralPrice; any other value
		// shows discount_price as a currency amount.
		if (item.jfbuy_type == 1) {
			tv_disPrice.setText(ResourceFormat.getIntegralPrice(mCtx, Integer
					.valueOf(item.jfcount)));
		} else {
			tv_disPrice.setText(ResourceFormat.getCurrencyPrice(mCtx, item.discount_price));
		}

		TextView tv_shopName = ViewHolder.getView(convertView,
				R.id.fav_shop_name);
		TextView tv_distance = ViewHolder.getView(convertView,
				R.id.fav_shop_distance);
		tv_num.setText(ResourceFormat.getSaledNum(mCtx,
				Integer.valueOf(item.sale_count)));
		tv_shopName.setText(item.shopname);

		// The distance appears only if Constant.Location.LBS_LATITUDE is above 0 and both item
		// coordinates are non-blank after trimming; the else branch also hides a distance left
		// over from a recycled row.
		if (null != item && Constant.Location.LBS_LATITUDE > 0
				&& !StringUtils.isNullWithTrim(item.latitude)
				&& !StringUtils.isNullWithTrim(item.longitude)) {
			tv_distance.setVisibility(android.view.View.VISIBLE);
			String distanceStr = Util.getDistance(
					Constant.Location.LBS_LONGITUDE,
					Constant.Location.LBS_LATITUDE,
					Double.valueOf(item.latitude),
					Double.valueOf(item.longitude));
			// The string returned by Util.getDistance is shown unchanged.
			tv_distance.setText(distanceStr);
		} else {
			tv_distance
					.setVisibility(android.view.View.GONE);
		}
		// No scrolling flag is available to this BaseAdapter, so the thumbnail load is requested
		// on every bind, with the default picture as the fallback.
		mImageLoader.displayWithLoadBitmap(iv_shop,
				item.middle_image,R.drawable.cs_pub_default_pic);

		return convertView;
	}
}
