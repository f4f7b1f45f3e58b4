/*
 * Renders the people who received a red packet into rows managed by OAdapter, which supplies the
 * row layout, the AdapterHolder and the scrolling flag to convert. Each row shows the nickname
 * after phone-number formatting, a relative receive time, the amount followed by the currency
 * unit, up to two badges for largest and earliest, and an avatar. Because rows are reused, every
 * branch sets the badge text and icon and also decides whether the second badge is visible. Avatar
 * loading depends on whether the list is scrolling.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.red.GetRedPacketPepoleBean;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;

import java.util.Collection;

/**
 * 领取红包人的列表页
 * 
 * */
public class RedpacketDetailListAdapter extends OAdapter<GetRedPacketPepoleBean> {

	/**
	 * One loader is shared by every row of this adapter.
	 */
	private BitmapManager manager = new BitmapManager();

	public RedpacketDetailListAdapter(AbsListView view,
			Collection<GetRedPacketPepoleBean> mDatas) {
		super(view, mDatas, R.layout.redpacket_detail_list_item);
	}

	@Override
	public void convert(AdapterHolder helper, GetRedPacketPepoleBean item,
			boolean isScrolling) {
		ImageView image = helper.getView(R.id.redpacket_detail_image);
		TextView title = helper.getView(R.id.redpacket_detail_title);
		TextView time = helper.getView(R.id.redpacket_detail_time);
		TextView price = helper.getView(R.id.redpacket_detail_price);
		TextView flag_1 = helper.getView(R.id.repacket_flag_tv);
		TextView flag_2 = helper.getView(R.id.repacket_flag_tv2);

		title.setText(PhoneUtils.MobileNumFormat(item.getNickname()));
		time.setText(StringUtils.friendlyTime2(item.getGet_time()));
		// The amount is String.valueOf of getMoney with the currency unit string appended, so no
		// rounding or formatting is applied here.
		price.setText(new StringBuilder(String.valueOf(item.getMoney()))
				.append(mCxt.getString(R.string.public_currency_unit))
				.toString());
		// When both flags are 1, flag_1 takes the best-luck badge and flag_2 is made visible for
		// the fastest badge; any other combination leaves at most one badge.
		if (item.getIs_largest() == 1 && item.getIs_earliest() == 1) {
			flag_2.setVisibility(View.VISIBLE);
			flag_1.setText(mCxt.getString(R.string.red_packet_lucky_best));
			flag_2.setText(mCxt.getString(R.string.red_packet_lucky_fast));
			Drawable drawable = mCxt.getResources().getDrawable(
					R.drawable.repacket_thebast);
			// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
			// set first; without them the icon would have zero size and not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			flag_1.setCompoundDrawables(drawable, null, null, null);
			Drawable drawablef = mCxt.getResources().getDrawable(
					R.drawable.repacket_fastest);
			drawablef.setBounds(0, 0, drawablef.getMinimumWidth(),
					drawablef.getMinimumHeight());
			flag_2.setCompoundDrawables(drawablef, null, null, null);

			flag_1.setTextColor(mCxt.getResources().getColor(
					R.color.redpacket_luck_best));
			flag_2.setTextColor(mCxt.getResources().getColor(
					R.color.redpacket_luck_fast));
		} else if (item.getIs_largest() == 1) {
			Drawable drawable = mCxt.getResources().getDrawable(
					R.drawable.repacket_thebast);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			flag_1.setText(mCxt.getString(R.string.red_packet_lucky_best));
			flag_1.setCompoundDrawables(drawable, null, null, null);
			flag_1.setTextColor(mCxt.getResources().getColor(
					R.color.redpacket_luck_best));
			flag_2.setVisibility(View.GONE);
		} else if (item.getIs_earliest() == 1) {
			Drawable drawable = mCxt.getResources().getDrawable(
					R.drawable.repacket_fastest);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			flag_1.setText(mCxt.getString(R.string.red_packet_lucky_fast));
			flag_1.setCompoundDrawables(drawable, null, null, null);
			flag_1.setTextColor(mCxt.getResources().getColor(
					R.color.redpacket_luck_fast));
			flag_2.setVisibility(View.GONE);
		} else {
			// Neither flag set: the text and icon are cleared, while the text colour is left alone
			// because empty text shows no colour.
			flag_1.setText("");
			flag_1.setCompoundDrawables(null, null, null, null);
			flag_2.setVisibility(View.GONE);
		}
		// isScrolling comes from OAdapter; while it is true displayCacheOrDefult is called with
		// the default picture as fallback, and otherwise display loads the avatar.
		if (isScrolling) {
			manager.displayCacheOrDefult(image, item.getHeadimage(),
					R.drawable.cs_pub_default_pic);
		} else {
			manager.display(image, item.getHeadimage());
		}
	}

}
