/*
 * Shows the signed-in user's purchase records in a pull-to-refresh list, ten per page, where
 * tapping a row opens its detail page and adapter buttons either add the record to the cart or
 * open a dialog for it. initWidget builds the adapter over mRecordList and starts the first load.
 * getEndDataThread sends the request off the main thread, and dispatchNetResponse takes the reply
 * by its response key, fills mRecordList and sets which pull directions are allowed. mPage is
 * shared by these steps: pull-down resets it to 0, and only a full page moves it forward.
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
import com.ralnevio.wuhuashenghuoquan.adapter.OneShopQRecordAllAdapter;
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
 * 夺宝记录所有记录
 *
 */
public class OneShoppingORecordAllFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private View mView;
	private Context mContext;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.record_all_listview)
	private PullToRefreshListView recordAllListView;
	
	/**
	 * Created only when the network is available; the adapter holds this same list, so it is
	 * changed in place and then followed by notifyDataSetChanged.
	 */
	private List<OneShopMyAddRecordBean> mRecordList;
	private OneShopQRecordAllAdapter mQRcordAllAdapter;
	/**
	 * Page index sent with the next list request; it starts at 0, pull-down resets it to 0, and it
	 * grows by one only when a reply brings at least ten records.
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
		// Without a network the empty layout shows its network error, and no adapter, listener or
		// request is set up.
		if (!enableNetwork()){
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			emptyLayout.setVisibility(View.VISIBLE);
			recordAllListView.setVisibility(View.GONE);
		}else{
			mRecordList = new ArrayList<>();
			//更新数据不用重新new   只需调用adapter.notify
			mQRcordAllAdapter = new OneShopQRecordAllAdapter(mContext, mRecordList);
			recordAllListView.setAdapter(mQRcordAllAdapter);
			recordAllListView.setOnRefreshListener(this);

			recordAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions from the pull-to-refresh list run one ahead of mRecordList
					// indices, so one is subtracted; the adapter callbacks below index mRecordList
					// directly.
					OneShopMyAddRecordBean bean = mRecordList.get(position - 1);
					//开始详情
					Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
					intent.putExtra("id", String.valueOf(bean.prod_id));
					intent.putExtra("term_id", String.valueOf(bean.term_id));
					startActivity(intent);
				}
			});
			// The dialog closes when the list reply arrives, or at once if no user is signed in.
			showProgressDialog();
			setPullToRefresh();
			getEndDataThread();
			//加入购物车
			mQRcordAllAdapter.setAddCartListener(new AddCartInPadListener() {
				@Override
				public void addListener(int position) {
					// The add-cart request runs in an AsyncTask to keep the network call off the
					// main thread; its reply comes back under ONE_SHOPPGIN_ADD_CART.
					new addPutCartThread().execute(position);
				}
			});
			//夺宝
			mQRcordAllAdapter.setLookDuoBaoListener(new LookDuoBaoCallBack() {
				@Override
				public void lookDuoBaoListener(int position) {
					//点击夺宝
					OneShopMyAddRecordBean bean = mRecordList.get(position);
					// The dialog opens only for a signed-in user with a non-empty id; otherwise
					// the tap does nothing.
					LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
					if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
						LookDuoBaoDialog dbDialog = new LookDuoBaoDialog(mContext, mLoginBean.id, bean.prod_id, bean.term_id);
						dbDialog.show();
					}
				}
			});
		}
	}

	private void setPullToRefresh(){
		// The flags choose the layout: (true, false) is the header shown on pull-down, and (false,
		// true) is the footer shown on pull-up.
		ILoadingLayout startLabels = recordAllListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新中...");// 刷新时
		startLabels.setReleaseLabel("释放即可刷新");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = recordAllListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("拼命加载中...");// 刷新时
		endLabels.setReleaseLabel("释放即可加载更多");// 上拉达到一定距离时，显示的提示
	}



	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_MY_BUY_LIST:		//我的记录
			// The spinner and dialog are stopped before the code check, so they also close when
			// the request fails.
			recordAllListView.onRefreshComplete();
			cancelProgressDialog();
			// Only "500" counts as success here; any other code leaves the list unchanged.
			if (responsecode.equals("500")){
				List<OneShopMyAddRecordBean> list = (List<OneShopMyAddRecordBean>) object;
				// A page-0 reply replaces the list, which is how pull-down drops old records;
				// later pages append.
				if (mPage == 0){
					mRecordList.clear();
				}
				if (list !=null){
					// A full page of ten turns on pull-up for the next page, and a shorter page
					// turns it off. For example, a first reply of 10 sets mPage to 1 and the mode
					// to BOTH; a pull-up reply of 4 leaves mPage at 1, sets start-only, and the
					// list then holds 14.
					if (list.size() >= 10){
						mPage++;
						recordAllListView.setMode(PullToRefreshBase.Mode.BOTH);
						
					}else{
						recordAllListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					mRecordList.addAll(list);
				}
				mQRcordAllAdapter.notifyDataSetChanged();
			}
			break;
		case Constant.ResponseConstant.ONE_SHOPPGIN_ADD_CART:		//增加购物车
			// On success the cart screen opens; on failure nothing is shown.
			if (responsecode.equals("500")){
				//成功跳转购物车
				Intent intent = new Intent(mContext, OneShoppingShopCartActivity.class);
				mContext.startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Each call starts a new thread that reads mPage when it runs, so callers set mPage first. The
	 * value 0 is sent here, while the other record fragments send 1 and 2.
	 */
	private void getEndDataThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
				if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
					OneShoppingRequestHelper.getOneShoppingMyBuyList(OneShoppingORecordAllFragment.this, mLoginBean.id, 0, mPage);
				}else{
					// With no signed-in user no reply will come, so the spinner and dialog are
					// closed here; post runs this on the main thread, because views must not be
					// touched from this background thread.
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
		// Stamps the header with the current date and time before reloading from page 0.
		String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPage = 0;
		getEndDataThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// mPage keeps the value the last full reply gave it, so this fetches the next page.
		getEndDataThread();
	}
	//加入购物车
	private class addPutCartThread extends AsyncTask<Integer, Void, Void>{
		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] is the adapter position of the tapped record, used directly as an index
			// into mRecordList.
			OneShopMyAddRecordBean bean = mRecordList.get(params[0]);
			LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
				OneShoppingRequestHelper.getOneShopAddCart(OneShoppingORecordAllFragment.this, mLoginBean.id, String.valueOf(bean.prod_id), bean.term_id, 10);
			}
			return null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
