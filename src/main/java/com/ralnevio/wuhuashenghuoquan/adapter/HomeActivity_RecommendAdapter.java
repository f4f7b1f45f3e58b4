/*
 * Binds home-page products in one of two layouts chosen at construction: mode 2 inflates the list
 * row with shop name and sales, and any other mode the grid cell. The price shown is the panic-buy
 * price when the product is in panic buy and that price is not blank, otherwise the discount
 * price. The original price gets a strike-through. addItems appends later pages to the same list
 * and redraws.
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
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;

import java.util.List;

/**
 * 首页商品：模式 1 为宫格（图、名称、价格），模式 2 为列表（另有商家和销量）。
 * 现价为优惠价，抢购商品为抢购价；原价划线显示。addItems 加到同一个列表里（分页）。
 */
public class HomeActivity_RecommendAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppRecommendProductEntity> mList;
	/**
	 * 2 selects the list layout; any other value gives the grid.
	 */
	private int mShowMode;
	private LayoutInflater mInflater;
	private BitmapManager mImageLoader = new BitmapManager();

	public HomeActivity_RecommendAdapter(Context context,
			List<AppRecommendProductEntity> list, int showMode) {
		this.mContext = context;
		this.mList = list;
		this.mShowMode = showMode;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 下一页的商品加在后面
	 */
	public void addItems(List<AppRecommendProductEntity> items) {
		// Appends to the list given to the constructor, which must therefore be non-null and
		// modifiable.
		mList.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(mShowMode == 2 ? R.layout.csl_item_home_recommend_list
					: R.layout.csl_item_home_recommend_grid, null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.recommend_img);
			vh.name = (TextView) convertView.findViewById(R.id.recommend_name);
			vh.price = (TextView) convertView.findViewById(R.id.recommend_price);
			vh.oldPrice = (TextView) convertView.findViewById(R.id.recommend_old_price);
			// Set once when the row is created; recycled rows keep the strike-through.
			vh.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			vh.shopName = (TextView) convertView.findViewById(R.id.recommend_shopname);
			vh.saleCount = (TextView) convertView.findViewById(R.id.recommend_sale_count);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AppRecommendProductEntity item = mList.get(position);
		// Placeholder first, since a recycled row may still show another product's picture.
		vh.img.setImageResource(R.drawable.cs_pub_default_pic);
		mImageLoader.display(vh.img, item.getImage());
		vh.name.setText(item.getName());
		// Panic buy 1 with price "9.9" shows 9.9; panic buy 1 with a blank price, or any other
		// flag, shows the discount price.
		String price = item.getPanic_buy() == 1 && !StringUtils.isNullWithTrim(item.getPanic_buy_price())
				? item.getPanic_buy_price() : item.getDiscount_price();
		vh.price.setText(mContext.getString(R.string.public_currency, price));
		vh.oldPrice.setText(mContext.getString(R.string.public_currency, item.getPrice()));
		// The grid layout has no shop name view, so null here marks grid mode and the shop and
		// sales lines are skipped.
		if (vh.shopName != null) {
			vh.shopName.setText(item.getShopname());
			vh.saleCount.setText(mContext.getString(R.string.public_sale_num, item.getSale_count()));
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView name, price, oldPrice, shopName, saleCount;
	}
}
