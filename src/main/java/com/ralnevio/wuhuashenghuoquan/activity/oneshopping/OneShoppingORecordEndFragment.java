/*
 * Shows the signed-in user's purchase records requested with the value 2 in a pull-to-refresh
 * list, ten per page. Tapping a row opens its detail page, and an adapter button opens a dialog
 * for that record. initWidget builds the adapter over mRecordList and starts the first load.
 * getEndDataThread sends the request off the main thread, and dispatchNetResponse takes the reply,
 * fills mRecordList and sets which pull directions are allowed. mPage links these steps: pull-down
 * resets it to 0, and only a full page of ten moves it forward.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShopQRecordEndAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.LookDuoBaoCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.dialog.LookDuoBaoDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝记录 已经完成
 *
 */
public class OneShoppingORecordEndFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private View mView;
	private Context mContext;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.record_all_listview)
	private PullToRefreshListView recordAllListView;

	/**
	 * Created only when online; the adapter shares this list, so updates happen in place followed
	 * by notifyDataSetChanged.
	 */
	private List<OneShopMyAddRecordBean> mRecordList;
	private OneShopQRecordEndAdapter mRecordEndAdapter;
	/**
	 * Next page to request; reset to 0 by pull-down and advanced only after a reply of ten or more
	 * records.
	 */
	private int mPage = 0;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.oneshop_orderrecord_all, container, false);
		mContext = mView.getContext();
		return mView;
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// With no network only the error layout is shown, and no list setup or request takes
		// place.
		if (!enableNetwork()){
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			emptyLayout.setVisibility(View.VISIBLE);
			recordAllListView.setVisibility(View.GONE);
		}else{
			mRecordList = new ArrayList<>();
			//更新数据不用重新new   只需调用adapter.notify
			mRecordEndAdapter = new OneShopQRecordEndAdapter(mContext, mRecordList);
			recordAllListView.setAdapter(mRecordEndAdapter);
			recordAllListView.setOnRefreshListener(this);

			recordAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List positions are one ahead of mRecordList indices, hence the subtraction;
					// the dialog callback below uses the index as given.
					OneShopMyAddRecordBean bean = mRecordList.get(position - 1);
					//开始详情
					Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
					intent.putExtra("id", String.valueOf(bean.prod_id));
					intent.putExtra("term_id", String.valueOf(bean.term_id));
					startActivity(intent);
				}
			});



			// The dialog is dismissed by the list reply, or straight away when no user is signed
			// in.
			showProgressDialog();
			setPullToRefresh();
			getEndDataThread();
			
			mRecordEndAdapter.setLookDuoBaoListener(new LookDuoBaoCallBack() {
				
				@Override
				public void lookDuoBaoListener(int position) {
					OneShopMyAddRecordBean bean = mRecordList.get(position);
					// Requires a signed-in user with a non-empty id; otherwise the tap has no
					// effect.
					LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
					if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
						LookDuoBaoDialog dbDialog = new LookDuoBaoDialog(mContext, mLoginBean.id, bean.prod_id, bean.term_id);
						dbDialog.show();
					}
				}
			});
		}
	}
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_MY_BUY_LIST:
			// Stopped before the code check so the spinner and dialog close on failure as well.
			recordAllListView.onRefreshComplete();
			cancelProgressDialog();
			if (responsecode.equals("500")){
				List<OneShopMyAddRecordBean> list = (List<OneShopMyAddRecordBean>) object;
				// A reply for page 0 replaces the records, and later pages append to them.
				if (mPage == 0){
					mRecordList.clear();
				}
				if (list !=null){
					// Ten or more records enable pull-up for the following page, and fewer disable
					// it. For example, replies of 10 then 7 give mPage 1, start-only mode and 17
					// rows.
					if (list.size() >= 10){
						mPage++;
						recordAllListView.setMode(PullToRefreshBase.Mode.BOTH);
						
					}else{
						recordAllListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					mRecordList.addAll(list);
				}
				mRecordEndAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void setPullToRefresh(){
		// (true, false) targets the pull-down header and (false, true) the pull-up footer.
		ILoadingLayout startLabels = recordAllListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新中...");// 刷新时
		startLabels.setReleaseLabel("释放即可刷新");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = recordAllListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("拼命加载中...");// 刷新时
		endLabels.setReleaseLabel("释放即可加载更多");// 上拉达到一定距离时，显示的提示
	}
	
	/**
	 * A new thread per call reads mPage when it runs, so callers must update mPage before calling.
	 */
	private void getEndDataThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
				if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
					OneShoppingRequestHelper.getOneShoppingMyBuyList(OneShoppingORecordEndFragment.this, mLoginBean.id, 2, mPage);
				}else{
					// No request is sent without a user, so the spinner and dialog are closed
					// here, posted to the main thread because this code runs on a background
					// thread.
					recordAllListView.post(new Runnable() {
						@Override
						public void run() {
							recordAllListView.onRefreshComplete();
							cancelProgressDialog();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the refresh time as the last update, then reloads from page 0.
		String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPage = 0;
		getEndDataThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page that mPage points to after the last full reply.
		getEndDataThread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
