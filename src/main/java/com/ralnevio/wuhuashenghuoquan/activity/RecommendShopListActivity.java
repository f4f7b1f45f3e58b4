/*
 * Shows today's recommended shops in a pull-to-refresh list, page by page, and opens a shop's
 * detail screen on tap. initData must create mCShopLists and mListHelper before initWidget wires
 * the adapter and listeners and sends the first request. Each request goes through
 * RemoteRequestHelper, and the reply is handled in dispatchNetResponse, which adds the rows
 * through mListHelper or shows the empty or network-error layout.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.RecommendShopAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.helper.RemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/*
 * @功能说明：今日推荐商家列表
 */
public class RecommendShopListActivity extends BaseActivity
{
	@BindView(id = R.id.recommendsshoplist)
	private PullToRefreshList mRefreshLayout;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	private ListHelper mListHelper;
	private List<AppRecommendedShopEntity> mCShopLists;

	private Handler mHandler = new Handler();


	@Override
	public void setRootView()
	{
		setContentView(R.layout.csl_activity_recommendshop);
	}


	@Override
	public void initData()
	{
		super.initData();
		mCShopLists = new ArrayList<AppRecommendedShopEntity>();
		mListHelper = new ListHelper(mRefreshLayout);
	}


	@Override
	public void initWidget()
	{
		super.initWidget();
		initTitleBar();
		initListView();
	}


	private void initTitleBar()
	{
		TitleBarUtils.showRecommendShopTitleBar(mActivity);
	}


	private void initListView()
	{
		mListHelper.setAdapter(new RecommendShopAdapter(mListHelper
				.getListView(), mCShopLists));
		mListHelper.setDatas(mCShopLists);
		mListHelper.setHandler(mHandler);
		mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A pull refresh resets the page number to 0 before requesting, while a load-more
				// request reuses whatever page number mListHelper currently holds.
				mListHelper.setPageNo(0);
				getRCShopList();
			}
		});

		mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener()
		{

			@Override
			public void onLoading()
			{
				getRCShopList();
			}
		});

		// 列表条目的点击
		mListHelper.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						/* 跳入商家详情页面，需要参数商家ID */
						mCShopLists = (List<AppRecommendedShopEntity>) mListHelper
								.getDatas();
						Intent intent = new Intent(mActivity,
								FindShopsDetailsActivity.class);
						intent.putExtra("shop_id", String.valueOf(mCShopLists.get(position)
								.getShopid()));
						startActivity(intent);
					}
				});

		// This dialog is closed at the start of dispatchNetResponse for every key and response
		// code.
		showProgressDialog();
		getRCShopList();
	}


	/**
	 * 功能：获取今日推荐数据
	 */
	private void getRCShopList()
	{
		// Sends 1 and false as fixed arguments along with the current page number;
		// dispatchNetResponse handles only the FIND_MERCHANT_TYPE_1 key.
		RemoteRequestHelper.getRCShopList(this, 1, mListHelper.getPageNo(),
				false);
	}


	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String errormessage, Object response)
	{
		cancelProgressDialog();

		switch (key)
		{
		case Constant.ResponseConstant.FIND_MERCHANT_TYPE_1:
			if (responsecode.equals("500"))// 服务器返回数据
			{
				List<AppRecommendedShopEntity> tmpEntity = (List<AppRecommendedShopEntity>) response;

				// Rows are added when the list already has rows or the reply has any; e.g. an
				// empty page after earlier pages still goes to updateData, so the no-data tip
				// appears only when both are empty.
				if (mListHelper.getDatas().size() > 0
						|| (tmpEntity != null && tmpEntity.size() > 0))
				{
					// 更新数据
					mListHelper.updateData(tmpEntity);
					mEmptyLayout.dismiss();
				}
				else
				{// 当列表无数据显示“暂无数据”

					ListNoDataHelper.setRecommendShopListNoDataTips(
							mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA,
							null);
				}
			}
			else if (responsecode.equals("-2"))// 连接错误
			{
				// loadingComplate is called here and in the other failure branch, while the
				// success branch calls only updateData.
				mListHelper.loadingComplate();
				ListNoDataHelper.setRecommendShopListNoDataTips(mRefreshLayout,
						mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
			}
			else
			{
				// For any other response code with a null response, nothing changes on screen
				// beyond the dismissed dialog.
				if (response != null)
				{
					// 掉提交失败之后的处理
					mListHelper.loadingComplate();
					ListNoDataHelper.setRecommendShopListNoDataTips(
							mRefreshLayout, mEmptyLayout,
							ListNoDataHelper.EmptyDataState.NODATA, null);
				}

			}
			break;

		}
	}
}
