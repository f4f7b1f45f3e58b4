/*
 * Shows the signed-in user's favourited merchants in a pull-to-refresh list, fetched page by page
 * through the collect-list request with type 4, and lets a long-press remove an entry after a
 * confirm dialog. Refresh resets the helper's page to 0 before requesting, while load-more sends
 * whatever page the helper holds, and both replies arrive in dispatchNetResponse under
 * APP_COLLECT_LIST. A confirmed delete queues its row in mPendingDeletes, and the
 * APP_COLLECT_DELETE reply pops the oldest queued row, dropping it from the list only on success.
 * Without a stored login every request goes out with user id "0".
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindMerchantListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindMerchantBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏--商家列表
 */
public class CollectShopFragment extends BaseFragment {
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.collect_list)
	private PullToRefreshList mRefreshLayout;
	/**
	 * Built in initData around mRefreshLayout; holds the page number, the shared data list and the
	 * adapter, and drives loading and refresh callbacks.
	 */
	private ListHelper mListHelper;

	private int mPage = 0;
	private List<FindMerchantBean> mDataList;
	private int mDataListSize = 0;
	private LoginBean mLoginBean;
	/**
	 * Sent as the collection type on both the list and the delete request, so both act on the same
	 * category.
	 */
	private int type = 4;
	private Dialog mComfirmDialog;
	private int mCurrentDeletePos = -1;
	/**
	 * FIFO of rows whose delete request is still in flight: appended in the confirm callback, head
	 * removed in dispatchNetResponse.
	 */
	private List<FindMerchantBean> mPendingDeletes = new ArrayList<FindMerchantBean>();
	/**
	 * Created with the fragment and handed to ListHelper.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container,
				false);
	}

	@Override
	protected void initData() {
		super.initData();
		// May be null when nobody has logged in; the request methods then fall back to user id
		// "0".
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		// initView uses mDataList and mListHelper, so both must exist before initWidget runs.
		mDataList = new ArrayList<FindMerchantBean>();
		mListHelper = new ListHelper(mRefreshLayout);
		mListHelper.setHandler(mHandler);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The shared list layout's own title bar is hidden in this fragment.
		mTitleLay.setVisibility(View.GONE);

		initView();
	}

	private void initView() {
		// 加载更多
		mListHelper
				.setOnLoadingListener(new ListHelper.OnListLoadingListener() {

					@Override
					public void onLoading() {
						getShopListData();
					}
				});
		// 刷新
		mListHelper
				.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {

					@Override
					public void onRefresh() {
						refreshData();
					}
				});
		mListHelper
				.getListView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						Intent intent = new Intent(mContext,
								FindShopsDetailsActivity.class);
						// Indexes mDataList by the clicked position and passes that merchant's
						// shopid as the detail id.
						intent.putExtra("intent.detailId", mDataList.get(position).shopid);
						mContext.startActivity(intent);
					}
				});

		mListHelper
				.getListView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {

						// Nothing is deleted on long-press itself, only when the dialog's callback
						// fires; returning true consumes the long-press so no item click follows.
						mComfirmDialog = DialogUtils.ComfirmDialog
								.collectDeleteDialog(mContext,
										new DialogCallBack() {

											@Override
											public void onCallBack() {
												// The row is queued before the request goes out
												// because dispatchNetResponse receives only the
												// key and payload, not which row was deleted.
												mCurrentDeletePos = position;
												mPendingDeletes.add(mDataList.get(position));
												deteteDataInfoThread(mDataList
																.get(position).shopid,
														position);
											}
										});
						return true;
					}
				});

		// The same mDataList instance is given to the helper and the adapter, so updates through
		// the helper show up in the adapter.
		mListHelper.setDatas(mDataList);
		mListHelper.setAdapter(new FindMerchantListAdapter(mContext, mListHelper.getListView(), mDataList));
		// The progress dialog opened here is closed by cancelProgressDialog at the top of
		// dispatchNetResponse once the first reply arrives.
		showProgressDialog();
		refreshData();
	}


	/**
	 * 获取收藏商家数据 上拉加载
	 */
	private void getShopListData() {
		getDataListThread();
	}


	/**
	 * 下拉刷新
	 */
	private void refreshData() {
		// Page 0 makes the next request reload the first page instead of appending to the current
		// one.
		mListHelper.setPageNo(0);
		getDataListThread();
	}

	private void getDataListThread() {
		// Falls back to "0" when there is no login or its id is empty.
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		MineRemoteRequestHelper.getCollectList(this, type, mListHelper.getPageNo(), userId,FindMerchantBean.class);
	}

	private void deteteDataInfoThread(String id, int position) {
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		MineRemoteRequestHelper.deteteCollectData(this, type, id, userId, FindMerchantBean.class);
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// Runs for every reply, whatever its key or code.
		cancelProgressDialog();
		//刷新列表
		switch (key) {
			case Constant.ResponseConstant.APP_COLLECT_LIST:
				// "500" is the success code for this request.
				if (responsecode.equals("500")) { //请求成功
					List<FindMerchantBean> tmp = (List<FindMerchantBean>) object;
					// Example: a first load returning nothing while mDataList is empty shows the
					// empty layout; a later page returning nothing while rows are already shown
					// still goes to updateData, so the rows stay and loading can finish.
					if ((tmp != null && tmp.size() > 0) || (mDataList != null && mDataList.size() > 0)) {
						mListHelper.updateData(tmp);
					} else {
						setDataNullLay();
					}

				} else if (responsecode.equals("-2")) {
					// "-2" stops the loading indicator and shows the network-error tips over the
					// list.
					mListHelper.loadingComplate();
					ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout,
							mEmptyLayout,
							ListNoDataHelper.EmptyDataState.NETWORK_ERROR,
							null);
				} else {
					// Any other code shows the server's message as no-data tips; with a null
					// object no UI change is made here.
					if (object != null) {
						mListHelper.loadingComplate();
						ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout,
								mEmptyLayout,
								ListNoDataHelper.EmptyDataState.NODATA,
								object.toString());
					}
				}
				break;
			case Constant.ResponseConstant.APP_COLLECT_DELETE:
				// The head is popped before the code is checked, so failed replies also use up
				// their entry and the queue stays matched to later replies; with an empty queue
				// remove(null) leaves the list unchanged.
				FindMerchantBean deleted = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
				if (responsecode.equals("500")) { //删除成功
					// Removes the row queued when this delete was sent (responses arrive in send
					// order), so later deletes or refreshes in between do not shift it.
					mDataList.remove(deleted);
					mListHelper.getAdapter().refresh(mDataList);
					// Deleting the last row switches to the empty layout.
					if (mDataList.size() <= 0) {
						setDataNullLay();
					}
					// 501 and 502 both show the same failure message; codes other than 500 to 503
					// show nothing.
					ViewInject.toast(getString(R.string.toast_collect_delete_success));
				} else if (responsecode.equals("501")) {
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("502")) {
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("503")) {
					ViewInject.toast(getString(R.string.exception_toast_interface_error));
				}
				break;
		}
	}

	private void setDataNullLay() {
		// Shows the no-data tips over the list and wires the empty layout's button.
		ListNoDataHelper.setCollectShopListNoDataTips(mRefreshLayout,
				mEmptyLayout,
				ListNoDataHelper.EmptyDataState.NODATA,
				null);
		// Set again each time the empty layout is shown. It sends MainActivity's (global) broadcast with showtype
		// "1" and finishes the host activity.
		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("csl.shortcuts.find.jump.broadcast");
				intent.putExtra ("intent.showtype", "1");
				mContext.sendBroadcast(intent);
				mActivity.finish ();
			}
		});
	}
}
