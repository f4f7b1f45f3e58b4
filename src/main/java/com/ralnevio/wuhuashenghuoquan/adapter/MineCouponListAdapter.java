/*
 * Renders a user's coupon list. For each CouponBean, convert fills in the amount, name, validity
 * range, ad text, a state badge and a spending-threshold line. The badge comes from ctype, which
 * is fixed for each adapter and picks a drawable name out of the coupon_item_name string array, so
 * every row of one adapter shows the same state badge.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.CouponBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceReflectionUtil;

import java.util.List;

/**
 * 我的优惠券列表适配器
 * 
 * 
 */
public class MineCouponListAdapter extends OAdapter<CouponBean> {
	/**
	 * ctype must be a valid index into the coupon_item_name array, or itemValues[ctype] throws
	 * when the first row is bound.
	 */
	private int ctype = 0;
	private String[] itemValues;

	public MineCouponListAdapter(AbsListView view, List<CouponBean> dataList, int ctype) {
		super(view, dataList, R.layout.csl_mine_couponlist_item);
		this.ctype = ctype;
		itemValues = mCxt.getResources().getStringArray(R.array.coupon_item_name);
	}

	@Override
	public void convert(
			AdapterHolder helper, 
			CouponBean item,
			boolean isScrolling) {	
		// A new ViewHolder looks the views up again on every call instead of being kept on the
		// row.
		ViewHolder holder = new ViewHolder(helper);
		holder.coupon_money.setText(item.getMoney());
		holder.coupon_name.setText(item.getCoupon_name());
		String validDate = ResourceFormat.formatStrResource(mCxt,R.string.coupon_item_valid_date, item.getFrom_time(), item.getTo_time());
		holder.coupon_date.setText(validDate);

		holder.coupon_adwords.setText(item.getAdwords());

		String s = itemValues[ctype];
		// The array entry is used as a drawable resource name that is resolved at run time.
		int drawableId = ResourceReflectionUtil.getDrawableId(mCxt,s);
		holder.coupon_state.setBackgroundResource(drawableId);

		// The threshold is parsed as a float and truncated, so "99.9" becomes 99 and "-5" stays
		// -5; a blank value, or one that fails to parse, leaves 0.
		int mreqMoney = 0;
		String reqMoney= item.getRequired_money();
		if (!StringUtils.isNullWithTrim(reqMoney)){
			try {
				mreqMoney = (int) Float.parseFloat(reqMoney);
			} catch (Exception e) {
			}
		}

		// A zero or negative threshold uses the coupon_item_description2 text; a positive one is
		// inserted into the coupon_item_description1 format.
		if (mreqMoney<=0){
			holder.coupon_description.setText(R.string.coupon_item_description2);
		} else{
			String desc = ResourceFormat.formatStrResource(mCxt.getString(R.string.coupon_item_description1), String.valueOf(mreqMoney));
			holder.coupon_description.setText(desc);
		}
	}


	public static class ViewHolder {
		public TextView coupon_money;
		public TextView coupon_currency;
		public TextView coupon_name;
		public TextView coupon_description;
		public TextView coupon_date;
		public TextView coupon_adwords;
		public TextView coupon_state;

		public ViewHolder(AdapterHolder helper) {
			coupon_money = helper.getView( R.id.coupon_money);
			coupon_currency = helper.getView( R.id.coupon_currency);
			coupon_name = helper.getView( R.id.coupon_name);
			coupon_description = helper.getView( R.id.coupon_description);
			coupon_date = helper.getView( R.id.coupon_date);
			coupon_adwords=helper.getView(R.id.coupon_adwords);
			coupon_state=helper.getView(R.id.coupon_state);
		}
	}
}
