/*
 * Shows a paged, pull-to-refresh list of recommended items and passes a tapped item to
 * MappingUtils.mappingJumByAdShow. initWidget sizes rows from the screen width, creates the list
 * and adapter and requests page 0. Each pull goes through loadData, which resets mPage for a
 * pull-down and asks FindRequestHelper.findList for that page. dispatchNetResponse parses the
 * reply's msg array into entities, clears the list for page 0 and enables pull-up only after a
 * page of 10 or more.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindRecommendAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.find.RecommendProdEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindRecommendFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id=R.id.recommListView)
	PullToRefreshListView mPullToRefreshView;
	
	ListView recommListView;
	
	private FindRecommendAdapter mFindRecommendAdapter;
	private List<RecommendProdEntity> mRecommendProdList;
	
	private int mPage = 0;
	private int mGetAdListSize = 0;
	/**
	 * Not read or written by any shown method.
	 */
	private boolean isPullBoolean = true;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewtemp = inflater.inflate(R.layout.csl_find_recommend_main,container,false);
		return viewtemp;
	}

	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initWidget(View parentView) {

		super.initWidget(parentView);
		int width = BaseApplication.mScreenW;
		// Row image height keeps a 700:285 ratio to the screen width with integer division; a 1080
		// width gives 1080*285/700 = 439.
		int height = width*285/700;
		recommListView = mPullToRefreshView.getRefreshableView();
		mRecommendProdList = new ArrayList<RecommendProdEntity>();
		mFindRecommendAdapter = new FindRecommendAdapter(recommListView,mRecommendProdList,width,height);
		recommListView.setAdapter(mFindRecommendAdapter);
		showProgressDialog();
		// The first load runs before the mode and listeners are set.
		loadData(true);
		mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshView.setOnRefreshListener(this);
		recommListView.setOnItemClickListener(this);
	}
	@Override
	public void onDestroy() {
		destroyResourcese();
		super.onDestroy();
	}

	private void destroyResourcese() {
		try {
			for (int i = 0; i < recommListView.getChildCount(); i++) {
				ImageView imgview = (ImageView) recommListView.getChildAt(i)
						.findViewById(R.id.recomm_ad_img);
				imgview.setImageBitmap(null);
			}
		} catch (Exception e) {

		}
	}
	
	private void loadData(boolean isrefresh) {
		if(isrefresh){
			mPage = 0;
		}
		getFindListThread();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Subtracts 1 for the header row the pull-to-refresh list places at position 0.
		RecommendProdEntity entity = mRecommendProdList.get(position-1);
		MappingUtils.mappingJumByAdShow(mContext, entity);
	}
	/**
	 * 发现数据接口
	 */
	private void getFindListThread(){
		FindRequestHelper.findList(this, mPage);
	}
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		switch (key) {
		case Constant.ResponseConstant.FIND_RECOMMEND_TYPE_1:
			cancelProgressDialog();
			mPullToRefreshView.onRefreshComplete();
			if ("500".equals(responsecode)) {
				try {
					// The msg field holds the array as a string, so it is parsed a second time; a
					// JSONException here is logged and leaves the list as it was.
					JSONObject jsondd = new JSONObject(json);
					JSONArray jsonArray = new JSONArray(jsondd.getString("msg"));
					
					List<RecommendProdEntity> entityList = new ArrayList<RecommendProdEntity>();
					mGetAdListSize = jsonArray.length();
					// Page 0 replaces the list; later pages append to it.
					if(mPage == 0){
						mRecommendProdList.clear();
					}
					if(mGetAdListSize >0){
						for (int i = 0; i < jsonArray.length(); i++) {
							RecommendProdEntity recommendEntity = new RecommendProdEntity(jsonArray.getJSONObject(i));
							entityList.add(recommendEntity);
						}
					}else {
						RecommendProdEntity recommendEntity = new RecommendProdEntity();
						recommendEntity.setHaveData(true);
						entityList.add(recommendEntity);
					}
					
					// Fewer than 10 items ends paging; 10 or more advance mPage and enable
					// pull-up. Example: replies of 10 and then 3 load pages 0 and 1, and then only
					// pull-down remains.
					if(mGetAdListSize < 10){
						mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else {
						mPage++;
						mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					mRecommendProdList.addAll(entityList);
					mFindRecommendAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(responsecode.equals("-2")){
				
			}else if("503".equals(responsecode)) {
				ViewInject.toast("接口异常!");
			}else {
				ViewInject.toast("参数不正确!");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}
	
}
