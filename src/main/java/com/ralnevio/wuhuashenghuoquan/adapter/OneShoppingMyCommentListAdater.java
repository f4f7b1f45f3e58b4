/*
 * Binds one comment row per OneShoppingMyCommentBean into the one_shopping_mycomment_list_item
 * layout through OAdapter's convert callback. The constructor computes a square thumbnail size
 * once, and every convert call reuses it for a fresh picture-grid adapter. Two row views carry the
 * bean as their tag and share one click listener, which callers set with setClicklistener. Each
 * row gets whichever listener is set when it is bound.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.util.Collection;

public class OneShoppingMyCommentListAdater extends OAdapter<OneShoppingMyCommentBean> {

	private BitmapManager bitmapManager = new BitmapManager();
	private BitmapParam param;
	/**
	 * Shared by every row. It stays null until setClicklistener is called, and rows bound before
	 * that keep a null listener until they are rebound.
	 */
	private View.OnClickListener clicklistener;

	public OneShoppingMyCommentListAdater(AbsListView view,
			Collection<OneShoppingMyCommentBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_mycomment_list_item);
		initParams();
	}

	public void setClicklistener(View.OnClickListener clicklistener) {
		this.clicklistener = clicklistener;
	}

	/**
	 * Called from the constructor after super because it reads mCxt. Each thumbnail is a quarter
	 * of the screen width less 25dp. On a 1080 px screen where dip2px(25) returns 75, that is
	 * (1080 − 75) / 4 = 251 px square, with integer division dropping the remainder.
	 */
	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mCxt) - DensityUtils.dip2px(mCxt, 25);

		int picWidth = screenWidth/4;
		int picHeight = picWidth;
		param = new BitmapParam(picWidth, picHeight);
	}

	@Override
	public void convert(AdapterHolder helper, OneShoppingMyCommentBean item, boolean isScrolling) {
		TextView prodNameTV = helper.getView(R.id.oneshop_mycomment_item_prodname);
		TextView buyCountTV = helper.getView(R.id.oneshop_mycomment_item_buycount);
		TextView endTimeTV = helper.getView(R.id.oneshop_mycomment_item_endtime);
		TextView content = helper.getView(R.id.oneshop_mycomment_item_content);
		IGridView imgsGridView = helper.getView(R.id.oneshop_mycomment_item_gridview);
		LinearLayout share = helper.getView(R.id.oneshop_mycomment_bottom_share);
		TextView sq = helper.getView(R.id.oneshop_mycomment_bottom_sq);
		TextView time = helper.getView(R.id.oneshop_mycomment_bottom_time);
		// Tagging the bean lets the shared listener tell which row was tapped.
		sq.setTag(item);
		sq.setOnClickListener(clicklistener);
		share.setTag(item);
		share.setOnClickListener(clicklistener);
		// A new grid adapter on every bind keeps a recycled row from showing the previous item's
		// pictures. It takes the thumbnail list for display and the full picture list through
		// setTrueImages.
		ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(mCxt,
				item.getThb_pictures(),true, param);
		adapter.setmList(item.getThb_pictures());
		adapter.setTrueImages(item.getPictures());
		imgsGridView.setAdapter(adapter);
		String termnostr = "(第" + item.getTerm_no() + "期)";
		prodNameTV.setText(termnostr+item.getProd_name());
		buyCountTV.setText(Html.fromHtml(Util.jointStrColor("本期购买:",
				item.getBuy_count() + "", "人次", mCxt.getResources()
						.getColor(R.color.light_blue))));
		endTimeTV.setText("揭晓时间: " + item.getEnd_time());
		content.setText(item.getContent());
		time.setText(item.getTime());
	}
}
