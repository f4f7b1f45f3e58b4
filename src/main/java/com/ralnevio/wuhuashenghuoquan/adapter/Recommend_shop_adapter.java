/*
 * Lists shops found by a search, one row per AppRecommendedShopEntity with name and logo. It uses
 * the same row layout and view ids as RecommendShopAdapter, but as a plain BaseAdapter.
 * refreshAdapter swaps in a new result list and asks the view to redraw, so one adapter instance
 * can serve successive searches.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 搜索到的商家：商标与店名
 */
public class Recommend_shop_adapter extends BaseAdapter {

	private final BitmapManager mImageLoader = new BitmapManager();
	private LayoutInflater mInflater;
	private List<AppRecommendedShopEntity> mShopList;

	public Recommend_shop_adapter(Context context, List<AppRecommendedShopEntity> shopList) {
		mInflater = LayoutInflater.from(context);
		mShopList = shopList;
	}

	/**
	 * Stores the given reference without copying it. Later changes to that list show when the view
	 * next redraws, and passing null makes getCount return 0.
	 */
	public void refreshAdapter(List<AppRecommendedShopEntity> shopList) {
		mShopList = shopList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mShopList == null ? 0 : mShopList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_item_recommend_shop, parent, false);
		}
		ImageView logo = ViewHolder.getView(convertView, R.id.recommend_shop_img);
		TextView name = ViewHolder.getView(convertView, R.id.recommend_shop_name);
		AppRecommendedShopEntity shop = mShopList.get(position);
		name.setText(shop.getShop_name());
		// The image view is asked for this shop's logo on every bind, with the default picture
		// supplied each time.
		mImageLoader.displayWithLoadBitmap(logo, shop.getLogoImage(), R.drawable.cs_pub_default_pic);
		return convertView;
	}
}
