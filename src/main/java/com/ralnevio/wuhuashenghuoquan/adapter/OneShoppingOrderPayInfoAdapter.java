/*
 * Lists the cart entries of an order-payment screen with a plain BaseAdapter. Each
 * OneShopMyCartListBean gets one row showing the product name and its count followed by a unit
 * label. The list passed in is held by reference, so the caller's later changes appear once the
 * adapter is notified.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

public class OneShoppingOrderPayInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<OneShopMyCartListBean> mShopMyCartList;

	public OneShoppingOrderPayInfoAdapter(Context ctx,List<OneShopMyCartListBean> list){
		mContext = ctx;
		mShopMyCartList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mShopMyCartList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopMyCartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is offered. Passing false leaves attaching the row
		// to parent to the list view itself.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.oneshop_order_pay_info_item, parent,false);
		}
		TextView numberTv = ViewHolder.getView(convertView, R.id.put_number_tv);
		TextView shopnameTv = ViewHolder.getView(convertView, R.id.put_shop_name_tv);
		OneShopMyCartListBean bean = mShopMyCartList.get(position);
		shopnameTv.setText(bean.prod_name);
		numberTv.setText(bean.myCount+"人次");
		return convertView;
	}

}
