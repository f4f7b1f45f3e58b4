/*
 * Shows the signed-in user's purchase records requested with the value 1 in a pull-to-refresh
 * list, ten per page. Rows open a detail page, and adapter buttons add a record to the cart or
 * open a dialog for it. initWidget wires the adapter over mRecordList and triggers the first load.
 * getEndDataThread sends each request off the main thread, and dispatchNetResponse handles both
 * list replies and add-cart replies by key. Pull-down resets the shared mPage to 0, and a full
 * page of ten advances it.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShopQRecordInAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.AddCartInPadListener;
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
 * 夺宝记录进行中
 */
public class OneShoppingORecordInFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private View mView;
	private Context mContext;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.record_all_listview)
	private PullToRefreshListView recordAllListView;

	/**
	 * Exists only after a successful network check; the adapter works on this same list, so it is
	 * edited in place and then notifyDataSetChanged is called.
	 */
	private List<OneShopMyAddRecordBean> mRecordList;
	private OneShopQRecordInAdapter mQRcordInAdapter;
	/**
	 * Page index for the next request; it starts at 0 and rises only when a reply holds at least
	 * ten records.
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
		// Offline, the network error layout replaces the list and nothing further is set up or
		// requested.
		if (!enableNetwork()){
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			emptyLayout.setVisibility(View.VISIBLE);
			recordAllListView.setVisibility(View.GONE);
		}else{
			setPullToRefresh();
			mRecordList = new ArrayList<>();
			//更新数据不用重新new   只需调用adapter.notify
			mQRcordInAdapter = new OneShopQRecordInAdapter(mContext, mRecordList);
			recordAllListView.setAdapter(mQRcordInAdapter);
			recordAllListView.setOnRefreshListener(this);
			recordAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The pull-to-refresh list reports positions one higher than mRecordList
					// indices, so one is subtracted; the adapter callbacks index mRecordList
					// without this shift.
					OneShopMyAddRecordBean bean = mRecordList.get(position - 1);
					//开始详情
					Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
					intent.putExtra("id", String.valueOf(bean.prod_id));
					intent.putExtra("term_id", String.valueOf(bean.term_id));
					startActivity(intent);
				}
			});

			// The list reply closes this dialog, or it closes immediately when no user is signed
			// in.
			showProgressDialog();
			getEndDataThread();
			mQRcordInAdapter.setAddCartListener(new AddCartInPadListener() {
				@Override
				public void addListener(int position) {
					// The add-cart call runs in an AsyncTask so the network work stays off the
					// main thread; its reply arrives under ONE_SHOPPGIN_ADD_CART.
					new addPutCartThread().execute(position);
				}
			});
			//夺宝
			mQRcordInAdapter.setLookDuoBaoListener(new LookDuoBaoCallBack() {
				@Override
				public void lookDuoBaoListener(int position) {
					//点击夺宝
					OneShopMyAddRecordBean bean = mRecordList.get(position);
					LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
					// A dialog appears only for a signed-in user with a non-empty id.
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
			// The spinner and dialog are stopped before the code check, so they close whether or
			// not the request succeeded.
			recordAllListView.onRefreshComplete();
			cancelProgressDialog();
			// Only "500" is handled as success; other codes leave mRecordList untouched.
			if (responsecode.equals("500")){
				List<OneShopMyAddRecordBean> list = (List<OneShopMyAddRecordBean>) object;
				// Page 0 replaces the existing records, and later pages are appended.
				if (mPage == 0){
					mRecordList.clear();
				}
				if (list !=null){
					// A full page keeps pull-up available for the next page, while a short one
					// restricts pulling to refresh. For example, replies of 10 and then 3 leave
					// mPage at 1, the mode at start-only and 13 rows.
					if (list.size() >= 10){
						mPage++;
						recordAllListView.setMode(PullToRefreshBase.Mode.BOTH);
						
					}else{
						recordAllListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					mRecordList.addAll(list);
				}
				mQRcordInAdapter.notifyDataSetChanged();
			}
			break;
		case Constant.ResponseConstant.ONE_SHOPPGIN_ADD_CART:		//增加购物车
			// A successful add opens the cart screen; a failed one shows nothing.
			if (responsecode.equals("500")){
				//成功跳转购物车
				Intent intent = new Intent(mContext, OneShoppingShopCartActivity.class);
				mContext.startActivity(intent);
			}
			break;
		}
	}

	private void setPullToRefresh(){
		// The boolean pair selects the pull-down header with (true, false) and the pull-up footer
		// with (false, true).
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
	 * Each call starts a thread that reads mPage at run time, so callers set mPage before calling.
	 */
	private void getEndDataThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
				if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
					OneShoppingRequestHelper.getOneShoppingMyBuyList(OneShoppingORecordInFragment.this, mLoginBean.id, 1, mPage);
				}else{
					// No request is made without a user, so the spinner and dialog are stopped
					// here, through post because this runs on a background thread and views belong
					// to the main thread.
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
		// Sets the header's last-updated label to the current date and time, then reloads from
		// page 0.
		String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPage = 0;
		getEndDataThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Fetches the page that mPage points to after the last full reply.
		getEndDataThread();
	}
	//加入购物车
	private class addPutCartThread extends AsyncTask<Integer, Void, Void>
	{
		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] is the adapter position passed by the add-cart callback, used directly as
			// an index into mRecordList.
			OneShopMyAddRecordBean bean = mRecordList.get(params[0]);
			LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
				OneShoppingRequestHelper.getOneShopAddCart(OneShoppingORecordInFragment.this, mLoginBean.id, String.valueOf(bean.prod_id), bean.term_id, 10);
			}
			return null;
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
