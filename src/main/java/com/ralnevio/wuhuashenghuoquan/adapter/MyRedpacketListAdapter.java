/*
 * Binds each MyRedpacketListItem to myredpacket_list_item: title, friendly get time, amount with
 * the currency unit, up to two badges and a logo. The badges come from the is_largest and
 * is_earliest flags. When both are 1, the first badge shows best luck and the second shows
 * fastest; when only one is 1, that badge alone goes in the first slot. While the list scrolls the
 * logo comes from cache or falls back to a default picture, and it is loaded fully once scrolling
 * stops.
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
import com.ralnevio.wuhuashenghuoquan.data.red.MyRedpacketListItem;

import java.util.Collection;

/**
 * 我的红包list
 *
 */

public class MyRedpacketListAdapter extends OAdapter<MyRedpacketListItem> {
	private BitmapManager manager=new BitmapManager();
 
	public MyRedpacketListAdapter(AbsListView view ,
			Collection<MyRedpacketListItem> mDatas ) {
		super(view, mDatas, R.layout.myredpacket_list_item);
	}

	/**
	 * When neither is_largest nor is_earliest is 1, flag_1 is cleared and flag_2 is hidden.
	 */
	@Override
	public void convert(AdapterHolder helper, MyRedpacketListItem item,
			boolean isScrolling) {
		 
		ImageView image=(ImageView) helper.getView(R.id.redpacket_image);
		TextView title=(TextView) helper.getView(R.id.redpacket_title);
		TextView time=(TextView) helper.getView(R.id.redpacket_time);
		TextView price=(TextView) helper.getView(R.id.redpacket_price);
		TextView  flag_1=(TextView) helper.getView(R.id.repacket_flag_tv);
		TextView  flag_2=(TextView) helper.getView(R.id.repacket_flag_tv2);
		title.setText(item.getTitle());
		time.setText(StringUtils.friendlyTime2(item.getGet_time()));
		// Amount and unit are joined with no space: a money value of 5.2 shows as 5.2 directly
		// followed by the unit string.
		price.setText(item.getMoney()+mCxt.getString(R.string.public_currency_unit));
		// 最佳手气和最速记录
		if (item.getIs_largest()==1&&item.getIs_earliest()==1) {
			// 显示2个
			flag_2.setVisibility(View.VISIBLE);
			// flag_2 is made visible in this branch because the other branches set it GONE.
			flag_1.setText(mCxt.getString(R.string.red_packet_lucky_best));
			flag_2.setText(mCxt.getString(R.string.red_packet_lucky_fast));
			// 设置左边
			Drawable drawable = mCxt.getResources().getDrawable(
					R.drawable.repacket_thebast);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so each icon gets
			// bounds of its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			flag_1.setCompoundDrawables(drawable, null, null, null);
			Drawable drawablef = mCxt.getResources().getDrawable(
					R.drawable.repacket_fastest);
			drawablef.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			flag_2.setCompoundDrawables(drawablef, null, null, null);
			flag_1.setTextColor(mCxt.getResources().getColor(
					R.color.redpacket_luck_best));
			flag_2.setTextColor(mCxt.getResources().getColor(
					R.color.redpacket_luck_fast));
		} else {
			// At most one badge is shown here, and is_largest is checked before is_earliest. The
			// chosen badge goes into flag_1 with its own icon and text colour, and flag_2 is
			// hidden.
			Drawable drawable;
			// 最佳手气
			if (item.getIs_largest()==1) {
				drawable = mCxt.getResources().getDrawable(
						R.drawable.repacket_thebast);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				flag_1.setText(mCxt.getString(R.string.red_packet_lucky_best));
				flag_1.setCompoundDrawables(drawable, null, null, null);
				flag_1.setTextColor(mCxt.getResources().getColor(
						R.color.redpacket_luck_best));
				flag_2.setVisibility(View.GONE);
			} else if (item.getIs_earliest()==1) {// 最速记录
				drawable = mCxt.getResources().getDrawable(
						R.drawable.repacket_fastest);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				flag_1.setText(mCxt.getString(R.string.red_packet_lucky_fast));
				flag_1.setTextColor(mCxt.getResources().getColor(
						R.color.redpacket_luck_fast));
				flag_1.setCompoundDrawables(drawable, null, null, null);
				flag_2.setVisibility(View.GONE);
			} else {
				flag_1.setText("");
				flag_1.setCompoundDrawables(null, null, null, null);
				flag_2.setVisibility(View.GONE);
			}
		}
		if(isScrolling){
			manager.displayCacheOrDefult(image, item.getLogo(), R.drawable.cs_pub_default_pic);
		}else{
			manager.display(image, item.getLogo());
		}
	}

}
