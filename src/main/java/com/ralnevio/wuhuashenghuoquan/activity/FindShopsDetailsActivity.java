/*
 * Shows one shop's details: a photo pager with a position counter, scores, hours, address, a level
 * badge and a paged grid of its products, plus share, favourite, map, call and coupon actions.
 * initData resolves the shop id from the launching intent. initWidget hides the content and calls
 * loadData, and the reply is handled in dispatchNetResponse under FIND_MERCHANT_TYPE_2, where
 * setShopInfo fills the views and seeds the product list. Pulling up calls loadProdListData for
 * page mPageNo, and each FIND_MERCHANT_COMMOD_TYPE reply appends to mFindProdList. A batch of
 * fewer than 10 items switches pulling off. mFindBusinesShop is shared state read by the share,
 * favourite, map and call handlers, by onPageSelected and by loadProdListData.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindProductListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindBusinessShop;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.view.CollapsibleTextView;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现-商家详情
 */
@SuppressLint("NewApi") public class FindShopsDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>
{
	@BindView(click = true, id = R.id.ec_back)
	ImageView returnBack;
	@BindView(id = R.id.shops_main_scroll)
	private PullToRefreshScrollView mPullToRefreshScrollView;
	@BindView(id = R.id.shop_head_img)
	ImageView shopHeadImg;
	@BindView(id = R.id.logistics_grade_tv)
	TextView logisticsGradeTv;
	@BindView(id = R.id.notice_grade_tv)
	TextView noticeGradeTv;
	@BindView(id = R.id.serveattiude_grade_tv)
	TextView serveattiudeGradeTv;
	/**内插商品*/
	@BindView(id = R.id.shop_goods_grid)
	IGridView shopGoodsGrid;
	/**商家名称*/
	@BindView(id = R.id.shop_name_tv)
	TextView shopNameTv;
	@BindView(click = true, id = R.id.location_rl)
	RelativeLayout locationRl;
	/**商家地址*/
	@BindView(click = true, id = R.id.address_tv)
	TextView addressTv;
	/**营业时间*/
	@BindView(id = R.id.opening_time_tv)
	TextView openingTimeTv;
	@BindView(id = R.id.shop_introduce_tv)
	CollapsibleTextView shopIntroduceTv;
	/**打电话*/
	@BindView(click = true, id = R.id.call_shop_phone)
	ImageView callShopPhone;
	@BindView(id = R.id.shops_imgs_rl)
	RelativeLayout shopsImgsRl;
	@BindView(id = R.id.shops_imgs_show)
	ViewPager shopsImgsShowVp;
	@BindView(id = R.id.ec_title)
	TextView baseTitle;
	@BindView(id = R.id.select_view_number)
	TextView selectViewNumber;
	@BindView(click = true, id = R.id.title_share)
	ImageView shareIv;
	@BindView(click = true, id = R.id.title_collect)
	ImageView collectIv;
	/**优惠券领取*/
	@BindView(click = true, id = R.id.coupon_get_img)
	ImageView couponGetIv;
	@BindView(id = R.id.shop_level_img)
	ImageView shopLevelImg;
	@BindView(id = R.id.special_offers_layout)
	LinearLayout specialoffersLayout;
	@BindView(id = R.id.special_offers_tv)
	TextView specialOffersTv;
	
	
	@BindView(id = R.id.collect_number_tv)
	TextView collectNumberTv;
	
	/**
	 * 商家ID
	 */
	public static final String COM_SHOP_ID = "shop_id";
	/**
	 * 显示页数
	 */
	private int mPageNo = 1;
	/**
	 * 详情页请求数据实体类
	 */
	private FindBusinessShop mFindBusinesShop;
	/**
	 * Built in setShopInfo only when the shop has at least one image.
	 */
	private FindShopsDetailsAdapter mShopsDeatailsAdapter;
	private ScrollView mScrollView;
	private FindProductListAdapter mFindProductListAdapter;
	private List<FindProdListBean> mFindProdList;
	/**
	 * Size of the most recent product batch. A value below 10 means no further pages are
	 * requested.
	 */
	private int mProdListSize = 0;
	/**
	 * 商家的ID
	 */
	private String mShopId;
	private BitmapManager mImageLoader = new BitmapManager();
	/**
	 * Refreshed by isLogined on each call and read by the share and favourite actions for the user
	 * id.
	 */
	private LoginBean loginBean;
	//滚动圆点的大小，marging
	private int viewPagerCircleSize, viewPagerCircleMargin;
	
	
	@Override
	@SuppressLint("NewApi")
	public void setRootView()
	{
		setContentView(R.layout.find_shops_details_main);
	}
	
