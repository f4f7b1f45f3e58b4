/*
 * Shows a paged, pull-to-refresh list of merchants filtered by a shop category, a
 * business-district category and one of four sort orders, and opens a shop's detail screen when a
 * row is tapped. initData picks the starting filters from the fragment arguments, the stored
 * location and the home result cached on the application, and initWidget then wires the list and
 * sends the first request. Each of the three filter popups writes its choice into orderId,
 * sqTypeId or orderType, resets to page 0 and reloads. loadData sends those fields with mPage from
 * a new thread, and dispatchNetResponse merges the reply into mFindMearchantList, advancing mPage
 * only when a page of exactly 10 arrives.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindConditionAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindMerchantListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindMerchantSqTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindMerchantTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindMerchantBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShopCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.AnimationsUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FindMerchantFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Sort labels indexed by orderType; the sort popup stores the tapped row position as
	 * orderType, and that same index is what loadData sends as the order type, so the label order
	 * and the sent codes are tied together.
	 */
	private String[] conType = new String[]{"离我最近","等级排序","平台推荐","评价最好"};
	/**
	 * 商圈分类row
	 ***/
	@BindView(click = true, id = R.id.shope_sq_rl)
	RelativeLayout shopSlRl;
	/**
	 * 排序规划
	 ***/
	@BindView(click = true, id = R.id.shop_soft_rl)
	RelativeLayout shopSoftRl;
	/**
	 * 分类row
	 ****/
	@BindView(click = true, id = R.id.shop_type_rl)
	RelativeLayout shopTypeRl;
	
	/**
	 * Assigned in initWidget from mPullToRefreshView.getRefreshableView(), not by annotation.
	 */
	ListView findInfoLv;
	
	/**
	 * 分类item\排序item
	 * **/
	@BindView(id = R.id.shop_type_item)
	TextView shopTypeItem;
	@BindView(id = R.id.shop_soft_item)
	TextView shopSoftItem;
	@BindView(id = R.id.shop_type_sq_txt)
	TextView shopSqTypeTv;
	
	/**
	 * Current sort index into conType; initData starts it at 0 when a location is stored and at 1
	 * otherwise.
	 */
	private int orderType = 0;
	
	/**
	 * Selected shop category id, kept as a string because it is sent that way; stays "0" when no
	 * category list is cached.
	 */
	private String orderId= "0";
	
	/**
	 * Selected business-district id, also sent as a string and left at "0" when the district list
	 * is empty.
	 */
	private String sqTypeId = "0";
	
	/**
	 * Zero-based page to request next; a pull-down or any filter change resets it to 0, and only a
	 * reply of exactly 10 shops moves it on.
	 */
	private int mPage = 0;
	private int mMearchantListSize = 0;
	
	private FindMerchantListAdapter mMearchantListAdapter;
	
	/**
	 * Shared with the list adapter and created in onCreate so it exists before initWidget hands it
	 * over.
	 */
	private List<FindMerchantBean> mFindMearchantList;
	
	private List<AppShopCategoryEntity> mShopCategoryList; 
	
	private List<AppShopCategoryEntity> shopSqTypeList; 
	
	@BindView(id = R.id.find_info_lv)
	PullToRefreshListView mPullToRefreshView ;
	
	@BindView(id = R.id.line_bgview)
	View mTitleView;
	
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	
	/**
	 * Category id from the arguments that changeTitle tries to preselect; stays 0 unless
	 * intent.showtype is 1.
	 */
	private int parentId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFindMearchantList = new ArrayList<FindMerchantBean>();
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.csl_find_merchant_main,container,false);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = this.getArguments();
		if(bundle != null){
			// Only the first element of the intent.parentId array is used; a missing array, an
			// empty one or any showtype other than 1 (getInt returns -1 when absent) leaves
			// parentId at 0.
			int []parentIdTemp = bundle.getIntArray("intent.parentId");
			int showtype = bundle.getInt("intent.showtype",-1);
			if(null != parentIdTemp && parentIdTemp.length > 0 ){
				if(showtype == 1){
					parentId = parentIdTemp[0];
				}
			}
		}
		// Distance sort needs a position, so both stored coordinates must be above zero; if either
		// is zero or below, the fragment starts on sort index 1 instead.
		if(Constant.Location.LBS_LATITUDE > 0 && Constant.Location.LBS_LONGITUDE > 0){
			orderType = 0;
		}else {
			orderType = 1;
		}
		// Both category lists are copied from the cached home result, so a missing result or list
		// leaves them empty and the matching popup shows no rows.
		HomeResultBean mHomeData = mAppcation.getHomeResult();
		mShopCategoryList = new ArrayList<>();
		if(mHomeData != null && mHomeData.getmShopCategoryList()!= null){
			mShopCategoryList.addAll(mHomeData.getmShopCategoryList());
		}
		shopSqTypeList = new ArrayList<>();
		if(mHomeData != null && mHomeData.getmShopSqCategoryList()!= null){
			shopSqTypeList.addAll(mHomeData.getmShopSqCategoryList());
		}
		
		shopSoftItem.setText(conType[orderType]);
		// The first category is the default filter; with an empty list orderId stays "0" and the
		// label is not changed.
		if(mShopCategoryList.size() > 0 ){
			shopTypeItem.setText(mShopCategoryList.get(0).getTitle());
			orderId = String.valueOf(mShopCategoryList.get(0).getId()); 
		}
		if(!shopSqTypeList.isEmpty()){
			shopSqTypeTv.setText(shopSqTypeList.get(0).getTitle());
			sqTypeId = String.valueOf(shopSqTypeList.get(0).getId());
		}
		// Runs after the first-entry defaults so a match on parentId can override them.
		changeTitle();
	}
	
	private String typeTitle;
	
	/**
	 * Scans mShopCategoryList for the entry whose id equals parentId and makes it the selected
	 * category. Example: parentId 7 with entries of ids 3 and 7 selects the second; with no match
	 * typeTitle stays null and the first-entry default from initData is kept.
	 */
	private void changeTitle(){
		for (AppShopCategoryEntity classify : mShopCategoryList) {
			if(classify.getId() == parentId){
				typeTitle = classify.getTitle();
				orderId = String.valueOf(classify.getId());
				break;
			}
		}
		if(!StringUtils.isNullWithTrim(typeTitle)){
			shopTypeItem.setText(typeTitle);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Starts with pull-down only; pull-up is switched on later, and only after a full page
		// arrives.
		mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshView.setOnRefreshListener(this);
		findInfoLv = mPullToRefreshView.getRefreshableView();
		mMearchantListAdapter = new FindMerchantListAdapter(mContext,findInfoLv, mFindMearchantList);
		findInfoLv.setAdapter(mMearchantListAdapter);
		// The first request is sent here, after the adapter is attached, so the reply has a list
		// to fill.
		showProgressDialog();
		loadData();
		findInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,FindShopsDetailsActivity.class);
				// Subtracts 1 for the header row the pull-to-refresh list places at position 0, so
				// data row n sits at position n+1.
				intent.putExtra("shop_id", mFindMearchantList.get(position-1).shopid);//shop_id
				intent.putExtra("isPanci", false);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		// The three filter rows are bound with click = true, which routes their taps here; each
		// opens its own popup.
		switch (v.getId()) {
		case R.id.shop_type_rl:
			shopTypePopWindow();
			break;
		case R.id.shop_soft_rl:
			conditionPopWindow();
			break;
		case R.id.shope_sq_rl:
			shopSqPopWindow();
			break;
		}
	}
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		switch (key) {
		case Constant.ResponseConstant.FIND_MERCHANT_TYPE_1:
			// The refresh spinner and progress dialog are closed for every response code,
			// including failures.
			mPullToRefreshView.onRefreshComplete();
			cancelProgressDialog();
			// Shop data is read only for code "500". "-2" is ignored, and any code not handled
			// here shows no message. A "500" reply with no shops on the first page shows the no-data layout.
			if(responsecode.equals("500")){
				// For this key the object is cast to the parsed shop list.
				List<FindMerchantBean> findMearchantList = (List<FindMerchantBean>) object;
				
				mMearchantListSize = findMearchantList.size();
				if(findMearchantList.size() > 0){
						ListNoDataHelper.setFindNoDataTips(mPullToRefreshView, mEmptyLayout, ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
						// A reply to page 0 replaces the list instead of appending to it.
						if(mPage == 0){
							mFindMearchantList.clear();
						}
						
						// Exactly 10 shops counts as a full page: mPage moves on and pull-up is
						// enabled. Example: replies of 10, 10 and 4 shops load pages 0, 1 and 2,
						// after which only pull-down remains.
						if (mMearchantListSize == 10) {
							mPage++;
							mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
						}else{
							mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						
						if(mPage == 0){
							mFindMearchantList.clear();
						}
						// The new shops are appended and the adapter is handed the whole list.
						mFindMearchantList.addAll(findMearchantList);
						mMearchantListAdapter.refresh(mFindMearchantList);
						System.gc();
				}else {
					// An empty reply turns pull-up off; only an empty page 0 shows the no-data
					// layout, so an empty later page keeps the rows already shown.
					mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					if(mPage == 0){
						ListNoDataHelper.setFindNoDataTips(mPullToRefreshView, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
					}
				}
			}else if(responsecode.equals("-2")){
				
			}else if(responsecode.equals("501")){
				 ViewInject.toast("参数不正确!");
			}else if(responsecode.equals("503")){
				 ViewInject.toast("接口异常!");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Closes its popup when the shaded area around the list is tapped.
	 */
	private class PopDismissListener implements View.OnClickListener{
		private PopupWindow mPopupWindow;
		public PopDismissListener(PopupWindow pop){
			mPopupWindow = pop;
		}
		@Override
		public void onClick(View view) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	/**
	 * 商家分类选择 popwindow
	 */
	private void shopTypePopWindow() {
		// Builds a full-screen popup dropped below mTitleView that lists mShopCategoryList, giving
		// the adapter the current orderId so the selected row can be marked.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.csl_find_commodity_condition_list, null);
		PopupWindow popView = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);
		popView.update();
		// A background drawable is set on the focusable, outside-touchable popup so a touch
		// outside it or the back key can dismiss it.
		ColorDrawable colorDrawable = new ColorDrawable(0000);
		popView.setBackgroundDrawable(colorDrawable);
		popView.setAnimationStyle(R.style.multPopShowTheme);
		popView.showAsDropDown(mTitleView);
		LinearLayout itemListParent = (LinearLayout) contentView
				.findViewById(R.id.item_list_parent);
		
		// With more than 8 categories the list container is capped at half the screen height plus
		// 20; for a 1920 screen height that is 980. With 8 or fewer it keeps its layout size.
		if(mShopCategoryList.size()>8){
			LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, BaseApplication.mScreenH/2+20);
			itemListParent.setLayoutParams(mParam);
		}
		TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
		itemListParent.startAnimation(mTranslateReback);
		ListView mearchantList = (ListView) contentView.findViewById(R.id.item_list);
		LinearLayout shadeowLl = (LinearLayout) contentView.findViewById(R.id.shadeow_ll);
		shadeowLl.setOnClickListener(new PopDismissListener(popView));
		FindMerchantTypeAdapter mearchantAdapter = new FindMerchantTypeAdapter(mContext, mShopCategoryList,orderId);
		mearchantList.setAdapter(mearchantAdapter);
		// The listener gets both the adapter and the popup so it can update the mark and close the
		// window after a pick.
		mearchantList.setOnItemClickListener(new TypePopItemListener(mearchantAdapter, popView));

	}
	
	/**
	 * Applies a category pick; the row position indexes mShopCategoryList directly because this
	 * popup list has no header row.
	 */
	private class TypePopItemListener implements AdapterView.OnItemClickListener {
		private FindMerchantTypeAdapter mAdapter;
		private PopupWindow popView;

		public TypePopItemListener(FindMerchantTypeAdapter adapter,
				PopupWindow mPop) {
			mAdapter = adapter;
			popView = mPop;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			shopTypeItem.setText(mShopCategoryList.get(position).getTitle());
			// The new id is also passed to the adapter, then onPullToDownRefresh resets mPage to 0
			// so the filtered list starts again from page 0.
			orderId = String.valueOf(mShopCategoryList.get(position).getId()) ;
			mAdapter.setTypeId(orderId);
			showProgressDialog();
			onPullToDownRefresh();
			popView.dismiss();
			popView = null;
		}
	}
	
	/**
	 * Same popup as the category one but for the business-district list and sqTypeId; here the
	 * slide-in animation starts after the adapter is attached.
	 */
	private void shopSqPopWindow(){
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.csl_find_commodity_condition_list, null);
		PopupWindow popView = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);
		popView.update();
		ColorDrawable colorDrawable = new ColorDrawable(0000);
		popView.setBackgroundDrawable(colorDrawable);
		popView.setAnimationStyle(R.style.multPopShowTheme);
		popView.showAsDropDown(mTitleView);
		LinearLayout itemListParent = (LinearLayout) contentView
				.findViewById(R.id.item_list_parent);
		if(shopSqTypeList.size()>8){
			LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, BaseApplication.mScreenH/2+20);
			itemListParent.setLayoutParams(mParam);
		}
		ListView mearchantList = (ListView) contentView.findViewById(R.id.item_list);
		LinearLayout shadeowLl = (LinearLayout) contentView.findViewById(R.id.shadeow_ll);
		shadeowLl.setOnClickListener(new PopDismissListener(popView));
		FindMerchantSqTypeAdapter mearchantAdapter = new FindMerchantSqTypeAdapter(mContext, shopSqTypeList,sqTypeId);
		mearchantList.setAdapter(mearchantAdapter);
		mearchantList.setOnItemClickListener(new TypeSqPopItemListener(mearchantAdapter, popView));
		TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
		itemListParent.startAnimation(mTranslateReback);
	}
	
	private class TypeSqPopItemListener implements AdapterView.OnItemClickListener{
		private FindMerchantSqTypeAdapter mAdapter;
		private PopupWindow popView;

		public TypeSqPopItemListener(FindMerchantSqTypeAdapter adapter,
				PopupWindow mPop) {
			mAdapter = adapter;
			popView = mPop;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only sqTypeId and the label are updated here; the adapter is not told, but the next
			// popup builds a fresh adapter from the new sqTypeId.
			sqTypeId = String.valueOf(shopSqTypeList.get(position).getId());
			shopSqTypeTv.setText(shopSqTypeList.get(position).getTitle());
			showProgressDialog();
			onPullToDownRefresh();
			popView.dismiss();
			popView = null;
		}
		
	}
	
	/**
	 * Sort popup: always the four conType rows, so no height cap is applied, and the current
	 * orderType is passed so the adapter can mark it.
	 */
	@SuppressLint("CutPasteId")
	private void conditionPopWindow() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.csl_find_commodity_condition_list, null);
		PopupWindow popView = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);
		// 点击其他地方消失
		popView.update();
		ColorDrawable colorDrawable = new ColorDrawable(0000);
		popView.setBackgroundDrawable(colorDrawable);
		popView.setAnimationStyle(R.style.multPopShowTheme);
		popView.showAsDropDown(mTitleView);
		
		LinearLayout itemListParent = (LinearLayout) contentView
				.findViewById(R.id.item_list_parent);
		TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
		itemListParent.startAnimation(mTranslateReback);
		LinearLayout shadeowLl = (LinearLayout) contentView.findViewById(R.id.shadeow_ll);
		shadeowLl.setOnClickListener(new PopDismissListener(popView));
		
		ListView itemList = (ListView) contentView.findViewById(R.id.item_list) ;
		FindConditionAdapter adapter = new FindConditionAdapter(mContext, conType,orderType);
		itemList.setAdapter(adapter);
		itemList.setOnItemClickListener(new ConditionItemListener(adapter, popView));
	}
	
	private class ConditionItemListener implements AdapterView.OnItemClickListener{
		private FindConditionAdapter adapter;
		private PopupWindow popView;
		public ConditionItemListener(FindConditionAdapter adapter,PopupWindow pop) {
			this.adapter = adapter;
			popView = pop;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position becomes the sort index, so it must stay within conType.
			orderType = position;
			adapter.setSelectPosition(position);
			shopSoftItem.setText(conType[position]);
			showProgressDialog();
			onPullToDownRefresh();
			popView.dismiss();
			popView = null;
		}
	}
	
	/**
	 * Each call starts a new thread that reads orderType, mPage, orderId, sqTypeId and the
	 * coordinates when it runs, not when it is started. The recommend flag is 1 only for sort
	 * index 2 and 0 for the other three.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int recommd = 0;
				if(orderType == 2){
					recommd = 1;
				}
				FindRequestHelper.getShopList(FindMerchantFragment.this,mPage,orderId,recommd,orderType,String.valueOf(Constant.Location.LBS_LATITUDE),String.valueOf(Constant.Location.LBS_LONGITUDE),sqTypeId);
			}
		}).start();
	}
	/**
	 * Resetting mPage before loading makes the next reply replace the list rather than extend it.
	 */
	private void onPullToDownRefresh() {
		mPage = 0;
		loadData();
	}
	/**
	 * Requests whatever mPage holds, which a previous full page has already moved on.
	 */
	private void onPullToUpRefresh() {
		loadData();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullToDownRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullToUpRefresh();
	}
	
	@Override
	public void onDestroy() {
		// Images are cleared before the base class is torn down.
		destroyResourcese();
		super.onDestroy();
	}
	
	/**
	 * 置空回收资源
	 */
	private void destroyResourcese() {
		// Drops the bitmaps of the shop_iv images in the list's current child rows; any exception
		// ends the loop and is ignored so onDestroy still reaches super.onDestroy().
		try {
			for (int i = 0; i < findInfoLv.getChildCount(); i++) {
				ImageView imgview = (ImageView) findInfoLv.getChildAt(i).findViewById(R.id.shop_iv);
				imgview.setImageBitmap(null);
			}
		} catch (Exception e) {

		}
	}

}
