/*
 * Binds one term row per OneShoppingWinnerRecordeBean into one_shopping_winnerrecorde_list_item.
 * convert always shows the term number, then branches on whether the bean has a userid. With a
 * userid, it shows the winner block (avatar, formatted nickname, winning number, buy count) and
 * the end time in gray. Without one, it hides that block and shows an in-progress message in red.
 * As in the other adapters, the avatar comes from cache or a default while scrolling and is fully
 * loaded otherwise.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingWinnerRecordeBean;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;

import java.util.Collection;

public class OneShoppingWinnerRecordListAdater extends
		OAdapter<OneShoppingWinnerRecordeBean> {

	private BitmapManager bitmapManager = new BitmapManager();

	private BitmapParam param;

	public OneShoppingWinnerRecordListAdater(AbsListView view,
			Collection<OneShoppingWinnerRecordeBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_winnerrecorde_list_item);
		initParams();
	}

	/**
	 * Takes one third of the screen width as a square, so 1080 px gives 360 px.
	 */
	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mCxt);
		int imageWidth = screenWidth / 3;
		param = new BitmapParam(imageWidth, imageWidth);
	}

	@Override
	public void convert(AdapterHolder helper, OneShoppingWinnerRecordeBean item, boolean isScrolling) {
		TextView termNo = helper.getView(R.id.oneshop_winnerrecord_termno);
		TextView time = helper.getView(R.id.oneshop_winnerrecord_endtime);
		CircleImageView headImage = helper
				.getView(R.id.oneshop_winnerrecord_winnerinfo_headimage);
		TextView nickName = helper.getView(R.id.oneshop_winnerrecord_winnerinfo_nickname);
		TextView winnerNumber = helper
				.getView(R.id.oneshop_winnerrecord_winnerinfo_number);
		TextView buyCount = helper.getView(R.id.oneshop_winnerrecord_winnerinfo_buycount);
		View infoLy = helper.getView(R.id.oneshop_winnerrecord_winnerinfo_ly);
		termNo.setText("第" + item.getTerm_no() + "期");
		// Both branches set visibility and text color, so a recycled row does not keep the
		// previous item's winner block or color.
		if (!StringUtils.isNullWithTrim(item.getUserid())) {
			infoLy.setVisibility(View.VISIBLE);
			if (isScrolling) {
				bitmapManager.displayCacheOrDefult(headImage, item
						.getHeadimage(), R.drawable.cs_pub_default_pic);
			} else {
				bitmapManager.display(headImage, item.getHeadimage());
			}
			time.setText("揭晓时间:" + item.getEnd_time());
			// The nickname is not shown as stored but passed through PhoneUtils.MobileNumFormat
			// first.
			nickName.setText(PhoneUtils.MobileNumFormat(item.getNickname()));
			winnerNumber.setText(item.getOpen_number());
			buyCount.setText(item.getBuy_count());
			time.setTextColor(mCxt.getResources().getColor(R.color.gray));
		} else {
			infoLy.setVisibility(View.GONE);
			time.setText("正在火热进行中，请稍后...");
			time.setTextColor(mCxt.getResources().getColor(R.color.red_df));
		}

	}
}
