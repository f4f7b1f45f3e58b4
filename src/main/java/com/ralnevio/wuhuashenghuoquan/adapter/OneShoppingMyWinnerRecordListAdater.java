/*
 * Binds one prize-record row per OneShoppingMyWinnerRecordeBean into
 * one_shopping_mywinnerrecorde_list_item. The constructor derives a square image size from the
 * display width. convert forces the product ImageView to that size before loading the product
 * picture through BitmapManager. After filling term, name, counts, winning number and end time, it
 * switches a status label, a status icon and the sdTV button on the is_received and is_cmt flags.
 * sdTV carries the bean as its tag and uses the listener given to setClicklistener.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.wuhuashenghuoquan.utils.Util;

import java.util.Collection;

public class OneShoppingMyWinnerRecordListAdater extends OAdapter<OneShoppingMyWinnerRecordeBean> {
	
	private BitmapManager bitmapManager = new BitmapManager();
	private BitmapParam param;
	private View.OnClickListener clicklistener;
	public OneShoppingMyWinnerRecordListAdater(AbsListView view,
			Collection<OneShoppingMyWinnerRecordeBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_mywinnerrecorde_list_item);
		initParams();
	}

	public void setClicklistener(View.OnClickListener clicklistener) {
		this.clicklistener = clicklistener;
	}



	/**
	 * Scales to 110/465 of the raw display width in pixels, truncated. On a 1080 px screen this is
	 * 1080 × 110 / 465 = 255.48, so 255 px square.
	 */
	private void initParams() {
		int screenWidth = DensityUtils.getDisplayMetrics(mCxt).widthPixels;
		int imageWidth = (int) (screenWidth*110f/465f);
		param = new BitmapParam(imageWidth, imageWidth);
	}

	@Override
	public void convert(AdapterHolder helper, OneShoppingMyWinnerRecordeBean item, boolean isScrolling) {
		ImageView proIV = helper.getView(R.id.oneshop_mywinnerrecord_proimg);
		TextView proNameTV = helper.getView(R.id.oneshop_mywinnerrecord_proname);
		TextView totalCountTV = helper.getView(R.id.oneshop_mywinnerrecord_totalcount);
		TextView buyCountTV = helper.getView(R.id.oneshop_mywinnerrecord_buycount);
		TextView winnerNumberTV = helper.getView(R.id.oneshop_mywinnerrecord_openno);
		TextView endTimeTV = helper.getView(R.id.oneshop_mywinnerrecord_endtime);
		TextView sdTV = helper.getView(R.id.oneshop_mywinnerrecord_sdbtn);
		TextView ljTV = helper.getView(R.id.oneshop_mywinnerrecord_statutxt);
		ImageView ljStatuIV = helper.getView(R.id.oneshop_mywinnerrecord_statuimg);
		sdTV.setTag(item);
		sdTV.setOnClickListener(clicklistener);
		// The existing layout params are changed in place, so every recycled row gets the same
		// image size whatever picture is loaded.
		proIV.getLayoutParams().width = param.getDesWidth();
		proIV.getLayoutParams().height= param.getDesHeight();
		bitmapManager.display(proIV,item.getProd_picture());
		proNameTV.setText("("+"第"+item.getTerm_no()+"期)"+item.getProd_name());
		totalCountTV.setText("总需: "+item.getTotal_count());
		// The StringBuilder only turns the buy count into a String. jointStrColor builds markup
		// that Html.fromHtml turns into styled text in the light_blue color.
		buyCountTV.setText(Html.fromHtml(Util.jointStrColor("本期参与:", new StringBuilder().append(item.getBuy_count()).toString(), "人次", mCxt.getResources().getColor(R.color.light_blue))));
		winnerNumberTV.setText(Html.fromHtml(Util.jointStrColor("中奖号码: ", item.getSelected_no(), mCxt.getResources().getColor(R.color.red_dark))));
		endTimeTV.setText("揭晓时间: "+item.getEnd_time());
		// Only the value 1 counts as received; any other value takes the not-received branch.
		// Every branch sets sdTV visibility explicitly, so a recycled row never keeps the button
		// from an earlier item. The button shows only when the prize is received and is_cmt is 0.
		if(item.getIs_received() == 1){
			ljTV.setText("已领奖");
			ljStatuIV.setImageResource(R.drawable.one_shopping_mywinnerrecord_sel);
			if(item.getIs_cmt()==0){
				sdTV.setVisibility(View.VISIBLE);
			}else {
				sdTV.setVisibility(View.GONE);
			}
		}else{
			ljTV.setText("未领奖");
			sdTV.setVisibility(View.GONE);
			ljStatuIV.setImageResource(R.drawable.one_shopping_mywinnerrecord_unsel);
		}
	}
}
