/*
 * Shows one term of a shopping-draw product and lets the user act on it. After startup,
 * getDetailDatas requests the detail; each network reply arrives through dispatchNetResponse,
 * which fills shared fields and redraws the screen. A successful detail reply triggers
 * showDetailData and then the first page of buyer records; later pages load on pull-up, using the
 * last loaded record's id. The screen depends on the term status: in the starting state the user
 * can add to cart or join, while the ending and ended states offer a jump to the latest term. In
 * the ending state a countdown timer runs, and when it finishes the winner check marks the term
 * ended and redraws it.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdGraphicDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShopBuyerListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.TimeUtil;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingWinnerInfoBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingWinnerInfoEntity;
import com.ralnevio.wuhuashenghuoquan.enums.OneShoppingDetailStatusType;
import com.ralnevio.wuhuashenghuoquan.utils.MyCountTimer;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.ralnevio.wuhuashenghuoquan.view.dialog.LookDuoBaoDialog;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OneShoppingDetailActivity extends BaseActivity {

	@BindView(id = R.id.one_shopping_detail_main, click = false)
	private PullToRefreshScrollView mainScrollView;
	@BindView(id = R.id.one_shopping_detail_main_content)
	private LinearLayout mainContentLy;

	@BindView(id = R.id.one_shopping_detail_image_ly, click = true)
	private RelativeLayout detailLy;
	@BindView(id = R.id.one_shopping_detail_status_image)
	private ImageView status_image;

	@BindView(id = R.id.one_shopping_detail_title)
	private TextView title;
	@BindView(id = R.id.one_shopping_detail_total_count)
	private TextView total_count;
	@BindView(id = R.id.one_shopping_detail_remain_count)
	private TextView remain_count;

	@BindView(id = R.id.one_shopping_detail_progressbar)
	private ProgressBar mProgressBar;

	@BindView(id = R.id.one_shopping_detail_buyerlist_ly)
	private LinearLayout buyerLy;
	@BindView(id = R.id.one_shopping_detail_buyerlist_termno)
	private TextView buyerTime;
	@BindView(id = R.id.one_shopping_detail_buyerlist)
	private IListView buyerListView;
	private OneShopBuyerListAdapter buerListAdapter;

	@BindView(id = R.id.one_shopping_detail_ending_ll)
	private LinearLayout ending_ll;
	@BindView(id = R.id.one_shopping_detail_ending_look_detail_rl, click = true)
	private RelativeLayout ending_look_detail_rl;
	@BindView(id = R.id.one_shopping_detail_ending_time)
	private TextView ending_time;

	@BindView(id = R.id.one_shopping_detail_ended_ll)
	private LinearLayout ended_ll;
	@BindView(id = R.id.one_shopping_detail_ended_look_detail_ll, click = true)
	private LinearLayout ended_look_detail_ll;
	@BindView(id = R.id.one_shopping_detail_ended_winner_headimage)
	private CircleImageView ended_winner_headimage;
	@BindView(id = R.id.one_shopping_detail_ended_winner_name)
	private TextView ended_winner_name;
	@BindView(id = R.id.one_shopping_detail_ended_winner_address)
	private TextView ended_winner_address;
	@BindView(id = R.id.one_shopping_detail_ended_winner_join_count)
	private TextView ended_winner_join_count;

	@BindView(id = R.id.one_shopping_detail_ended_time)
	private TextView ended_time;
	@BindView(id = R.id.one_shopping_detail_ended_term_no)
	private TextView ended_term_no;

	@BindView(id = R.id.one_shopping_detail_next_term, click = true)
	private TextView next_term;

	@BindView(id = R.id.one_shopping_detail_bottom)
	private LinearLayout bottomView;
	@BindView(id = R.id.one_shopping_detail_add_cart_ly, click = true)
	private LinearLayout add_cart;
	@BindView(id = R.id.one_shopping_detail_join_now_ly, click = true)
	private LinearLayout join_now_ly;
	@BindView(id = R.id.one_shopping_detail_join_now)
	private TextView join_now;
	@BindView(id = R.id.one_shopping_detail_join_now_icon)
	private ImageView join_now_icon;

	@BindView(id = R.id.one_shopping_detail_joined_rl)
	private RelativeLayout joined_rl;
	@BindView(id = R.id.one_shopping_detail_joined_count)
	private TextView joined_count;
	@BindView(id = R.id.one_shopping_detail_joined_look_account, click = true)
	private TextView look_account;
	@BindView(id = R.id.one_shopping_detail_nojoined_tip, click = true)
	private TextView non_joined_tip;

	@BindView(id = R.id.one_shopping_detail_old_ended_ll, click = true)
	private LinearLayout old_ended_ll;
	@BindView(id = R.id.one_shopping_detail_old_menu_ll, click = true)
	private LinearLayout old_menu_ll;

	@BindView(id = R.id.one_shopping_detail_share, click = true)
	private ImageView share;

	private BitmapManager mBitmapManager = new BitmapManager();
	/**
	 * Intent extra keys for the product id and term id read in initData; the join button reuses
	 * them to open another instance of this screen.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TERM_ID = "term_id";
	/**
	 * Both start at "-1" but are overwritten by initData. They become null if the launching intent
	 * lacks the extra, which getDetailDatas checks for id.
	 */
	private String id = "-1";
	private String term_id = "-1";
	/**
	 * Set just before addToCart so the add-cart reply knows what to do: true opens the shop cart,
	 * false only shows a success toast.
	 */
	private boolean isToJoin;

	private LoginBean mLoginBean;
	/**
	 * Last detail from the server; null until the first successful detail reply. showDetailData,
	 * share, the click handlers and the winner check all read it.
	 */
	private OneShoppingDetailBean detailBean;
	private static final String TAG_SERT="TAG_SERT";
	private static final String TAG_GO="TAG_GO";
	@BindView(id = R.id.shops_imgs_rl)
	private RelativeLayout shopsImgsRl;
	@BindView(id = R.id.shops_imgs_show)
	private ViewPager shopsImgsShowPager;
	@BindView(id = R.id.select_view_number)
	private TextView selectViewNumber;
	private FindShopsDetailsAdapter mShopsDeatailsAdapter;
	/**
	 * Image URLs of the current detail, kept so the pager listener can show "position/total".
	 */
	private String[] detailImgs;
	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_detail_activity);
	}

	@Override
	public void initData() {
		// Either extra may be absent, giving null; only id is guarded later, in getDetailDatas.
		id = getIntent().getStringExtra(KEY_ID);
		term_id = getIntent().getStringExtra(KEY_TERM_ID);
	}

	@Override
	public void initWidget() {
		// initListViews must run before initViews, because initViews sends the detail request and
		// its replies write into the adapter created there.
		initTitleBar();
		initListViews();
		initViews();
	}

	private void initTitleBar() {
		TitleBarBuilder mTitleBarBuilder = TitleBarUtils.showOneShoppingDetailTitleBar(mActivity);
		mTitleBarBuilder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
					@Override
					public void onClick(View v, Object... obj) {
						// isLogined also opens the login screen when no user is stored, so the
						// cart opens only for a logged-in user.
						if (isLogined()) {
							showActivity(OneShoppingDetailActivity.this,
									OneShoppingShopCartActivity.class);
						}
					}
				});
	}

	private void initViews() {
		int imgWidth = DensityUtils.getDisplayMetrics(this).widthPixels;
		// Sizes the image area to the screen width at a 640:440 ratio, e.g. 1080 px wide gives
		// 1080 * 440 / 640 = 742.5, cast to 742 px high.
		int imgHeight = (int) (imgWidth * 440f / 640f);
		shopsImgsRl.getLayoutParams().width = imgWidth;
		shopsImgsRl.getLayoutParams().height = imgHeight;
		shopsImgsShowPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Pages are zero-based, so the first image reads "1/n".
						selectViewNumber.setText(position + 1 + "/"
								+ detailImgs.length);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1,
							int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		
		// The stored user is read before getDetailDatas so the detail request can carry the user
		// id.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Pull-up paging starts off; the buyer-list reply turns it on only when a page is full.
		mainScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		mainScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// Pagination cursor: the id of the last loaded buyer is sent as lastId so
						// the next page follows it. With no buyers loaded there is nothing to page
						// from, so the refresh simply ends.
						if (!buerListAdapter.getmBuyList().isEmpty()) {
							OneShoppingBuyerBean bean = buerListAdapter.getmBuyList().get(
									buerListAdapter.getmBuyList().size() - 1);
							getOneShoppingBuyList(bean.getId());
						} else {
							mainScrollView.onRefreshComplete();
						}
					}
				});
		getDetailDatas();
	}

	private void initListViews() {
		List<OneShoppingBuyerBean> list = new ArrayList<OneShoppingBuyerBean>();
		buerListAdapter = new OneShopBuyerListAdapter(this, list);
		buyerListView.setAdapter(buerListAdapter);
	}

	/**
	 * Shows a progress dialog that dispatchNetResponse cancels on any reply. It sends "0" as the
	 * user id when nobody is logged in.
	 */
	protected void getDetailDatas() {
		if (id != null) {
			showProgressDialog();
			OneShoppingRequestHelper.getOneShoppingDetail(this,id,term_id,
					mLoginBean == null ? "0" : mLoginBean.id);
		}
	}

	/**
	 * Called only from the countdown's finish callback, so detailBean is already set when its
	 * reply arrives.
	 */
	private void checkProdWinning() {
		OneShoppingRequestHelper.checkOneShoppingProdWinning(this,id,term_id);
	}

	private void getOneShoppingBuyList(String lastId) {
		OneShoppingRequestHelper.getOneShoppingBuyList(this,id,term_id,lastId);
	}

	/**
	 * Always adds the helper's default buy count. It reads mLoginBean.id directly, so callers
	 * first call isLogined, which reloads mLoginBean and returns false when it is null.
	 */
	private void addToCart() {
		if (detailBean != null) {
			OneShoppingRequestHelper.getOneShoppingAddCart(this,mLoginBean.id,
					detailBean.getId(), term_id,
							String.valueOf(OneShoppingRequestHelper.DEFAULT_BUYCOUNT));
		}
		
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// The dialog is cancelled for every reply key, including the buyer list and winner check,
		// which never showed one.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_DETAIL:// 夺宝详情
			// Only a "500" response code is treated as success in every branch; otherwise a
			// non-null object is shown as a toast.
			if ("500".equals(responsecode)) {
				if (object != null) {
					detailBean = (OneShoppingDetailBean) object;
					showDetailData();
					// The first buyer page is requested with lastId "0" only after the detail is
					// drawn.
					getOneShoppingBuyList("0");
				}
			} else {
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;

		case Constant.ResponseConstant.ONE_SHOPPGIN_ADD_CART:// 加入购物车
			if ("500".equals(responsecode)) {
				if (isToJoin) {
					// 去购物车
					this.showActivity(this, OneShoppingShopCartActivity.class);
					
				} else {
					// 加入成功
					ViewInject.toast(this.getString(R.string.toast_add_cart_success));
				}
			} else {
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;
		case Constant.ResponseConstant.ONE_SHOPPGIN_BUY_LIST:// 购买记录列表
			// Ends any pull-to-refresh spinner before the result is checked, so a failed page does
			// not leave it spinning.
			mainScrollView.onRefreshComplete();
			if ("500".equals(responsecode)) {
				@SuppressWarnings("unchecked")
				List<OneShoppingBuyerBean> buyersList = (List<OneShoppingBuyerBean>) object;
				if (buyersList == null || buyersList.isEmpty()) {
					mainScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					buyerLy.setVisibility(View.VISIBLE);
					// New pages are appended to the adapter's own list, so loaded records add up
					// across pages. The header time always comes from the first record loaded.
					buerListAdapter.getmBuyList().addAll(buyersList);
					buyerTime.setText(TimeUtil.trimMillSedStr(buerListAdapter.getmBuyList()
							.get(0).getCreation_time()));
					buerListAdapter.notifyDataSetChanged();
					// A page of 30 or more records suggests more may follow and enables pull-up
					// loading; e.g. a page of 12 ends paging.
					if (buyersList.size() >= 30) {
						mainScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					} else {
						mainScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
			} else {
				if (object != null) {
					ViewInject.toast(object.toString());
				}
			}
			break;
		case Constant.ResponseConstant.ONE_SHOPPGIN_DETAIL_CHECKWIN://检测揭晓
			if ("500".equals(responsecode)) {
				if (object != null) {
					OneShoppingWinnerInfoBean bean = (OneShoppingWinnerInfoBean) object;
		
					// Copies the check result into the entity shape that showDetailData reads,
					// mapping the selected number to open_number.
					OneShoppingWinnerInfoEntity entity = new OneShoppingWinnerInfoEntity();
					entity.setBuy_count(bean.getBuy_count());
					entity.setEnd_time(bean.getEnd_time());
					entity.setHeadimage(bean.getHeadimage());
					entity.setNickname(bean.getNickname());
					entity.setOpen_number(bean.getSelected_no());
					entity.setUserid(bean.getUserid());
					
					// Forcing the status to ENDED and redrawing moves the screen from the
					// countdown state to the winner state without refetching the detail.
					detailBean.setStatus(OneShoppingDetailStatusType.ENDED.findByType());
					detailBean.setSelcted(entity);
					showDetailData();
				}
			}
			break;
		}
	}

	private void showDetailData() {
		if (detailBean != null) {

			// Reset block: every state-dependent view is set back to a default before the status
			// branches below, so a redraw after a status change does not leave views from the
			// earlier state visible.
			mainContentLy.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);

			detailImgs = detailBean.getImage();
			if (detailImgs != null && detailImgs.length > 0){
				mShopsDeatailsAdapter = new FindShopsDetailsAdapter(
						this.getSupportFragmentManager(), detailImgs);
				shopsImgsShowPager
						.setAdapter(mShopsDeatailsAdapter);
				selectViewNumber.setText("1/" + detailImgs.length);
			}
			
			String ternostr="(第"+ detailBean.getTerm_no() + "期)";
			title.setText(ternostr	+ detailBean.getName());

			total_count.setText(ResourceFormat.formatStrResource(mContext,
					R.string.oneshop_end_sum_need,
					String.valueOf(detailBean.getTotal_count())));
			// Remaining share is total minus actual, e.g. total 100 and actual 37 shows 63; the
			// progress bar uses the same two values as max and progress.
			remain_count.setText(ResourceFormat.formatStrResource(mContext,
					R.string.oneshop_end_remain_need,
					String.valueOf((detailBean.getTotal_count()
							- detailBean.getActual_count()))));

			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setMax(detailBean.getTotal_count());
			mProgressBar.setProgress(detailBean.getActual_count());

			status_image.setVisibility(View.VISIBLE);

			ending_ll.setVisibility(View.GONE);
			ended_ll.setVisibility(View.GONE);

			next_term.setVisibility(View.GONE);
			add_cart.setVisibility(View.GONE);
			join_now_ly.setVisibility(View.VISIBLE);

			joined_rl.setVisibility(View.GONE);
			non_joined_tip.setVisibility(View.GONE);

			// The tag on the join button picks its click behaviour in widgetClick: null means join
			// now, TAG_GO means open the latest term.
			join_now_ly.setTag(null);
			// Stays null if the status matches none of the three branches; that null is then shown
			// when the user has no entries.
			String nonJoinTip=null;
			if (detailBean.getStatus() == OneShoppingDetailStatusType.STARTING.findByType()) {
				// 夺宝中
				status_image.setImageResource(R.drawable.one_shopping_detail_state_starting);
				add_cart.setVisibility(View.VISIBLE);
				join_now.setText("立即参与");
				join_now_icon.setImageResource(R.drawable.oneshop_detail_go);
				if(mLoginBean!=null){
					nonJoinTip="您还没有参加，赶紧参加吧!";
				}else{
					nonJoinTip="登录以查看我的夺宝号!";
				}
			} else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDING.findByType()) {
				status_image.setImageResource(R.drawable.one_shopping_detail_state_ending);
				ending_ll.setVisibility(View.VISIBLE);
				add_cart.setVisibility(View.GONE);
				next_term.setVisibility(View.VISIBLE);
				next_term.setText("最新一期正在火热进行中...");
				join_now.setText("立即前往");
				join_now_icon.setImageResource(R.drawable.oneshop_detail_cart);
				join_now_ly.setTag(TAG_GO);
				// Product id and term id joined by "_" identify this countdown; the same key is
				// set on the label and passed to the timer.
				String key=detailBean.getId()+"_"+detailBean.getTerm_id();
				ending_time.setTag(key);
				// Any earlier countdown is cancelled first, so a redraw does not leave two timers
				// running.
				if (timer != null) {
					timer.cancel();
				}
				if (!StringUtils.isNullWithTrim((detailBean.getLeft_time()))) {
					// left_time is taken as seconds and converted to milliseconds, e.g. "125"
					// gives 125000; 10 is passed as the second argument.
					timer = new MyCountTimer(
							Long.parseLong(detailBean.getLeft_time()) * 1000,
							10, key);
					timer.setCallBack(new MyCountTimer.CountTimerCallBack() {
						@Override
						public void onFinish(String id) {
							ending_time.setText("正在揭晓...");
							// When the countdown ends, the label changes and the winner check is
							// requested; its reply redraws the screen as ENDED.
							checkProdWinning();
						}
					});
					timer.start();
					// The label is attached after start(); the timer writes the remaining time
					// into it.
					timer.setShowTxt(ending_time);
				} else {
					// A blank left_time shows a zero countdown, and no timer or winner check is
					// started.
					ending_time.setText("00分00秒00");
				}
				
				if(mLoginBean!=null){
					nonJoinTip="您没有参与本期夺宝哦!";
				}else{
					nonJoinTip="登录以查看我的夺宝号!";
				}
				
			} else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDED.findByType()) {
				status_image.setImageResource(R.drawable.one_shopping_detail_state_ended);

				ended_ll.setVisibility(View.VISIBLE);
				add_cart.setVisibility(View.GONE);
				next_term.setVisibility(View.VISIBLE);
				next_term.setText("最新一期正在火热进行中...");
				join_now.setText("立即前往");
				join_now_icon.setImageResource(R.drawable.oneshop_detail_cart);
				join_now_ly.setTag(TAG_GO);
				
				// Winner fields are filled only when the detail or the winner check supplied a
				// selected entity; otherwise the ended block keeps its layout values.
				OneShoppingWinnerInfoEntity winner = detailBean.getSelcted();
				if(winner!=null){
					ended_winner_name.setText(PhoneUtils.MobileNumFormat(winner.getNickname()));
					mBitmapManager.display(ended_winner_headimage, winner.getHeadimage());
					ended_winner_address.setVisibility(View.GONE);
					ended_winner_join_count.setText(winner.getBuy_count());
					ended_time.setText(winner.getEnd_time());
					ended_term_no.setText(winner.getOpen_number());
				}
				if(mLoginBean!=null){
					nonJoinTip="您没有参与本期夺宝哦!";
				}else{
					nonJoinTip="登录以查看我的夺宝号!";
				}
			}
			// My entries decide the footer: a non-empty my_list shows its size as the joined
			// count, otherwise the login-dependent tip is shown.
			if (detailBean.getMy_list() != null && detailBean.getMy_list().size() > 0) {
				joined_rl.setVisibility(View.VISIBLE);
				joined_count.setText(String.valueOf(detailBean.getMy_list().size()));
			} else {
				joined_rl.setVisibility(View.GONE);
				non_joined_tip.setVisibility(View.VISIBLE);
				non_joined_tip.setText(nonJoinTip);
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(mLoginBean==null){
			mLoginBean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		if(mLoginBean!=null&&detailBean!=null){
			String nonJoinTip=null;
			if (detailBean.getStatus() == OneShoppingDetailStatusType.STARTING.findByType()) {
				nonJoinTip="您还没有参加，赶紧参加吧!";
			} else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDING.findByType()) {
				nonJoinTip="您没有参与本期夺宝哦!";
			} else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDED.findByType()) {
				nonJoinTip="您没有参与本期夺宝哦!";
			}
			if(!TextUtils.isEmpty(nonJoinTip)){
				non_joined_tip.setText(nonJoinTip);
				// Once a user is known the tip no longer needs to open login, so it stops
				// responding to clicks.
				non_joined_tip.setClickable(false);
			}
		}
		
	}

	/**
	 * Reloads the stored user on every call and refreshes mLoginBean. When no user is stored it
	 * starts the login screen and returns false, so callers skip their action.
	 */
	private boolean isLogined() {
		boolean isLogin = true;
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * Opens the calculation-detail web page for the current product id and term id, passing the
	 * URL and page title under the keys WebViewActivity reads.
	 */
	private void showCaluteDetail() {
		if (detailBean != null) {
			String url = String.format(
					"http://all.app.example/wweb_8/compute.php?accid=78&prodid=%1$s&termid=%2$s",
					detailBean.getId(), detailBean.getTerm_id());
			Bundle bundle=new Bundle();
			bundle.putString("uri_key", url);
			bundle.putString("name", "计算详情");
			showActivity(this, WebViewActivity.class,bundle);
		}
	}

	/**
	 * The share title uses the same term-number-plus-name format as the on-screen title. The first
	 * product image is used when there is one, and the user id is passed only when someone is
	 * logged in.
	 */
	private void share() {
		String shareImgUrl=null;
		if(detailBean.getImage()!=null&&detailBean.getImage().length>0){
			shareImgUrl=detailBean.getImage()[0];
		}
		String userId=null;
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if(mLoginBean!=null){
			userId=mLoginBean.id;
		}
		String shareUrl=ShareUrlUtils.getOneShopShopDetailShareUrl(detailBean.getId(), detailBean.getTerm_id(), userId);
		ShareUtils.getInstance().showImgShare(this,"(第"+ detailBean.getTerm_no() + "期)" + detailBean.getName(),
				detailBean.getDescription(), shareImgUrl,10, userId,detailBean.getId(),shareUrl);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.one_shopping_detail_image_ly:
			//图文详情
			Bundle bundleDetails=new Bundle();
			bundleDetails.putSerializable("img_array", (Serializable)detailBean.getImage_desc());
			bundleDetails.putString("img_desc", detailBean.getDescription());
			showActivity(this, ProdGraphicDetailsActivity.class, bundleDetails);
			break;
		case R.id.one_shopping_detail_share:
			// 分享
			share();
			break;
		case R.id.one_shopping_detail_nojoined_tip:
			//没有参加鼓励参加，未登录时跳转登录
			isLogined();
			break;
		case R.id.one_shopping_detail_joined_look_account:
			//夺宝账号
			LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)) {
				// The product and term ids are parsed as integers here, so this path needs numeric
				// extras.
				LookDuoBaoDialog dbDialog = new LookDuoBaoDialog(mContext,
						mLoginBean.id, Integer.parseInt(id),
						Integer.parseInt(term_id));
				dbDialog.show();
			}
			break;
		case R.id.one_shopping_detail_old_ended_ll:
			// 往期回顾获得者
			Intent intent = new Intent(this, OneShoppingWinnerRecordActivity.class);
			intent.putExtra("KEY_PROID", id);
			startActivity(intent);
			break;
		case R.id.one_shopping_detail_old_menu_ll:
			// 往期回顾评论
			Intent cintent = new Intent(this, OneShoppingCommentActivity.class);
			cintent.putExtra("KEY_PROID", id);
			startActivity(cintent);
			break;
		case R.id.one_shopping_detail_add_cart_ly:
			// 添加到购物车
			if (isLogined()) {
				showProgressDialog(this.getString(R.string.progress_add_shopcart_loading));
				isToJoin = false;
				addToCart();
			}
			break;
		case R.id.one_shopping_detail_join_now_ly:
			// TAG_GO is set only in the ending and ended states. There the button opens a new
			// instance of this screen for the same product, with term id "0" as the activity's own
			// note describes.
			if (v.getTag()!=null&&v.getTag().toString().equals(TAG_GO)) {
				//下一期，直接转跳页面,传归0参数
				if (detailBean!=null) {
					Intent dintent = new Intent(this, OneShoppingDetailActivity.class);
					dintent.putExtra(OneShoppingDetailActivity.KEY_ID, detailBean.getId());
					dintent.putExtra(OneShoppingDetailActivity.KEY_TERM_ID, "0");
					startActivity(dintent);
				}
			}else{
				// 立即参与
				if (isLogined()) {
					showProgressDialog();
					isToJoin = true;
					addToCart();
				}
			}
			
			break;
		// The ended and ending layouts both open the same calculation page.
		case R.id.one_shopping_detail_ended_look_detail_ll:
		case R.id.one_shopping_detail_ending_look_detail_rl:
			// 查看计算详情
			showCaluteDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * Current countdown; showDetailData replaces it and onDestroy cancels it.
	 */
	private MyCountTimer timer;
	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps it from firing callbacks after the screen is gone.
		if(timer!=null){
			timer.cancel();
			timer=null;
			mBitmapManager=null;
		}
		
		super.onDestroy();
	}
}
