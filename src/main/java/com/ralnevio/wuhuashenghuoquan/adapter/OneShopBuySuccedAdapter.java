/*
 * A plain BaseAdapter that lists OneShoppingOrderBean.BuyList entries in oneshop_paysucced_item
 * rows. Each row shows the product picture, the name, the buy count with the 人次 suffix, and a
 * reminder line only for entries whose status is 2. Rows are inflated once and reused through
 * convertView, and child views are found through the ViewHolder utility.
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
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 *  一元购买成功的记录适配器
 * 
 */
public class OneShopBuySuccedAdapter extends BaseAdapter{
	/**图片缓存管理器 */
	private BitmapManager mImageLoader = new BitmapManager();
	private LayoutInflater mInflater;
	/**上下文*/
	private Context mContext;
	/**买的列表*/
	private List<OneShoppingOrderBean.BuyList> mBuyList;
	
	public OneShopBuySuccedAdapter(Context ctx,
		 List<OneShoppingOrderBean.BuyList> list ){
		this.mContext = ctx;
		this.mBuyList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// mBuyList must be non-null. The adapter keeps the caller's list rather than a copy, so
		// changes to it show after the list is refreshed.
		return mBuyList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBuyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the item id, so ids follow positions and shift when entries are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Passing parent with attachToRoot false keeps the layout params from the XML and
			// leaves attaching the row to the list.
			convertView = mInflater.inflate(R.layout.oneshop_paysucced_item, parent, false);
		}
		
		ImageView headImg = (ImageView) ViewHolder.getView(convertView, R.id.orecord_head_iv);
		TextView titleTv = (TextView) ViewHolder.getView(convertView, R.id.orecord_shop_name);
		TextView buyNumberTv = (TextView) ViewHolder.getView(convertView, R.id.buy_number);
		TextView remdInfoTv = (TextView) ViewHolder.getView(convertView, R.id.remd_info_tv);
		OneShoppingOrderBean.BuyList buyBean = mBuyList.get(position);
		mImageLoader.display(headImg, buyBean.pro_pic);
		titleTv.setText(buyBean.prod_name);
		buyNumberTv.setText(buyBean.buy_count+"人次");
		// status为2时显示提示信息
		if (buyBean.status == 2) {
			remdInfoTv.setVisibility(View.VISIBLE);
		}else {
			remdInfoTv.setVisibility(View.GONE);
		}
		return convertView;
	}

}
