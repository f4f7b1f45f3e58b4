/*
 * Fills each comment row with the commenter's avatar, masked nickname, time, text and a grid of
 * thumbnails. The thumbnails are sized by one square tile computed at construction. The two bottom
 * actions carry the row's OneShoppingCommentBean as their tag and share one click listener set by
 * the caller, which reads the tag to know which comment was tapped.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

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
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;

import java.util.Collection;

public class OneShoppingCommentListAdater extends OAdapter<OneShoppingCommentBean> {

	private BitmapParam param;
	private BitmapManager bitmapManager = new BitmapManager();
	private View.OnClickListener clicklistener;

	public OneShoppingCommentListAdater(AbsListView view,
			Collection<OneShoppingCommentBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_comment_list_item);
		initParams();
	}

	public void setClicklistener(View.OnClickListener clicklistener) {
		this.clicklistener = clicklistener;
	}

	/**
	 * The tile side is the screen width minus the converted padding, split four ways with integer
	 * division. For example, a 1080 px screen with 75 px padding gives 1005 / 4 = 251 px squares.
	 */
	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mCxt);
		int padding = DensityUtils.dip2px(mCxt, 25);
		int picWidth = (screenWidth - padding) / 4;
		int picHeight = picWidth;
		param = new BitmapParam(picWidth, picHeight);
	}

	@Override
	public void convert(AdapterHolder helper, OneShoppingCommentBean item,
			boolean isScrolling) {

		CircleImageView headImg = (CircleImageView) helper
				.getView(R.id.oneshop_comment_item_headimage);
		TextView nickName = (TextView) helper
				.getView(R.id.oneshop_comment_item_nickname);
		TextView time = (TextView) helper
				.getView(R.id.oneshop_comment_item_time);
		TextView content = (TextView) helper
				.getView(R.id.oneshop_comment_item_content);

		IGridView imgsGridView = (IGridView) helper
				.getView(R.id.oneshop_comment_item_gridview);

		LinearLayout share = (LinearLayout) helper
				.getView(R.id.oneshop_comment_bottom_share);
		TextView sq = (TextView) helper.getView(R.id.oneshop_comment_bottom_sq);
		// Both views are re-tagged on every bind, so a recycled row reports its current comment
		// rather than the one it showed before.
		sq.setTag(item);
		sq.setOnClickListener(clicklistener);
		share.setTag(item);
		share.setOnClickListener(clicklistener);

		// A fresh grid adapter is built on every bind; the thumbnail urls are the shown list and
		// the full pictures are passed separately.
		ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(mCxt,
				item.getThb_pictures(), true, param);
		adapter.setmList(item.getThb_pictures());
		adapter.setTrueImages(item.getPictures());
		imgsGridView.setAdapter(adapter);

		// While the list scrolls, only a cached avatar or the default picture is shown; once
		// scrolling stops, the normal display loads it.
		if (isScrolling) {
			bitmapManager.displayCacheOrDefult(headImg, item.getHeadimage(),
					R.drawable.cs_pub_default_pic);
		} else {
			bitmapManager.display(headImg, item.getHeadimage());
		}

		nickName.setText(PhoneUtils.MobileNumFormat(item.getNickname()));
		time.setText(item.getTime());
		content.setText(item.getContent());

	}
}