	@Override
	public void initData()
	{
		super.initData();
		// The indicator dot size and its side margin are converted from 6dp and 3dp to pixels for
		// the current screen density.
		viewPagerCircleSize = DensityUtils.dip2px(mContext, 6);
		viewPagerCircleMargin = DensityUtils.dip2px(mContext, 3);
		// Falls back to "0" when shop_id is absent, but getExtras() itself must be non-null, so
		// the launching intent has to carry extras.
		mShopId = getIntent().getExtras().getString(COM_SHOP_ID, "0");
		// A non-empty "intent.detailId" extra overrides shop_id, so callers can pass the id under
		// either key.
		String tmp = getIntent().getStringExtra("intent.detailId");
		if (!StringUtils.isEmpty(tmp))
		{
			mShopId = tmp;
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void initWidget()
	{
		super.initWidget();
		mFindProdList = new ArrayList<FindProdListBean>();
		// The adapter shares mFindProdList, which is later changed in place and followed by
		// notifyDataSetChanged.
		mFindProductListAdapter = new FindProductListAdapter(mContext, shopGoodsGrid, mFindProdList, 1, 1);
		shopGoodsGrid.setAdapter(mFindProductListAdapter);
		shopGoodsGrid.setOnItemClickListener(this);
		baseTitle.setText("商家详情");
		shopIntroduceTv.setTextColor(getResources().getColor(R.color.gray_8d));
		// Only pull-up is enabled; it triggers onPullUpToRefresh to load the next product page.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		// Stays hidden until setShopInfo has shop data to show.
		mPullToRefreshScrollView.setVisibility(View.GONE);
		//图片显示区域高度(设置图片长宽为640*440显示)
		int viewWidth = BaseApplication.mScreenW, viewHeight = 440 * viewWidth / 640;
		// Height keeps a 640:440 ratio to the screen width. For example, 720px wide gives
		// 440*720/640 = 495px; multiplying first avoids truncating 440/640 to zero.
		shopsImgsRl.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
		shopsImgsShowVp.setOnPageChangeListener(this);
		// This dialog is closed when the FIND_MERCHANT_TYPE_2 reply arrives.
		showProgressDialog();
		loadData();
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object)
	{
		super.dispatchNetResponse(responsecode, key, json, object);
		switch (key)
		{
			case Constant.ResponseConstant.FIND_MERCHANT_COMMOD_TYPE:
				// Ends the pull-up spinner whatever the response code.
				mPullToRefreshScrollView.onRefreshComplete();
				if ("500".equals(responsecode))
				{
					List<FindProdListBean> getProdList = (List<FindProdListBean>) object;
					mProdListSize = getProdList.size();
					// A full page is 10 items, and only a full page advances mPageNo. For example,
					// 10 items on page 1 make the next pull ask for page 2, while 7 items switch
					// pulling off.
					if (mProdListSize >= 10)
					{
						mPageNo++;
					}
					else
					{
						mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					// Appends rather than replaces, so successive pages accumulate in the grid.
					mFindProdList.addAll(getProdList);
					mFindProductListAdapter.notifyDataSetChanged();
				}
				break;
			case Constant.ResponseConstant.FIND_MERCHANT_TYPE_2:
				cancelProgressDialog();
				if ("500".equals(responsecode))
				{
					mFindBusinesShop = (FindBusinessShop) object;
					if (mFindBusinesShop != null)
					{
						setShopInfo();
					}
				}
				break;
			case Constant.ResponseConstant.APP_COLLECT_ADD:
				cancelProgressDialog();
				if ("500".equals(responsecode))
				{
					ViewInject.toast(getString(R.string.toast_collect_success));
					if (mFindBusinesShop != null)
					{
						// Updates the local flag so a later tap on favourite shows the
						// already-collected toast without sending a request.
						mFindBusinesShop.collect_flag = "1";
						collectIv.setImageResource(R.drawable.cs_forum_detail_collection_collected);
					}
				}
				else
				{
					// On failure the reply object's text is shown when there is one; otherwise a
					// generic message is shown.
					if (object != null)
					{
						ViewInject.toast(object.toString());
					}
					else
					{
						ViewInject.toast("收藏失败");
					}
				}
				break;
			case Constant.ResponseConstant.APP_SHARE:
				if ("500".equals(responsecode))
				{
					if(object != null){
						JSONObject jsonObject = null ;
						try {
							// The reply's "msg" field is itself a JSON string and is parsed a
							// second time to reach add_jifen. A parse error is only logged, and
							// the toast is then skipped unless add_jifen is found.
							jsonObject = new JSONObject(json) ;
							jsonObject = new JSONObject(jsonObject.optString("msg")) ;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String jifen = jsonObject != null ? jsonObject.optString("add_jifen") : null ;
                        // The points toast appears only for a positive count.
                        if(!StringUtils.isEmpty(jifen) && Integer.valueOf(jifen) > 0){
                            ViewInject.toast("分享获得" +  jifen + "个" + Constant.TypeLable.TYPE_LABLE_JIFEN);
                        }
					}
				}
				else if("501".equals(responsecode)){
					ViewInject.toast("会员账号不存在");
				}
				else if("504".equals(responsecode)){
					ViewInject.toast("分享成功," + Constant.TypeLable.TYPE_LABLE_JIFEN + "获取已达今日最大次数");
				}
				break;
			default:
				break ;
		}
	}
	
	private void setShopInfo()
	{
		// Reveals the content that initWidget hid.
		mPullToRefreshScrollView.setVisibility(View.VISIBLE);
		openingTimeTv.setText(new StringBuilder(String.valueOf(mFindBusinesShop.from_time)).append("-").append(mFindBusinesShop.to_time).toString());
		collectNumberTv.setText("已有" + mFindBusinesShop.collect_count + "人收藏");
		// The offers block is shown when newopen is 1, and nothing here hides it again.
		if (mFindBusinesShop.newopen == 1)
		{
			specialoffersLayout.setVisibility(View.VISIBLE);
		}
		// collect_flag must be non-null at this point.
		if (mFindBusinesShop.collect_flag.equals("1"))
		{
			collectIv.setImageResource(R.drawable.cs_forum_detail_collection_collected);
		}
		noticeGradeTv.setText(new StringBuilder(String.valueOf(mFindBusinesShop.quality_score)).append("分").toString());
		serveattiudeGradeTv.setText(new StringBuilder(String.valueOf(mFindBusinesShop.service_score)).append("分").toString());
		logisticsGradeTv.setText(new StringBuilder(String.valueOf(mFindBusinesShop.logistics_score)).append("分").toString());
		mImageLoader.display(shopHeadImg, mFindBusinesShop.logoImage);
		addressTv.setText(mFindBusinesShop.address);
		shopIntroduceTv.setText(mFindBusinesShop.description);
		shopIntroduceTv.setFlagText("展开全部", "收起介绍");
		shopNameTv.setText(mFindBusinesShop.shopname);
		// When there are no images, the whole photo area is hidden.
		if (mFindBusinesShop.images != null && mFindBusinesShop.images.length != 0)
		{
			mShopsDeatailsAdapter = new FindShopsDetailsAdapter(getSupportFragmentManager(), mFindBusinesShop.images);
			shopsImgsShowVp.setAdapter(mShopsDeatailsAdapter);
			for (int i = 0; i < mFindBusinesShop.images.length; i++)
			{
				//初始化指示圆点
				int pointRes = i == 0 ? R.drawable.cs_point_selected : R.drawable.cs_point_default;
				ImageView img_point = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewPagerCircleSize, viewPagerCircleSize);
				lp.setMargins(viewPagerCircleMargin, 0, viewPagerCircleMargin, 0);
				img_point.setLayoutParams(lp);
				img_point.setImageResource(pointRes);
			}
		}
		else
		{
			shopsImgsRl.setVisibility(View.GONE);
		}
		// Levels 2, 3 and 4 select the silver, gold and diamond badges. Any other level leaves the
		// badge view untouched.
		switch (mFindBusinesShop.levelid)
		{
			case 2:
				/*
				 * 银牌商家
				 */
				shopLevelImg.setImageResource(R.drawable.cs_shop_silver);
				shopLevelImg.setVisibility(View.VISIBLE);
				break;
			case 3:
				/*
				 * 金牌商家
				 */
				shopLevelImg.setImageResource(R.drawable.cs_shop_golden);
				shopLevelImg.setVisibility(View.VISIBLE);
				break;
			case 4:
				/*
				 * 钻石商家
				 */
				shopLevelImg.setImageResource(R.drawable.cs_shop_diamond);
				shopLevelImg.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// Replaces the grid contents with the products embedded in the detail reply, so products
		// must be non-null.
		mProdListSize = mFindBusinesShop.products.size();
		mFindProdList.clear();
		mFindProdList.addAll(mFindBusinesShop.products);
		mFindProductListAdapter.notifyDataSetChanged();
		if (mFindBusinesShop.images != null)
		{
			// The counter starts at "1/N", and onPageSelected updates it as pages change.
			selectViewNumber.setText(new StringBuilder("1/").append(mFindBusinesShop.images.length).toString());
		}
		mScrollView.scrollTo(0, 0);
		// Fewer than 10 embedded products means there is no further page, so pulling is switched
		// off.
		if (mFindProdList.size() < 10)
		{
			mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
	
	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_share:
				// Sharing needs loaded shop data and a login. Otherwise isLogined opens the login
				// screen and returns false.
				if (mFindBusinesShop != null && isLogined())
				{
					String shareUrl = ShareUrlUtils.getShopDetailsShareUrl(mFindBusinesShop.shopid, loginBean.id);
					// Shares the logo when it is non-blank; otherwise it shares the shop's image
					// list, which stays null when there are no images.
					if (!StringUtils.isNullWithTrim(mFindBusinesShop.logoImage))
					{
						ShareUtils.getInstance().showImgShare(this, mFindBusinesShop.shopname, mFindBusinesShop.description, mFindBusinesShop.logoImage, 4, loginBean.id, String.valueOf(mFindBusinesShop.shopid), shareUrl);
					}
					else
					{
						List<String> images = null;
						if (mFindBusinesShop.images != null)
						{
							images = Arrays.asList(mFindBusinesShop.images);
						}
						ShareUtils.getInstance().showImgShare(this, mFindBusinesShop.shopname, mFindBusinesShop.description, images, 4, loginBean.id, String.valueOf(mFindBusinesShop.shopid), shareUrl);
					}
				}
				break;
			case R.id.title_collect:
				// A shop already marked as collected only gets a toast, and no request is sent.
				if (mFindBusinesShop != null && mFindBusinesShop.collect_flag.equals("1"))
				{
					ViewInject.toast(getString(R.string.toast_has_collected));
				}
				else
				{
					if (mFindBusinesShop != null && isLogined())
					{
						// shopid is parsed as an integer here, so it must be numeric text.
						CommonRequestHelper.collection(this, Integer.valueOf(mFindBusinesShop.shopid), 4, loginBean.id);
					}
				}
				break;
			case R.id.location_rl:
			case R.id.address_tv:
				// Opens the map at the shop's stored coordinates.
				goLBSMap(mFindBusinesShop.latitude, mFindBusinesShop.longitude);
				break;
			case R.id.coupon_get_img:
				if (isLogined())
				{
					showActivity(this, MineCouponActivity.class);
				}
				break;
			case R.id.call_shop_phone:
				// The dialog's callback places the call straight away with ACTION_CALL, which
				// requires the call-phone permission.
				DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, mFindBusinesShop.phone, new DialogCallBack()
				{
					@Override
					public void onCallBack()
					{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mFindBusinesShop.phone));
						startActivity(intent);
					}
				});
				break;
			case R.id.ec_back:
				finish();
				System.gc();
				break;
		}
	}
	
	private void goLBSMap(String latitude, String longitude)
	{
		// A blank latitude or longitude produces a toast, and the map is not opened.
		if (StringUtils.isNullWithTrim(latitude) || StringUtils.isNullWithTrim(longitude))
		{
			ViewInject.toast(getString(R.string.toast_gps_null));
			return;
		}
		Intent intent = new Intent(this, MapActivity.class);
		intent.putExtra("csl.map.lat", Double.valueOf(latitude));
		intent.putExtra("csl.map.lng", Double.valueOf(longitude));
		intent.putExtra("csl.map.lbs", false);
		startActivity(intent);
	}
	
	private boolean isLogined()
	{
		// Re-reads the login on every call, so a login made after this screen opened is picked up.
		loginBean = mAppcation.getLoginBean();
		if (loginBean == null)
		{
			showActivity(this, LoginActivity.class);
			return false;
		}
		return true;
	}
	
	private void loadData()
	{
		// The request runs on a new thread, and its reply is handled in dispatchNetResponse.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				FindRequestHelper.getShopDetail(FindShopsDetailsActivity.this, mShopId);
			}
		}).start();
	}
	
	private void loadProdListData()
	{
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Uses the current mPageNo, which dispatchNetResponse advances only after a full
				// page, and requires mFindBusinesShop to be loaded.
				FindRequestHelper.getProdList(FindShopsDetailsActivity.this, mFindBusinesShop.userid, mFindBusinesShop.shopid, mPageNo, 1, "0");
			}
		}).start();
	}
	
	@Override
	public void onPageScrollStateChanged(int position)
	{
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// position is zero-based but shown one-based, so page index 2 of 5 images reads "3/5".
		selectViewNumber.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(mFindBusinesShop.images.length).toString());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Bundle bundle = new Bundle();
		// position indexes mFindProdList directly, because the grid's adapter is built over that
		// same list.
		bundle.putString("prod_id_key", mFindProdList.get(position).id);
		bundle.putString("come_in", "normal_come");
		showActivity(this, ProdDetailsActivity.class, bundle);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Reloads the shop details. The PULL_FROM_END mode set in initWidget does not offer this
		// pull direction.
		loadData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		loadProdListData();
	}
}
