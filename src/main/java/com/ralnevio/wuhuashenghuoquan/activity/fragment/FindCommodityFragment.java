/*
 * Shows a pageable product list that can switch between a grid and a list, filtered by a two-level
 * category and ordered by a sort condition. initData picks the starting sort from whether a
 * location is set, reads preselected category ids from the arguments, and copies the categories
 * from the application's home result, putting an "all" entry first. initWidget puts one adapter
 * over the shared mFindProdList into both pull-to-refresh views and starts the first load; it
 * relies on mFindProdList and orderType having been set by initData. The sort and category popups
 * change orderType/orderPosition or oneStypeId/stypeId and then reload from page 0. loadData
 * requests on a background thread, and dispatchNetResponse merges the returned page into the
 * shared list and decides whether pulling up may load more.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindConditionAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindProductListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopTypeItemAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppFindProductCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.enums.FinderBySort;
import com.ralnevio.wuhuashenghuoquan.utils.AnimationsUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper.EmptyDataState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FindCommodityFragment extends BaseFragment implements
        OnItemClickListener {
	
	

	 // 显示方式：1 为网格，2 为列表
	 private int changeMode = 1;
	 /* 控制下拉、上拉刷新*/
	 private int mProductListSize = 0;
	 /**
	  * Page index sent with each request; reset to 0 by a pull-down or a new filter, and advanced
	  * only when a response returns exactly 10 items.
	  */
	 private int mPage = 0;
	 
	 /*控制筛选条件样式*/
	 private int orderPosition = 1;
	 /**
	  * orderType is the sort type sent to the request and the adapter, and orderPosition is the
	  * row marked as selected in the sort popup; initData sets the pair to 4/0 when a location is
	  * known, else 1/1.
	  */
	 private int orderType = 1;
	
	// 二级分类 id
	 private String stypeId = "" ;
	 // 一级分类 id
	 private String oneStypeId = "";  
	 // 分类弹窗中选中的一级分类 id
	 private String twoStypeId = "";  
	 
	 /**
	  * First-level category id preselected through the arguments; left at 0 when none is given, so
	  * changeTitle then matches only a category whose id is "0".
	  */
	 private int index_type_id;
	 /**
	  * Second-level id preselected through the arguments; changeTitle uses it only when it is
	  * greater than 0.
	  */
	 private int index_type_item_id;
	 
	 /**
	  * Label shown in the category slot; stays "全部分类" unless changeTitle finds a matching
	  * category.
	  */
	 private String typeTitle = TYPE_ALL_TITLE;
	 private static final String TYPE_ALL_TITLE = "全部分类";

	 /**
	  * Raw id array from the arguments: the first-level id alone, or the first- and second-level
	  * ids.
	  */
	 private int[] parentIds = null;
	 
	 /**
	  * First-level categories with their sub lists, copied from the home result, with a synthetic
	  * "all" entry (empty id, no subs) at index 0 when needed; both popups and their listeners
	  * index into it by position.
	  */
	 private List<AppFindProductCategotyEntity> mProductCategotyList;
	 /**
	  * Second-level rows shown in the category popup's right column; rebuilt each time the popup
	  * opens and changed in place by TypeItemOneClickListener so the adapter it was given sees the
	  * new rows, while TypeItemTwoClickListener reads it by clicked position.
	  */
	 private List<AppFindProductCategotyEntity.ProductCategotySub> subList;
	 /**
	  * Replaced by a new adapter whenever the display mode is toggled; dispatchNetResponse
	  * notifies whichever adapter is current.
	  */
	 private FindProductListAdapter mProductListAdapter;
	 /**
	  * Anchor view the two popups drop down from.
	  */
	 @BindView(id = R.id.gray_title_line)
	 View shopTitleLl ;
	
	 @BindView(id = R.id.shop_list_change ,click=true)
	 TextView shopChangeItem;
	
	 @BindView(id=R.id.shop_soft_item)
	 TextView shopSoftItem;
	 
	 @BindView(id = R.id.shop_type_item)
	 TextView shopTypeItem;
	
	 @BindView(id = R.id.shop_type_rl ,click=true)
	 RelativeLayout shopTypeRl ;
	
	 @BindView(id = R.id.shop_soft_rl ,click=true)
	 RelativeLayout shopSoftRl;
	
	 @BindView(id = R.id.empty_layout)
	 private EmptyLayout mEmptyLayout;
	 
	@BindView(id=R.id.pull_to_refresh_grid)
	 PullToRefreshGridView mPullToRefreshGrid;
	@BindView(id=R.id.pull_to_refresh_list)
	 PullToRefreshListView mPullToRefreshList;
	
	 /**
	  * Inner views of the two pull-to-refresh widgets, obtained in initWidget.
	  */
	 ListView findInfoLv;
	 GridView findInfoGv;
	
	 /**
	  * Product rows shared by every adapter this fragment creates; page 0 responses clear it and
	  * later pages append to it.
	  */
	 private List<FindProdListBean> mFindProdList;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.csl_find_commodity_fragment, container, false);
	}
	@Override
	protected void initData() {
		super.initData();
		// Both coordinates must be positive for the location-based sort to be chosen; a zero or
		// negative value in either falls back to the default sort.
		if(Constant.Location.LBS_LATITUDE>0&&Constant.Location.LBS_LONGITUDE>0){
			orderPosition = 4;
			orderType = 0;
		}else{
			orderPosition = 1;
			orderType = 1;
		}
			
		Bundle bundle = getArguments();
		
		if(bundle!=null){
			// showtype defaults to -1, so the ids are used only when the caller explicitly passed
			// 0.
			int showtype = bundle.getInt("intent.showtype",-1);
			parentIds = bundle.getIntArray("intent.parentId");
			if(parentIds !=null &&showtype==0){
				// Arrays of other lengths are ignored; for example {12, 34} gives index_type_id 12
				// and index_type_item_id 34, and {12} leaves the item id at 0.
				if(parentIds.length==1){
					index_type_id = parentIds[0];
				}else if(parentIds.length==2){
					index_type_id = parentIds[0];
					index_type_item_id = parentIds[1];
				}
			}
		}
		
		/*商品分类初始化*/
		mProductCategotyList = new ArrayList<AppFindProductCategotyEntity>();
		HomeResultBean mHomeData = mAppcation.getHomeResult();
		// Without a home result the list stays empty, and shopTypePopWindow then returns without
		// opening.
		if(mHomeData!=null&&mHomeData.getmFindProductCategotyList()!=null){
			mProductCategotyList.addAll(mHomeData.getmFindProductCategotyList());
			// The "all" entry is inserted only when the first category's title differs from it, so
			// a source list that already starts with it gets no second copy; its empty id is what
			// TypeItemOneClickListener detects as "all".
			if(!mProductCategotyList.isEmpty()&&!TYPE_ALL_TITLE.equals(mProductCategotyList.get(0).title)){
				AppFindProductCategotyEntity classfy = new AppFindProductCategotyEntity();
				classfy.id = "";
				classfy.type = "";
				classfy.title = TYPE_ALL_TITLE;
				classfy.parent_id = "";
				classfy.pic = "http://all.appvendor.example/images/prod_all.png";
				classfy.sub = new ArrayList<AppFindProductCategotyEntity.ProductCategotySub>();
				
				mProductCategotyList.add(0,classfy);
			}
		}
		mFindProdList = new ArrayList<FindProdListBean>();
		// Must run after the category list is built, because changeTitle searches it.
		changeTitle();
		shopSoftItem.setText(FinderBySort.getObjWithType(orderType).findByValue());
	}
	/**
	 * Finds the preselected first-level id, then optionally a sub with the preselected
	 * second-level id, and sets the label and filter ids from the match. For ids {12, 34} where
	 * category "12" holds sub "34", oneStypeId becomes "12", stypeId "34" and the label the sub's
	 * title; for {12} only oneStypeId and the category title are set and stypeId stays "". With no
	 * match the label stays "全部分类".
	 */
	private void changeTitle() {
		outer:
		for(AppFindProductCategotyEntity classify: mProductCategotyList){
			if(classify.id.equals(index_type_id+"")){
				oneStypeId = index_type_id+"";
				typeTitle = classify.title;
				for(AppFindProductCategotyEntity.ProductCategotySub sub :classify.sub){
					if(index_type_item_id>0&&sub.id.equals(index_type_item_id+"")){
						typeTitle = sub.title;
						oneStypeId = classify.id;
						stypeId = sub.id;
						break outer;
					}
				}
			}
		}
		shopTypeItem.setText(typeTitle);
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		findInfoLv = mPullToRefreshList.getRefreshableView();
		findInfoGv = mPullToRefreshGrid.getRefreshableView();
		
		// A single adapter, created in grid mode, serves both views; the list view starts hidden
		// to match changeMode 1.
		mProductListAdapter = new FindProductListAdapter(mContext,findInfoGv,mFindProdList,changeMode,0);
		mProductListAdapter.setOrderType(orderType);
		findInfoLv.setAdapter(mProductListAdapter);
		findInfoGv.setAdapter(mProductListAdapter);
		mPullToRefreshList.setVisibility(View.GONE);
		
		// Both widgets route their refresh gestures to the same two methods, so paging state is
		// shared whichever view is visible.
		mPullToRefreshGrid.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				onPullToDownRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				onPullToUpRefresh();
			}
		});
		mPullToRefreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onPullToDownRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onPullToUpRefresh();
			}
		});
		findInfoGv.setOnItemClickListener(this);
		findInfoLv.setOnItemClickListener(this);
		
		// The first page is requested as soon as the views are wired.
		showProgressDialog();
		loadData();
	}
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.shop_type_rl:
			shopTypePopWindow();
			break;
		case R.id.shop_soft_rl:
			conditionPopWindow();
			break;
		case R.id.shop_list_change:
			// Toggling builds a new adapter for the target mode and view over the same
			// mFindProdList, so the loaded rows appear without a new request.
			if(mPullToRefreshList.getVisibility()==View.VISIBLE){
				mPullToRefreshList.setVisibility(View.GONE);
				mPullToRefreshGrid.setVisibility(View.VISIBLE);
				changeMode = 1;
				mProductListAdapter = new FindProductListAdapter(mContext,findInfoGv,mFindProdList,changeMode,0);
				mProductListAdapter.setOrderType(orderType);
				findInfoGv.setAdapter(mProductListAdapter);
			}else{
				mPullToRefreshGrid.setVisibility(View.GONE);
				mPullToRefreshList.setVisibility(View.VISIBLE);
				changeMode = 2;
				mProductListAdapter = new FindProductListAdapter(mContext,findInfoLv,mFindProdList,changeMode,0);
				mProductListAdapter.setOrderType(orderType);
				findInfoLv.setAdapter(mProductListAdapter);
			}
			break;
		default:
			break;
		}
		 
	}
	/**
	 * 条件排序PopWindow
	 */
	private void conditionPopWindow(){
		
		// Full-screen popup below the title line whose shaded area dismisses it on tap; rows come
		// from FinderBySort, with the current orderPosition marked.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.csl_find_commodity_condition_list, null); 
		PopupWindow conditionPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		conditionPop.setFocusable(true);
		conditionPop.setOutsideTouchable(true);
		// 要为popWindow设置一个背景才有效
		conditionPop.update();
	    ColorDrawable colorDrawable = new ColorDrawable(0x000000);
	    conditionPop.setBackgroundDrawable(colorDrawable);
	    conditionPop.setAnimationStyle(R.style.multPopShowTheme);
	    conditionPop.showAsDropDown(shopTitleLl);
	    LinearLayout itemListLl = (LinearLayout) contentView.findViewById(R.id.item_list_parent);
	    LinearLayout parentLl = (LinearLayout) contentView.findViewById(R.id.shadeow_ll);
	    parentLl.setOnClickListener(new PopOnClickListener(conditionPop));
	    ListView itemList = (ListView) contentView.findViewById(R.id.item_list);
	    
	    FindConditionAdapter conditionAdapter = new FindConditionAdapter(mContext,FinderBySort.getValues(),orderPosition);
	    itemList.setAdapter(conditionAdapter);
	    
	    // Slides the option list in over 500 ms as the popup appears.
	    TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
	    itemListLl.startAnimation(mTranslateReback);
	    
	    itemList.setOnItemClickListener(new CondititonItemClickListener(conditionAdapter,conditionPop));
	}
	
	/**
	 * 商品分类PopWindow
	 */
	private void shopTypePopWindow(){
		// Returning on an empty list ensures the get(0) calls below always find an element.
		if(mProductCategotyList.isEmpty())
			return;
		// Cleared on every open so TypeItemTwoClickListener can tell whether a first-level row was
		// tapped in this popup.
		twoStypeId = "";
		
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.csl_find_commodity_condition_type, null);
		PopupWindow typePop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		typePop.setFocusable(true);
		typePop.setOutsideTouchable(true);
		// 要为popWindow设置一个背景才有效
		typePop.update();
	    ColorDrawable colorDrawable = new ColorDrawable(0x000000);
	    typePop.setBackgroundDrawable(colorDrawable);
	    typePop.setAnimationStyle(R.style.multPopShowTheme);
	    typePop.showAsDropDown(shopTitleLl);
	    
	    ListView typeItemOneList = (ListView) contentView.findViewById(R.id.type_item_1);
	    ListView typeItemTwoList = (ListView) contentView.findViewById(R.id.type_item_2);
	    
	    FindShopTypeAdapter typeOneAdapter = new FindShopTypeAdapter(mContext, mProductCategotyList,oneStypeId);
	    typeItemOneList.setAdapter(typeOneAdapter);
	    
	    subList = new ArrayList<AppFindProductCategotyEntity.ProductCategotySub>();
	    boolean isHash = false;
		// The right column first shows the subs of the current first-level category; when none is
		// selected, or its id is no longer present, it falls back to the first entry's subs, which
		// for the synthetic "all" entry is empty.
		if(!oneStypeId.isEmpty()){
			if(mProductCategotyList.size()>0){
				for (int i = 0; i < mProductCategotyList.size(); i++) {
					if(mProductCategotyList.get(i).id.equals(oneStypeId)){
						subList.addAll(mProductCategotyList.get(i).sub);
						isHash = true;
						break;
					}
				}
				if(!isHash)
					subList.addAll(mProductCategotyList.get(0).sub);
			}
		}else{
			subList.addAll(mProductCategotyList.get(0).sub);
		}
	    
	    FindShopTypeItemAdapter typeTwoAdapter = new FindShopTypeItemAdapter(mContext, subList);
	    typeItemTwoList.setAdapter(typeTwoAdapter);
	    
	    typeItemOneList.setOnItemClickListener(new TypeItemOneClickListener(typeOneAdapter,typeTwoAdapter,typePop));
	    typeItemTwoList.setOnItemClickListener(new TypeItemTwoClickListener(typePop));
	    LinearLayout contentParentLl = (LinearLayout) contentView.findViewById(R.id.content_parent_ll);
	    LinearLayout shopTypeLl = (LinearLayout) contentView.findViewById(R.id.shop_type_ll);
		shopTypeLl.setOnClickListener(new PopOnClickListener(typePop));
		
		// Capped height is half the screen height plus 20 px, applied only when either column has
		// more than 8 rows.
		int height = BaseApplication.mScreenH/2+20;
		// Gray background when the first column has more rows than the first entry's sub list,
		// white otherwise.
		if(mProductCategotyList.size()>mProductCategotyList.get(0).sub.size())
			contentParentLl.setBackgroundColor(getResources().getColor(R.color.gray_e8));
		else
			contentParentLl.setBackgroundColor(0xFFFFFFFF);
		
		if(mProductCategotyList.size()>8||mProductCategotyList.get(0).sub.size()>8)
			contentParentLl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));
	    TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
	    contentParentLl.startAnimation(mTranslateReback);
	    
	}
	
	/**
	 * Dismisses the popup it was given when the shaded area outside the content is tapped.
	 */
	private class PopOnClickListener implements OnClickListener{

		private PopupWindow poupWindow;
		public PopOnClickListener(PopupWindow pop) {
			poupWindow = pop;
		}
		
		@Override
		public void onClick(View v) {
			poupWindow.dismiss();
			poupWindow = null;
		}
		
	}
	/**
	 * Applies a second-level choice: sets the label and filter ids, closes the popup and reloads
	 * from page 0.
	 */
	private class TypeItemTwoClickListener implements OnItemClickListener{

		private PopupWindow typePop;
		
		private TypeItemTwoClickListener(PopupWindow pop) {
			typePop = pop;
		}
	

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// If no first-level row was tapped in this popup and a first-level category was
			// already chosen, oneStypeId is kept; otherwise it takes the tapped first-level id,
			// which is "" when nothing was tapped and none was chosen.
			if(twoStypeId.isEmpty() && !oneStypeId.isEmpty()){
				
			}else{
				oneStypeId = twoStypeId;
			}
			String tt = subList.get(position).title;
			// A sub with id "0" or "" stands for its whole parent, so the label shows the parent's
			// title; for example a sub with id "0" and parent_id "12" is labeled with category
			// 12's title.
			if("0".equals(subList.get(position).id)||"".equals(subList.get(position).id)){
				for(AppFindProductCategotyEntity product:mProductCategotyList){
					if(product.id.equals(subList.get(position).parent_id)){
						tt = product.title;
						break;
					}
				}
			}
			shopTypeItem.setText(tt);
			typePop.dismiss();
			typePop = null;
			// stypeId takes the sub's id as is, including "0" or "".
			stypeId = subList.get(position).id;
			mPage = 0;
			showProgressDialog();
			onPullToDownRefresh();
			
		}

		
	}
	
	/**
	 * Handles a tap in the first-level column: the "all" entry clears both filters and reloads,
	 * while any other entry only refills the right column and leaves oneStypeId unchanged until a
	 * second-level row is picked.
	 */
	private class TypeItemOneClickListener implements OnItemClickListener{
		private PopupWindow typePop;
		private FindShopTypeAdapter adapter;
		private FindShopTypeItemAdapter typeTwoAdapter;
		
		
		public TypeItemOneClickListener(FindShopTypeAdapter adapter,FindShopTypeItemAdapter typeTwoAdapter, PopupWindow pop) {
			this.adapter = adapter;
			this.typeTwoAdapter = typeTwoAdapter;
			typePop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			twoStypeId = mProductCategotyList.get(position).id;
			adapter.setSelectId(twoStypeId);
			// A blank id marks the "all" entry inserted by initData.
			if(StringUtils.isNullWithTrim(twoStypeId)){
				//点击了全部分类
				oneStypeId = twoStypeId;
				shopTypeItem.setText(mProductCategotyList.get(position).title);
				
				typePop.dismiss();
				typePop = null;
				stypeId = "";
				
				mPage = 0;
				showProgressDialog();
				onPullToDownRefresh();
				subList.clear();
				typeTwoAdapter.notifyDataSetChanged();
				
			}else{
				subList.clear();
				subList.addAll(mProductCategotyList.get(position).sub);
				typeTwoAdapter.notifyDataSetChanged();
			}
			
		}
		
	}

	/**
	 * Applies a sort choice by mapping the tapped row through FinderBySort, storing its type for
	 * requests and its id as the selected row, then reloading from page 0.
	 */
	private class CondititonItemClickListener implements OnItemClickListener{
		private PopupWindow mPopupWindow;
		private FindConditionAdapter conditionAdapter;

		public CondititonItemClickListener(FindConditionAdapter conditionAdapter, PopupWindow pop) {
			this.conditionAdapter = conditionAdapter;
			this.mPopupWindow = pop;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			conditionAdapter.setSelectPosition(position);
			FinderBySort sort = FinderBySort.getObjWithId(position);
			shopSoftItem.setText(sort.findByValue());
			orderType= sort.findByType();
			orderPosition = sort.findById();
			showProgressDialog();
			onPullToDownRefresh();
			mPopupWindow.dismiss();
			mPopupWindow=null;
		}
	}
	
	/**
	 * 加载商品列表数据
	 */
	private void loadData() {
		
		// The request runs off the main thread and reads mPage and the filter fields at the time
		// it starts.
		new Thread(new Runnable() {
			public void run() {
				FindRequestHelper.getProdList(FindCommodityFragment.this,mPage,orderType,stypeId,oneStypeId,Constant.Location.LBS_LATITUDE+"",Constant.Location.LBS_LONGITUDE+"");
			}
		}).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the details screen for the tapped product, passing its id.
		Intent intent = new Intent(mContext,ProdDetailsActivity.class);
		// Both adapters share mFindProdList. The list view's row 0 is the pull-to-refresh header.
		intent.putExtra("prod_id_key", mFindProdList.get(parent == findInfoLv ? position - 1 : position).id);
		intent.putExtra("come_in", "normal_come");
		startActivity(intent);
		
	}


	/**
	 * A pull-down always restarts from page 0, so the response replaces the list instead of
	 * appending.
	 */
	private void onPullToDownRefresh() {
		mPage = 0;
		loadData();
	}

	/**
	 * A pull-up requests the current mPage, which dispatchNetResponse has already advanced after
	 * the last full page.
	 */
	private void onPullToUpRefresh() {
		loadData();
	}
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// The dialog is cancelled for every response key, not only the product list.
		cancelProgressDialog();
		switch (key) {  
		case Constant.ResponseConstant.FIND_COMMODITY_TYPE_1:
			cancelProgressDialog();
			// "500" is treated as the success code; the object is then the page of products.
			if ("500".equals(responsecode)) {
				List<FindProdListBean> findList = (List<FindProdListBean>) object;
				
				// A page of exactly 10 items means more may follow: mPage advances and pulling up
				// is enabled; fewer items allow pull-down only. For example, 10 items on page 0
				// set mPage to 1 with mode BOTH, and 7 items on the next request are appended with
				// mode PULL_FROM_START.
				mProductListSize = findList.size();
				if(mProductListSize>0){
					// Only a first-page response clears the old rows, so later pages append.
					if(mPage==0)
						mFindProdList.clear();
					if(mProductListSize==10){
						mPage++;
						mPullToRefreshGrid.setMode(Mode.BOTH);
						mPullToRefreshList.setMode(Mode.BOTH);
					}else{
						mPullToRefreshGrid.setMode(Mode.PULL_FROM_START);
						mPullToRefreshList.setMode(Mode.PULL_FROM_START);
					}
					//隐藏无数据提示
					if(changeMode==1){
						ListNoDataHelper.setFindNoDataTips(mPullToRefreshGrid,mEmptyLayout,EmptyDataState.HIDE_LAYOUT,null);
						mPullToRefreshGrid.onRefreshComplete();
					}else{
						ListNoDataHelper.setFindNoDataTips(mPullToRefreshList,mEmptyLayout,EmptyDataState.HIDE_LAYOUT,null);
						mPullToRefreshList.onRefreshComplete();
					}
					mFindProdList.addAll(findList);
					mProductListAdapter.setOrderType(orderType);
					mProductListAdapter.notifyDataSetChanged();
				}else{
					if(changeMode==1){
						if(mPage==0)
							ListNoDataHelper.setFindNoDataTips(mPullToRefreshGrid,mEmptyLayout,EmptyDataState.NODATA,null);
						mPullToRefreshGrid.onRefreshComplete();
					}else{
						if(mPage==0)
							ListNoDataHelper.setFindNoDataTips(mPullToRefreshList,mEmptyLayout,EmptyDataState.NODATA,null);
						mPullToRefreshList.onRefreshComplete();
					}
				}
			}else if(!responsecode.equals("-2")){
				ViewInject.toast(getString(R.string.exception_find_good_data_get_fail));
				mPullToRefreshGrid.onRefreshComplete();
				mPullToRefreshList.onRefreshComplete();
			}
			break;
		}
		
	}
	@Override
	public void onDestroy() {
		destroyResourcese();
		super.onDestroy();
	}
	/**
	 * Clears the bitmaps of the rows currently attached to both views; any exception, such as a
	 * row without recommend_img, is swallowed so destruction continues.
	 */
	private void destroyResourcese() {
		try{
			for (int i = 0; i < findInfoLv.getChildCount(); i++) {
				ImageView img = (ImageView) findInfoLv.getChildAt(i).findViewById(R.id.recommend_img);
				img.setImageBitmap(null);
			}
			for(int i=0;i<findInfoGv.getChildCount();i++){
				ImageView img = (ImageView) findInfoGv.getChildAt(i).findViewById(R.id.recommend_img);
				img.setImageBitmap(null);
			}
		}catch (Exception e) {
		}
	}
}
