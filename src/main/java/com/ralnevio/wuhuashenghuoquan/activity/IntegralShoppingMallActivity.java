/*
 * Shows a paged grid or list of products, filtered by a two-level category and a sort order that
 * the user picks from drop-down popups. initData reads the starting category from intent extras
 * and the category tree from the application's home result, and initWidget starts the first load.
 * The filter fields (mPage, orderType, stypeId, oneStypeId) are read by loadData on a background
 * thread. Results come back through dispatchNetResponse, which replaces or extends mFindProdList,
 * the one list that both the grid and the list adapters display. Popup listeners change the filter
 * fields and then call onPullToDownRefresh, which restarts from page 0.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindConditionAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindProductListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopTypeItemAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppFindProductCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppFindProductCategotyEntity.ProductCategotySub;
import com.ralnevio.wuhuashenghuoquan.enums.IntegralBySort;
import com.ralnevio.wuhuashenghuoquan.utils.AnimationsUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class IntegralShoppingMallActivity extends BaseActivity implements
PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener,
android.widget.AdapterView.OnItemClickListener
{

	private FindProductListAdapter mProductListAdapter;
	private TitleBarBuilder mTitleBar;

	@BindView(id = R.id.pull_to_refresh_grid)
	PullToRefreshView mPullToRefreshGrid;
	@BindView(id = R.id.find_info_gv)
	GridView findInfoGv;
	@BindView(id = R.id.pull_to_refresh_list)
	PullToRefreshView mPullToRefreshList;
	@BindView(id = R.id.find_info_lv)
	ListView findInfoLv;
	@BindView(id = R.id.shop_type_item)
	TextView shopTypeItem;
	@BindView(id = R.id.shop_soft_item)
	TextView shopSoftItem;
	@BindView(click = true ,id = R.id.shop_type_rl)
	RelativeLayout shopTypeRl;
	@BindView(click = true ,id = R.id.shop_soft_rl)
	RelativeLayout shopSoftRl;
	@BindView(id = R.id.gray_title_line)
	View shopTitleLl;
	@BindView(click = true ,id = R.id.shop_list_change)
	TextView shopChangeItem;

	/**
	 * 1 means the grid container is shown and 2 means the list container is shown.
	 * dispatchNetResponse uses it to decide which pull view finishes its refresh.
	 */
	private int changeMode = 1;
	/**
	 * Size of the last successful response. Load-more is enabled only when it is exactly 10.
	 */
	private int mProductListSize = 0;

	/**
	 * Page index sent with each request. It is reset to 0 on every filter change or pull-down, and
	 * rolled back when a later page fails.
	 */
	private int mPage = 0;
	/**
	 * Index of the selected sort entry, used to highlight that row when the sort popup reopens.
	 */
	private int orderPosition = 0;
	private int orderType = 1;
	/**
	 * Second-level category id sent to the request. An empty value means no sub-category is
	 * chosen.
	 */
	private String stypeId = "";
	/**
	 * Top-level category id that is applied to the request and highlighted in the first popup
	 * column.
	 */
	private String oneStypeId = "";
	/**
	 * Top-level id tapped in the popup but not yet applied. shopTypePopWindow clears it each time
	 * the popup opens.
	 */
	private String twoStypeId = "";
	private String typeTitle = "全部分类";

	/**
	 * Optional starting category from the intent: one element gives the top level, two elements
	 * give top level and sub-level.
	 */
	private int [] parentIds=null;
	private List<AppFindProductCategotyEntity> mProductCategotyList;
	private List<FindProdListBean> mFindProdList;
	/**
	 * Both of these stay 0 unless the intent supplies them, so changeTitle matches nothing and the
	 * title stays "全部分类".
	 */
	private int index_type_id;
	private int index_type_item_id;
	/**
	 * Backing list of the popup's second column. It is rebuilt on each open and then mutated in
	 * place by the first-column listener.
	 */
	private List<ProductCategotySub> subList;


	@Override
	public void setRootView() {
		setContentView(R.layout.csl_integral_shoppingmall_main);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar = TitleBarUtils.shoIntegralShoppingMallTitleBar(this);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		parentIds = getIntent().getExtras().getIntArray("intent.parentId");
		int showtype = getIntent().getExtras().getInt("intent.showtype", 0);
		// The preset is applied only when showtype is 0 or absent. For example, parentIds {3, 7}
		// gives index_type_id 3 and index_type_item_id 7.
		if (parentIds != null && showtype == 0) {
			if (parentIds.length == 1) {
				index_type_id = parentIds[0];
			}else if(parentIds.length == 2){
				index_type_id = parentIds[0];
				index_type_item_id = parentIds[1];
			}
		}
		mProductCategotyList = new ArrayList<AppFindProductCategotyEntity>();
		HomeResultBean mHomeData = mAppcation.getHomeResult();
		if (null != mHomeData) {
			mProductCategotyList.addAll(mHomeData.getmFindProductCategotyList());
			// A synthetic "全部分类" entry with empty ids and no subs is put first unless the list
			// already starts with one. Tapping it later clears both category filters.
			if ((!mProductCategotyList.isEmpty()) && !"全部分类".equals(mProductCategotyList.get(0).title)) {
				AppFindProductCategotyEntity classfy = new AppFindProductCategotyEntity();
				classfy.id = "";
				classfy.type = "";
				classfy.title = "全部分类";
				classfy.parent_id = "";
				classfy.pic = "http://cdn.example/images/prod_all.png";
				classfy.sub = new ArrayList<AppFindProductCategotyEntity.ProductCategotySub>();
				mProductCategotyList.add(0, classfy);
			}
		}
		mFindProdList = new ArrayList<FindProdListBean>();
		// This must run after mProductCategotyList is filled, because it resolves the preset ids
		// against that list.
		changeTitle();
		shopSoftItem.setText(IntegralBySort.getObjWithType(orderType).findByValue());
	}
	@Override
	public void initWidget() {
		super.initWidget();
		// The grid starts out as the active view, matching changeMode 1.
		mProductListAdapter = new FindProductListAdapter(mContext, findInfoGv, mFindProdList, changeMode , 0);
		findInfoGv.setAdapter(mProductListAdapter);
		mPullToRefreshGrid.setOnHeaderRefreshListener(this);
		mPullToRefreshGrid.setOnFooterRefreshListener(this);
		mPullToRefreshList.setOnHeaderRefreshListener(this);
		mPullToRefreshList.setOnFooterRefreshListener(this);
		findInfoGv.setOnItemClickListener(this);
		findInfoLv.setOnItemClickListener(this);
		showProgressDialog();
		loadData();
	}
	/**
	 * Matches the top-level id first, then a sub id inside that same category, and stops at the
	 * first sub match. With preset {3, 7}, oneStypeId becomes "3", stypeId becomes "7" and the
	 * title becomes sub 7's title. If there is no sub match, only the top level and its title are
	 * applied.
	 */
	private void changeTitle(){
		outer:
		for (AppFindProductCategotyEntity classify : mProductCategotyList) {
			if (classify.id.equals(String.valueOf(index_type_id))) {
				oneStypeId = new StringBuilder().append(index_type_id).toString();
				typeTitle = classify.title;
				for(ProductCategotySub sub : classify.sub){
					// A sub is considered only when a second preset id was given, because the
					// field is 0 otherwise.
					if (index_type_item_id > 0 && sub.id.equals(String.valueOf(index_type_item_id))) {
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
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.shop_type_rl:// 分类选择弹出框
			shopTypePopWindow();
			break ;
		case R.id.shop_soft_rl:// 排序选择弹出框
			conditionPopWindow();
			break ;
		case R.id.shop_list_change: // 切换列表
			// Each switch builds a new adapter over the same mFindProdList for the newly visible
			// view, so the loaded items and the paging state carry over.
			if (mPullToRefreshList.getVisibility() == View.VISIBLE) {
				mPullToRefreshList.setVisibility(View.GONE);
				mPullToRefreshGrid.setVisibility(View.VISIBLE);
				changeMode = 1;
				mProductListAdapter = new FindProductListAdapter(mContext, findInfoGv, mFindProdList, changeMode , 0);
				findInfoGv.setAdapter(mProductListAdapter);
			}else {
				mPullToRefreshGrid.setVisibility(View.GONE);
				mPullToRefreshList.setVisibility(View.VISIBLE);
				changeMode = 2;
				mProductListAdapter = new FindProductListAdapter(mContext, findInfoLv, mFindProdList, changeMode , 0);
				findInfoLv.setAdapter(mProductListAdapter);
			}
			break ;
		}
	}
	/**
	 * Opens the sort popup below the title line. A row tap applies the sort and reloads; a tap on
	 * the surrounding shade only closes it.
	 */
	private void conditionPopWindow(){
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.csl_find_commodity_condition_list, null);
		PopupWindow conditionPop = new PopupWindow(contentView , LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		conditionPop.setFocusable(true);
		conditionPop.setOutsideTouchable(true);
		conditionPop.update();
		ColorDrawable colorDrawable = new ColorDrawable(0000000000);
		conditionPop.setBackgroundDrawable(colorDrawable);
		conditionPop.setAnimationStyle(R.style.multPopShowTheme); 
		conditionPop.showAsDropDown(shopTitleLl); 
		LinearLayout itemListLl = (LinearLayout) contentView.findViewById(R.id.item_list_parent);
		LinearLayout parentLl = (LinearLayout)contentView.findViewById(R.id.shadeow_ll);//整个透明背景的点击事件
		parentLl.setOnClickListener(new PopOnClickListener(conditionPop));
		ListView itemList = (ListView)contentView.findViewById(R.id.item_list);
		// orderPosition tells the adapter which row to show as selected.
		FindConditionAdapter conditionAdapter = new FindConditionAdapter(mContext, IntegralBySort.getValues(), orderPosition);
		itemList.setAdapter(conditionAdapter);
		TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
		itemListLl.startAnimation(mTranslateReback);
		itemList.setOnItemClickListener(new CondititonItemClickListener(conditionAdapter, conditionPop));

	}
	/**
	 * Opens the two-column category popup. The first column lists top-level categories, and the
	 * second lists subs of the applied top level, or of the first entry when nothing matches. The
	 * call does nothing if no categories were loaded.
	 */
	private void shopTypePopWindow(){
		if (mProductCategotyList.isEmpty()) {
			return;
		}
		// This discards any tap left over from a previous opening, so the second-column listener
		// can tell whether a top level was tapped during this one.
		twoStypeId = "";
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.csl_find_commodity_condition_type, null);
		PopupWindow typePop = new PopupWindow(contentView , LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		typePop.setFocusable(true);
		typePop.setOutsideTouchable(true);
		typePop.update();
		ColorDrawable colorDrawable = new ColorDrawable(0000000000);
		typePop.setBackgroundDrawable(colorDrawable);
		typePop.setAnimationStyle(R.style.multPopShowTheme); 
		typePop.showAsDropDown(shopTitleLl);
		ListView typeItemOneList = (ListView)contentView.findViewById(R.id.type_item_1);
		ListView typeItemTwoList = (ListView)contentView.findViewById(R.id.type_item_2);

		FindShopTypeAdapter typeOneAdapter = new FindShopTypeAdapter(mContext, mProductCategotyList, oneStypeId);
		typeItemOneList.setAdapter(typeOneAdapter);          

		subList = new ArrayList<ProductCategotySub>();
		boolean isHash=false;
		if(!oneStypeId.isEmpty()){
			if(mProductCategotyList.size()>0){
				for (int i = 0; i < mProductCategotyList.size(); i++) {
					if(mProductCategotyList.get(i).id.equals(oneStypeId)){
						subList.addAll(mProductCategotyList.get(i).sub);
						isHash = true;
						break ;
					}
				}
				// If the applied id is no longer in the list, the subs of the first entry are
				// shown instead.
				if(!isHash){
					subList.addAll(mProductCategotyList.get(0).sub);
				}
			}
		}else{
			subList.addAll(mProductCategotyList.get(0).sub);
		}
		FindShopTypeItemAdapter typeTwoAdapter = new FindShopTypeItemAdapter(mContext , subList);
		typeItemTwoList.setAdapter(typeTwoAdapter);
		typeItemOneList.setOnItemClickListener(new TypeItemOneClickListener(typeOneAdapter,typeTwoAdapter,typePop));
		typeItemTwoList.setOnItemClickListener(new TypeItemTwoClickListener(typePop));
		LinearLayout contentParentLl = (LinearLayout)contentView.findViewById(R.id.content_parent_ll);
		LinearLayout shopTypeLl = (LinearLayout)contentView.findViewById(R.id.shop_type_ll);//整个透明背景的点击事件
		shopTypeLl.setOnClickListener(new PopOnClickListener(typePop));
		// The popup is shaded grey when there are more top-level entries than first-entry subs,
		// and white otherwise.
		if(mProductCategotyList.size() > mProductCategotyList.get(0).sub.size()){
			contentParentLl.setBackgroundColor(getResources().getColor(R.color.gray_e8));
		}else{
			contentParentLl.setBackgroundColor(0xffffffff);
		}
		// When either column has more than 8 rows, the popup height is capped at half the screen
		// plus 20 pixels.
		if (mProductCategotyList.size() > 8|| mProductCategotyList.get(0).sub.size() > 8) {
			contentParentLl.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT, BaseApplication.mScreenH/2 + 20));
		}
		TranslateAnimation mTranslateReback = AnimationsUtils.inTranslation(500);
		contentParentLl.startAnimation(mTranslateReback);

	}
	/**
	 * Applies a sort choice. The tapped row position is mapped to an IntegralBySort value, which
	 * gives the label, the request's order type and the stored position.
	 */
	private class CondititonItemClickListener implements AdapterView.OnItemClickListener{
		private FindConditionAdapter conditionAdapter;
		private PopupWindow mPopupWindow;
		public CondititonItemClickListener(FindConditionAdapter conditionAdapter,PopupWindow pop) {
			this.conditionAdapter = conditionAdapter;
			this.mPopupWindow = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The new selection is recorded before the reload starts, and the reload always begins
			// at page 0.
			conditionAdapter.setSelectPosition(position);
			IntegralBySort sort = IntegralBySort.getObjWithId(position);
			shopSoftItem.setText(sort.findByValue());
			orderType = sort.findByType();
			orderPosition = sort.findById();
			showProgressDialog();
			onPullToDownRefresh();
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

	}

	private class TypeItemOneClickListener implements AdapterView.OnItemClickListener{
		private FindShopTypeAdapter adapter;
		private PopupWindow typePop;
		private FindShopTypeItemAdapter typeTwoAdapter;

		public TypeItemOneClickListener(FindShopTypeAdapter adapter,FindShopTypeItemAdapter typeTwoAdapter,PopupWindow pop) {
			this.adapter = adapter;
			this.typeTwoAdapter = typeTwoAdapter;
			this.typePop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// twoStypeId is a field; it holds the top-level tap until the popup opens again.
			// Tapping the "全部分类" entry (empty id) applies at once: it clears stypeId, reloads page
			// 0 and closes the popup. Other categories only refill the second column, and no
			// reload happens until a sub is picked.
			twoStypeId = mProductCategotyList.get(arg2).id;
			adapter.setSelectId(twoStypeId);
			if(StringUtils.isNullWithTrim(twoStypeId)){
				oneStypeId = twoStypeId;
				shopTypeItem.setText(mProductCategotyList.get(arg2).title);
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
				subList.addAll(mProductCategotyList.get(arg2).sub);
				typeTwoAdapter.notifyDataSetChanged();
			}
		}

	}
	/**
	 * Applies a second-column choice as the sub-category filter, closes the popup and reloads from
	 * page 0.
	 */
	private class TypeItemTwoClickListener implements AdapterView.OnItemClickListener{
		private PopupWindow typePop;

		private TypeItemTwoClickListener(PopupWindow pop) {
			this.typePop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// If no top level was tapped since the popup opened and one is already applied, the
			// applied one is kept. Otherwise the tapped top level, twoStypeId, becomes the applied
			// one, even when it is empty.
			if(twoStypeId.isEmpty() && !oneStypeId.isEmpty()){
			}else{
				oneStypeId = twoStypeId;
			}
			ProductCategotySub item = subList.get(position);
			String tt = item.title;
			// For a sub whose id is "0" or empty, the parent category's title is shown instead of
			// the sub's own title.
			if ("0".equals(item.id) || "".equals(item.id)) {
				for (AppFindProductCategotyEntity product : mProductCategotyList) {
					if (product.id.equals(item.parent_id)) {
						tt = product.title;
						break;
					}
				}
			}
			shopTypeItem.setText(tt);
			typePop.dismiss();
			typePop = null;
			stypeId = subList.get(position).id;
			mPage = 0;
			showProgressDialog();
			onPullToDownRefresh();

		}
	}

	/**
	 * Closes the popup it was created with when the transparent backdrop is tapped.
	 */
	private class PopOnClickListener implements View.OnClickListener{
		private PopupWindow poupWindow;

		public PopOnClickListener(PopupWindow pop) {
			this.poupWindow = pop;
		}

		@Override
		public void onClick(View arg0) {
			poupWindow.dismiss();
			poupWindow = null;
		} 

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		onPullToUpRefresh();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		onPullToDownRefresh();
	}

	/**
	 * Opens product details for the tapped item. The same handler serves both the grid and the
	 * list because both show mFindProdList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("prod_id_key", mFindProdList.get(position).id);
		bundle.putString("come_in", "jifen_come");
			showActivity(mActivity, ProdDetailsActivity.class,bundle);
	}

	/**
	 * Pull-down and every filter change come through here, so a new query always starts from the
	 * first page.
	 */
	private void onPullToDownRefresh(){
		mPage = 0;
		loadData();
	}
	/**
	 * Asks for the next page only when the previous response held exactly 10 items. Otherwise a
	 * pull-up does not start a request.
	 */
	private void onPullToUpRefresh(){
		if(mProductListSize == 10){
			mPage ++;
			loadData();
		}
	}
	/**
	 * The request runs off the UI thread using the current field values. Its result is delivered
	 * to dispatchNetResponse under the key handled there.
	 */
	private void loadData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindRequestHelper.getJifenProdList(IntegralShoppingMallActivity.this, mPage, orderType, stypeId, oneStypeId, String.valueOf(Constant.Location.LBS_LATITUDE), String.valueOf(Constant.Location.LBS_LONGITUDE));
				OLog.d("TAG", new StringBuilder().append(stypeId).append(" , ").append(oneStypeId).toString());
			}
		}).start();
	}
	/**
	 * The dialog is dismissed for every key. Only a "500" code is treated as a product list; any
	 * other code is shown as a failure toast.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.FIND_COMMODITY_TYPE_1: // integral product list response
			cancelProgressDialog();
			if("500".equals(responsecode)){
				List<FindProdListBean> findList = (List<FindProdListBean>) object;
				mProductListSize = findList.size();
				// Page 0 replaces the list and later pages append to it. Clearing must happen
				// before addAll.
				if (mPage == 0) {
					mFindProdList.clear();
				}
				// Load-more is switched on for both views together, so it stays correct after a
				// grid/list toggle.
				if (mProductListSize == 10) {
					mPullToRefreshGrid.setEnablePullLoadMoreDataStatus(true);
					mPullToRefreshList.setEnablePullLoadMoreDataStatus(true);
				}else{
					mPullToRefreshGrid.setEnablePullLoadMoreDataStatus(false);
					mPullToRefreshList.setEnablePullLoadMoreDataStatus(false);
				}
				// The refresh indicator finished is the one on the view shown by changeMode: the
				// header for page 0 and the footer otherwise.
				if (changeMode == 1) {
					if (mPage == 0) {
						mPullToRefreshGrid.onHeaderRefreshComplete();
					}else {
						mPullToRefreshGrid.onFooterRefreshComplete();
					}
				}else{
					if (mPage == 0) {
						mPullToRefreshList.onHeaderRefreshComplete();
					}else {
						mPullToRefreshList.onFooterRefreshComplete();
					}
				}
				mFindProdList.addAll(findList);
				mProductListAdapter.notifyDataSetChanged();
			}else{
				PullToRefreshView refreshView = changeMode == 1 ? mPullToRefreshGrid : mPullToRefreshList;
				// On a failed later page, mPage is decremented, so the next pull-up asks for the
				// same page again. For example, a failure on page 2 leaves mPage at 1, and the
				// next pull-up requests page 2 again.
				if (mPage > 0) {
					mPage--;
					refreshView.onFooterRefreshComplete();
				} else {
					refreshView.onHeaderRefreshComplete();
				}
				ViewInject.toast(getString(R.string.exception_find_good_data_get_fail));
			}
			break ;
		default:
			break ;


		}
	}

}
