/*
 * Lists the goods of an order grouped by shop. There is one group header per CartOrderBean with
 * the shop name, and one child row per CartOrderDetailBean filled by the inherited bindGoods. When
 * setDiscussFlag(1) has been called, each child also shows an evaluate label: goods whose is_cmt
 * is 0 get a clickable label, and all others get a disabled "evaluated" label. A click registers
 * the activity given to addActivity with StoreActivityCache and starts EvaluateOrderActivity with
 * the detail as the "info" extra, so addActivity must be called before any label can be tapped.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.EvaluateOrderActivity;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderBean;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderDetailBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 订单提交页(及订单详情)的商品列表：按商家分组。
 * 已完成的订单(setDiscussFlag(1))在未评价的商品上显示"评价"，点击打开评价页，
 * 并把订单页加入 StoreActivityCache，评价成功后一起关闭。
 */
public class OrderSubmitCartAdapter extends CartOrderGroupAdapter {

	/** 1 表示可以评价 */
	private int mDiscussFlag = 0;
	/**
	 * Host activity, used both as the Intent context and as the entry put into StoreActivityCache;
	 * it is null until addActivity is called.
	 */
	private Activity mActivity;

	public OrderSubmitCartAdapter(Context context, List<CartOrderBean> orders) {
		super(context, orders);
	}

	public void setDiscussFlag(int discussFlag) {
		mDiscussFlag = discussFlag;
	}

	/** 打开评价页的页面 */
	public void addActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are never selectable, so the list does not report clicks on whole rows; only
		// the evaluate label reacts to touch.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_order_submit_group_item, parent, false);
		}
		TextView shopNameTv = ViewHolder.getView(convertView, R.id.order_group_shop_name_tv);
		shopNameTv.setText(getGroup(groupPosition).getShopName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_order_submit_child_item, parent, false);
		}
		ImageView pictureIv = ViewHolder.getView(convertView, R.id.order_child_picture_iv);
		TextView nameTv = ViewHolder.getView(convertView, R.id.order_child_name_tv);
		TextView attrTv = ViewHolder.getView(convertView, R.id.order_child_attr_tv);
		TextView priceTv = ViewHolder.getView(convertView, R.id.order_child_price_tv);
		TextView numberTv = ViewHolder.getView(convertView, R.id.order_child_number_tv);
		TextView evaluateTv = ViewHolder.getView(convertView, R.id.order_child_evaluate_tv);
		// Final so the click listener below captures this row's own detail.
		final CartOrderDetailBean detail = getChild(groupPosition, childPosition);

		bindGoods(detail, pictureIv, nameTv, attrTv, priceTv, numberTv);

		if (mDiscussFlag == 1) {
			evaluateTv.setVisibility(View.VISIBLE);
			if (detail.getIs_cmt() == 0) {
				evaluateTv.setText(R.string.order_goods_to_evaluate);
				evaluateTv.setEnabled(true);
				evaluateTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StoreActivityCache.getInstance().addStoreActivity(mActivity);
						Intent intent = new Intent(mActivity, EvaluateOrderActivity.class);
						intent.putExtra("info", detail);
						mActivity.startActivity(intent);
					}
				});
			} else {
				evaluateTv.setText(R.string.order_goods_evaluated);
				evaluateTv.setEnabled(false);
				// The listener is cleared so a recycled row that last showed a not-yet-evaluated
				// item cannot still launch the evaluation page.
				evaluateTv.setOnClickListener(null);
			}
		} else {
			// Any flag other than 1 hides the label entirely, whatever the item's is_cmt value.
			evaluateTv.setVisibility(View.GONE);
		}
		return convertView;
	}
}
