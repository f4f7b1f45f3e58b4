/*
 * Search screen for products and shops: a radio group picks which kind to search and swaps the
 * single pull-to-refresh list between two adapters, the search button or a pull starts a request
 * on a background thread, and dispatchNetResponse fills the matching list with the results.
 * searchType and mPage are shared by all of these: searchType chooses the request, the adapter and
 * the detail screen, and mPage is the page to ask for next. Pages hold ten items; a full page
 * enables loading more from the list's end, a shorter one turns it off.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.Recommend_shop_adapter;
import com.ralnevio.wuhuashenghuoquan.adapter.SearchProductAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.SearchRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	/** 编辑框 */
	@BindView(id = R.id.keyword)
	private EditText keywordEt;
	/** 搜索结果列表 */
	@BindView(id = R.id.search_info_list, click = false)
	private PullToRefreshListView searchInfoList;
	/** 搜索 */
	@BindView(click = true, id = R.id.search_btn)
	private ImageView searchBtn;
	@BindView(click = true, id = R.id.return_iv)
	private ImageView returnIv;
	
	/** 清除 */
	@BindView(click = true, id = R.id.empty_edit_text)
	private ImageView emptyEtIv;
	
	/** 搜索关键字 */
	private String searchKeyWord;

	@BindView(id = R.id.find_radio_rg)
	private RadioGroup searchRg;
	
	/** 按商家搜索 */
	@BindView(id = R.id.merchant_rb,click=false)
	private RadioButton searchStoreRb;
	/** 按商品搜索 */
	@BindView(id = R.id.recommend_rb,click=false)
	private RadioButton searchShopRb;
	

	/** 搜索商品适配器 */
	private SearchProductAdapter productListAdapter;
	/**
	 * Both lists are created in initData and handed to their adapters, and dispatchNetResponse
	 * changes them in place before refreshing the adapters.
	 */
	private List<FindProdListBean> productList;
	private Recommend_shop_adapter recomShopListAdapter;
	private List<AppRecommendedShopEntity> shopList;
	
	/**
	 * 0 searches products and 1 searches shops; onCheckedChanged sets it.
	 */
	private int searchType = 0;
	/**
	 * Zero-based page for the next request; reset to 0 by a new search, a pull-down or a change of
	 * search type, and increased after a full page arrives.
	 */
	private int mPage = 0;//下拉刷新分页参数

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_search);
	}

	@Override
	public void initData() {
		super.initData();
		productList = new ArrayList<FindProdListBean>();
		shopList = new ArrayList<AppRecommendedShopEntity>();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setPullToRefresh();
		productListAdapter = new SearchProductAdapter(this, productList);
		recomShopListAdapter = new Recommend_shop_adapter(this, shopList);
		searchInfoList.setOnRefreshListener(this);
		searchRg.setOnCheckedChangeListener(this);
		// The button bound to recommend_rb is checked after the listener is set, so
		// onCheckedChanged runs now, sets searchType 0 and attaches the product adapter; in the
		// other order the list would get no adapter.
		searchShopRb.setChecked(true);
		
		keywordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear button only while the field holds text and hides it once the
				// field is emptied.
				if(s != null && s.length() != 0){
					if(emptyEtIv.getVisibility() != View.VISIBLE){
						emptyEtIv.setVisibility(View.VISIBLE);
					}
				}else{
					emptyEtIv.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (searchType == 0) {
					Intent intent = new Intent(
							SearchActivity.this,
							ProdDetailsActivity.class);
					// The list position is one ahead of the data index, so position 1 opens
					// productList item 0; the same shift applies to shopList below.
					intent.putExtra("prod_id_key",
							productList.get(position - 1).id);// 商品ID
					intent.putExtra("come_in", "normal_come");
					startActivity(intent);
				}else {
					Intent intent = new Intent(SearchActivity.this, FindShopsDetailsActivity.class);
					// The shop id is passed as a string under this key.
					intent.putExtra("intent.detailId", new StringBuilder(String.valueOf(shopList.get(position-1).getShopid())).toString());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.return_iv:
			finish();
			break;
		case R.id.search_btn:
			showProgressDialog(getString(R.string.progress_search_doing));
			searchKeyWord = keywordEt.getText().toString().trim();
			// A new search restarts from page 0, so the reply replaces the current results instead
			// of being appended to them.
			mPage = 0;
			searchInfoThread();
			break;
		case R.id.empty_edit_text:
			keywordEt.setText("");
			break;
		}
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.recommend_rb://物品
			searchType = 0;
			mPage = 0;
			searchInfoList.setAdapter(productListAdapter);
			break;
		case R.id.merchant_rb://商家
			searchType = 1;
			mPage = 0;
			searchInfoList.setAdapter(recomShopListAdapter);
			break;
		}
	}
	/**
	 * 请求指定类型的搜索
	 */
	private void searchInfoThread() {
		// The request runs off the UI thread; searchType, searchKeyWord and mPage are read when
		// the thread runs, not when it is started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (searchType == 0) {
					SearchRequestHelper.getSearchProList(SearchActivity.this, searchKeyWord,mPage,0);
				}else {
					SearchRequestHelper.getSearchShopList(SearchActivity.this, searchKeyWord,mPage,0);
				}
			}
		}).start();
	}
	
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.SEARCH_SHOP_LIST://搜索商家
			searchInfoList.onRefreshComplete();
			if (responsecode.equals("500")) {//成功
				 List<AppRecommendedShopEntity> resultShopList = new ArrayList<AppRecommendedShopEntity>();
                 if (object != null) {
                	 resultShopList = (List<AppRecommendedShopEntity>) object;
                	 // On page 0 the old results are dropped first; on later pages the new ones
                	 // are appended after them.
                	 if (mPage == 0) {
                		 shopList.clear();
                	 }
                	 // Example: mPage 0 returns 10 shops, so both pull directions are enabled and
                	 // mPage becomes 1; a pull-up then asks for page 1, and if it returns 4 they
                	 // are appended and only pulling from the start stays enabled.
                	 if(resultShopList.size() == 10){
                		 searchInfoList.setMode(PullToRefreshBase.Mode.BOTH);
                         mPage++;
                     }else {
                    	 searchInfoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                     }
                	 shopList.addAll(resultShopList);
                 }else {
                	 // A success code with a null result empties the list.
                	 shopList.clear();
                 }
                 recomShopListAdapter.refreshAdapter(shopList);
			}
			break;
		case Constant.ResponseConstant.SEARCH_PRODUCT_LIST://搜索商品
			searchInfoList.onRefreshComplete();
			if (responsecode.equals("500")) {//成功
				 List<FindProdListBean> resultProductList = new ArrayList<FindProdListBean>();
                 if (object != null) {
                	 resultProductList = (List<FindProdListBean>) object;
                	 if (mPage == 0) {
                      	productList.clear();
                	 }
                	 if(resultProductList.size() == 10){
                		 searchInfoList.setMode(PullToRefreshBase.Mode.BOTH);
                         mPage++;
                     }else {
                    	 searchInfoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                     }
                	 productList.addAll(resultProductList);
                 }else {
                	 productList.clear();
                 }
                 productListAdapter.updateAdapter(productList);
			}
			break;
		}
		// The progress dialog and the refresh state are already ended above before the base class
		// also gets the response.
		super.dispatchNetResponse(responsecode, key, json, object);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down shows the current date and time as the last-updated label and reloads from
		// page 0.
		String label = DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次刷新时间: " + label);
		mPage = 0;
		searchInfoThread();
	}
 
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the current mPage, which was already advanced past the last full page.
		searchInfoThread();
	}
	private void setPullToRefresh(){
		// getLoadingLayoutProxy(false, true) sets the labels of the end (pull-up) loader and
		// getLoadingLayoutProxy(true, false) those of the start (pull-down) loader.
		searchInfoList.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载更多...");
		searchInfoList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		searchInfoList.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");
		searchInfoList.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		searchInfoList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		searchInfoList.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开刷新...");
	}
	
}
