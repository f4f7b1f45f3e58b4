/*
 * Shows the cart as an expandable list, one group per shop with its goods as children, and binds
 * each row's checkbox from the bean's own check flag. Tapping a shop or goods checkbox first flips
 * that flag on the bean and then reports the shop id, the cart id where there is one, and the new
 * state to the listeners given in setListener. A long press on a goods row reports the shop id and
 * cart id. The page owns the totals and the shop or all-selected state; the adapter only keeps the
 * beans' flags.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderBean;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderDetailBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 购物车适配器：按商家分组(group 为商家，child 为商品)。
 * 点选商家或商品时先改变该项的选中状态，再通知页面(页面据此计算总价、判断商家与全选状态)；
 * 长按商品通知页面删除。
 */
public class CartAdapter extends CartOrderGroupAdapter {

	/**
	 * Optional, and may be null: every call through it is checked first, so the adapter works
	 * before setListener is called.
	 */
	private OnGroupCheckListener mGroupListener;
	private OnChildrenListener mChildrenListener;

	public CartAdapter(Context context, List<CartOrderBean> orders) {
		super(context, orders);
	}

	/**
	 * Either listener may be null, and that kind of event is then dropped. Call again to replace
	 * both.
	 */
	public void setListener(OnGroupCheckListener groupListener, OnChildrenListener childrenListener) {
		mGroupListener = groupListener;
		mChildrenListener = childrenListener;
	}

	/**
	 * Swaps the list reference rather than copying, so later edits to the passed list show on the
	 * next redraw.
	 */
	public void refreshAdapter(List<CartOrderBean> orders) {
		mOrders = orders;
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the expandable list deliver taps on goods rows.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_cart_group_item, parent, false);
		}
		ImageView checkIv = ViewHolder.getView(convertView, R.id.cart_group_check_iv);
		TextView shopNameTv = ViewHolder.getView(convertView, R.id.cart_group_shop_name_tv);
		final CartOrderBean order = getGroup(groupPosition);
		shopNameTv.setText(order.getShopName());
		// Drawn from the bean each bind, so a recycled row never keeps the previous shop's
		// checkbox.
		checkIv.setBackgroundResource(order.isCheck() ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
		checkIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is flipped before the listener runs, so the listener sees the new
				// state, for example false to true on the first tap.
				order.setCheck(!order.isCheck());
				if (mGroupListener != null) {
					mGroupListener.gourpCheck(order.getShopId(), order.isCheck());
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_cart_child_item, parent, false);
		}
		ImageView checkIv = ViewHolder.getView(convertView, R.id.cart_child_check_iv);
		ImageView pictureIv = ViewHolder.getView(convertView, R.id.cart_child_picture_iv);
		TextView nameTv = ViewHolder.getView(convertView, R.id.cart_child_name_tv);
		TextView attrTv = ViewHolder.getView(convertView, R.id.cart_child_attr_tv);
		TextView priceTv = ViewHolder.getView(convertView, R.id.cart_child_price_tv);
		TextView numberTv = ViewHolder.getView(convertView, R.id.cart_child_number_tv);
		// The group bean is read too, because child events are reported with the owning shop's id.
		final CartOrderBean order = getGroup(groupPosition);
		final CartOrderDetailBean detail = getChild(groupPosition, childPosition);

		bindGoods(detail, pictureIv, nameTv, attrTv, priceTv, numberTv);
		// Set from the model on every bind, as for groups, because rows are recycled.
		checkIv.setBackgroundResource(detail.isCheck() ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
		checkIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detail.setCheck(!detail.isCheck());
				if (mChildrenListener != null) {
					mChildrenListener.childCheck(order.getShopId(), detail.getCartid(), detail.isCheck());
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mChildrenListener != null) {
					mChildrenListener.childLongClick(order.getShopId(), detail.getCartid());
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		return convertView;
	}

	/** 商家选中监听 */
	public interface OnGroupCheckListener {
		void gourpCheck(String key, boolean isCheck);
	}

	/** 商品选中、长按监听 */
	public interface OnChildrenListener {
		void childCheck(String parentKey, int cartId, boolean isCheck);

		void childLongClick(String key, int cartId);
	}
}
