/*
 * Displays one 晒单 post from the serialized OneShoppingCommentBean passed under KEY_OBJ, without
 * any network request. initData reads the bean, then initWidget sets up the title bar, whose right
 * button shares the post, and fills the views. Every path that reads the bean checks it for null
 * first, so a missing extra leaves the screen unfilled instead of crashing. Tapping the
 * look-detail row opens a web page of calculation details for the bean's product and term.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumImgGridViewAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.List;

/**
 * 一元购晒单详情
 * 
 */
public class OneShoppingCommentDetailActivity extends BaseActivity {
	/**
	 * Intent extra key under which the list screen passes the whole bean as a Serializable.
	 */
	public static final String KEY_OBJ = "KEY_OBJ";
	@BindView(id = R.id.oneshop_comment_detail_scrollview)
	private ScrollView mainScrollView;

	@BindView(id = R.id.oneshop_comment_detail_head_icon)
	private CircleImageView headIV;
	@BindView(id = R.id.oneshop_comment_detail_nickname)
	private TextView nickNameTV;
	@BindView(id = R.id.oneshop_comment_detail_ptime)
	private TextView publishTimeTV;

	@BindView(id = R.id.oneshop_comment_detail_title)
	private TextView prodNameTV;
	@BindView(id = R.id.oneshop_comment_detail_buycount)
	private TextView buyCountTV;
	@BindView(id = R.id.oneshop_comment_detail_endtime)
	private TextView endTimeTV;
	@BindView(id = R.id.oneshop_comment_detail_ended_term_no)
	private TextView termNoTV;
	@BindView(id = R.id.oneshop_comment_detail_info)
	private TextView commentInfoTV;

	@BindView(id = R.id.oneshop_comment_detail_gridview)
	private IGridView imgGridView;

	/**
	 * Loads the poster's avatar URL into headIV.
	 */
	private BitmapManager bpmanager = new BitmapManager();
	/**
	 * click = true routes taps on this row to widgetClick.
	 */
	@BindView(id = R.id.oneshop_comment_detail_ended_look_detail_ll, click = true)
	private LinearLayout termNoLY;

	private OneShoppingCommentBean bean;

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_activity_comment_detail);
	}

	@Override
	public void initData() {
		super.initData();
		bean = (OneShoppingCommentBean) getIntent().getSerializableExtra(KEY_OBJ);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBarBuilder build = TitleBarUtils.showOneShoppingCommentDetailTitleBar(mActivity);
		build.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener(){

			@Override
			public void onClick(View v, Object... obj) {
				share(bean);
			}

		});
	}

	
	/**
	 * Builds the same share contents as the list screen: a "(第N期)name的晒单" title, the first
	 * thumbnail as the image if there is one, and the user id when a LoginBean is stored.
	 */
	private void share(OneShoppingCommentBean detailBean) {
		if (detailBean != null) {
			String shareImgUrl = null;
			List<String> imglist = detailBean.getThb_pictures();
			if (imglist != null && !imglist.isEmpty()) {
				shareImgUrl = imglist.get(0);
			}

			String userId = null;
			LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (mLoginBean != null) {
				userId = mLoginBean.id;
			}
			String shareUrl = ShareUrlUtils.getOneShopCommentShareUrl(detailBean.getId(), userId);
			ShareUtils.getInstance().showImgShare(this,
					"(第" + detailBean.getTerm_no() + "期)" + detailBean.getProd_name() + "的晒单", detailBean.getContent(),
					shareImgUrl, 10, userId, detailBean.getProd_id(), shareUrl);
		}
	}
	
	private void initViews() {
		showdetail();
	}

	private void showdetail() {
		if (bean != null) {
			bpmanager.display(headIV, bean.getHeadimage());
			nickNameTV.setText(PhoneUtils.MobileNumFormat(bean.getNickname()));
			publishTimeTV.setText(bean.getTime());

			prodNameTV.setText("(第" + bean.getTerm_no() + "期)" + bean.getProd_name());
			// The helper receives the light_blue color value, and its string is parsed as HTML so
			// the purchase count is shown in color.
			buyCountTV
					.setText(Html.fromHtml(Util.jointStrColor("本期购买:", String.valueOf(bean.getBuy_count()), "人次", getResources()
							.getColor(R.color.light_blue))));
			endTimeTV.setText("揭晓时间: " + bean.getEnd_time());
			termNoTV.setText("中奖号码: " + bean.getOpen_number());
			commentInfoTV.setText(bean.getContent());
			
			
			// The image size passed to the grid adapter is the screen width minus 20dp, with a
			// 20:13 aspect. Example: a 1080 px screen at density 3 gives 1080 − 60 = 1020 wide and
			// 1020 × 13 / 20 = 663 high.
			int screenWidth=DensityUtils.getScreenW(this);
			int gridWidth=screenWidth-DensityUtils.dip2px(this, 20);
			int gridHeight=gridWidth*13/20;
			BitmapParam bp=new BitmapParam(gridWidth, gridHeight);
			ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(this,bean.getPictures(),true,bp);
			adapter.setTrueImages(bean.getPictures());
			imgGridView.setAdapter(adapter);
			
			// Scrolls back to the top 300 ms later, after the grid has been given its adapter, so
			// the page opens at the header.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mainScrollView.scrollTo(0, 0);
				}
			}, 300);
			
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.oneshop_comment_detail_ended_look_detail_ll:
			showCaluteDetail();
			break;

		default:
			break;
		}
	}

	private void showCaluteDetail() {
		if (bean != null) {
			// %1$s takes the product id and %2$s the term id; the URL goes to WebViewActivity
			// under "uri_key", with "name" as the page title.
			String url = String.format("http://shop.example/wweb_8/compute.php?accid=78&prodid=%1$s&termid=%2$s",
					bean.getProd_id(), bean.getTerm_id());
			Bundle bundle = new Bundle();
			bundle.putString("uri_key", url);
			bundle.putString("name", "计算详情");
			showActivity(this, WebViewActivity.class, bundle);
		}
	}
}
