/*
 * Base for lists of goods grouped by shop, each group a shop bean and its children that bean's
 * detail list. It answers the expandable list's count, item and id queries straight from the
 * shared mOrders list. bindGoods fills one goods row for subclasses. getGroupCount treats a null
 * list as empty, and the other lookups read mOrders directly.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderBean;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.find.AttrNodeEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;

import java.util.List;

/**
 * 按商家分组的商品列表（group 为商家，child 为商品），购物车与订单页共用
 */
public abstract class CartOrderGroupAdapter extends BaseExpandableListAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<CartOrderBean> mOrders;
	/**
	 * A single image loader serves every row this adapter binds.
	 */
	protected BitmapManager mImageLoader = new BitmapManager();

	public CartOrderGroupAdapter(Context context, List<CartOrderBean> orders) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mOrders = orders;
	}

	@Override
	public int getGroupCount() {
		// A null list gives no groups, so the list view asks for no children either.
		return mOrders == null ? 0 : mOrders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mOrders.get(groupPosition).getCartOrdetDetailsLists().size();
	}

	@Override
	public CartOrderBean getGroup(int groupPosition) {
		return mOrders.get(groupPosition);
	}

	@Override
	public CartOrderDetailBean getChild(int groupPosition, int childPosition) {
		return mOrders.get(groupPosition).getCartOrdetDetailsLists().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions; see hasStableIds.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False because the ids are positions: after a shop or item is removed, the same id points
		// at a different entry.
		return false;
	}

	/** 商品行：名称、属性（"名称:值 "）、单价、数量和图片 */
	protected void bindGoods(CartOrderDetailBean detail, ImageView pictureIv, TextView nameTv, TextView attrTv,
			TextView priceTv, TextView numberTv) {
		nameTv.setText(detail.getGoods_name());
		// Each attribute becomes "name:" followed by each sub value and a space; Color with Red
		// and Size with L gives "Color:Red Size:L ".
		StringBuilder attrBuilder = new StringBuilder();
		if (detail.getAttrs() != null) {
			for (AttrNodeEntity node : detail.getAttrs()) {
				attrBuilder.append(node.getName()).append(":");
				// A node with no sub list still adds its "name:" part, with nothing after it.
				if (node.getSub() != null) {
					for (AttrNodeEntity.Sub sub : node.getSub()) {
						attrBuilder.append(sub.name).append(" ");
					}
				}
			}
		}
		attrTv.setText(attrBuilder.toString());
		priceTv.setText(ResourceFormat.getCurrencyPrice(mContext, detail.getGoods_price()));
		// Quantity is prefixed with x, so 3 shows as "x3".
		numberTv.setText("x" + detail.getGoods_number());
		mImageLoader.display(pictureIv, detail.getPicture());
	}
}
