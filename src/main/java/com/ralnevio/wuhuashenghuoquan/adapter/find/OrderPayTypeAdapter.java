/*
 * Shows payment methods with an icon and name and marks the one at mCheckPosition with a checked
 * box. The position passed in, and later changed through setCheckPosition, is the only selection
 * state. getCheckPositionName reads the name at that position.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.find.PayWayEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 支付方式列表：图标、名称，选中的一项打勾
 */
public class OrderPayTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PayWayEntity> mPayWayList;
	private int mCheckPosition;

	public OrderPayTypeAdapter(Context context, List<PayWayEntity> payWayList, int checkPosition) {
		mInflater = LayoutInflater.from(context);
		mPayWayList = payWayList;
		mCheckPosition = checkPosition;
	}

	public void setCheckPosition(int checkPosition) {
		mCheckPosition = checkPosition;
		notifyDataSetChanged();
	}

	/** 选中的支付方式名称 */
	public String getCheckPositionName() {
		// Bounds check: with three methods, a position of 3 or -1 returns an empty string rather
		// than throwing.
		if (mCheckPosition >= 0 && mCheckPosition < mPayWayList.size()) {
			return mPayWayList.get(mCheckPosition).payName;
		}
		return "";
	}

	@Override
	public int getCount() {
		// Requires a non-null list; there is no null guard here.
		return mPayWayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPayWayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_order_pay_type_item, parent, false);
		}
		ImageView iconIv = ViewHolder.getView(convertView, R.id.pay_type_icon_iv);
		TextView nameTv = ViewHolder.getView(convertView, R.id.pay_type_name_tv);
		ImageView checkIv = ViewHolder.getView(convertView, R.id.pay_type_check_iv);
		PayWayEntity payWay = mPayWayList.get(position);
		// A zero icon resource id means no icon. The drawable is cleared so a recycled row does
		// not keep another method's icon.
		if (payWay.url != 0) {
			iconIv.setImageResource(payWay.url);
		} else {
			iconIv.setImageDrawable(null);
		}
		nameTv.setText(payWay.payName);
		// The check state goes on the view's background, not its image source, and is set on every
		// bind so only one row shows as checked.
		checkIv.setBackgroundResource(position == mCheckPosition ? R.drawable.cs_checkbox_checked
				: R.drawable.cs_checkbox_normal);
		return convertView;
	}
}
