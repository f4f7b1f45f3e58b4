/*
 * Shows the user's favourited second-hand items (collection type 7) in a pull-to-refresh list with
 * click-through to detail and long-press delete after confirmation. Unlike a user-id fallback,
 * every list or delete request first calls isLogined, which reloads the stored login and opens
 * LoginActivity when there is none, sending nothing in that case. The row to delete is found
 * through mCurrentDeletePos, so the confirm callback must set it before calling
 * deteteDataInfoThread, which queues that row in mPendingDeletes. dispatchNetResponse pops the
 * oldest queued row for each delete reply and removes it from the list only on success.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedSortListActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedListItemBean;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public class CollectUsedFragment extends BaseFragment {
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.collect_list)
	private PullToRefreshList mRefreshLayout;
	private ListHelper mListHelper;
	
	private List<UsedListItemBean> mDataList;
	private LoginBean mLoginBean;
	/**
	 * Sent as the collection type on both the list and the delete request.
	 */
	private int type = 7;
	private Dialog mComfirmDialog;
	/**
	 * Set in the confirm callback and read by deteteDataInfoThread to pick the row to queue.
	 */
	private int mCurrentDeletePos = -1;
	/**
	 * FIFO of rows with a delete request in flight, matched to delete replies in send order.
	 */
	private List<UsedListItemBean> mPendingDeletes = new ArrayList<UsedListItemBean>();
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
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		mDataList = new ArrayList<UsedListItemBean>();
		mListHelper = new ListHelper(mRefreshLayout);
		mListHelper.setHandler(mHandler);
		// Rows are separated by a gray_eb divider one density-independent pixel tall, converted to
		// pixels for the current screen.
		mListHelper.getListView().setDivider(
				new ColorDrawable(getResources().getColor(
						R.color.gray_eb)));
		mListHelper.getListView().setDividerHeight(DensityUtils.dip2px(mContext, 1.0F));
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mTitleLay.setVisibility(View.GONE);

		initView();
	}

	private void initView() {
		// 加载更多
		mListHelper
				.setOnLoadingListener(new ListHelper.OnListLoadingListener() {

					@Override
					public void onLoading() {
						getUsedListData();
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
								UsedDetailActivity.class);
						// Passes the clicked item's id as the detail id; the position indexes
						// mDataList directly.
						intent.putExtra("intent.detailId", mDataList.get(position).getId());
						mContext.startActivity(intent);
					}
				});

		mListHelper
				.getListView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						mComfirmDialog = DialogUtils.ComfirmDialog
								.collectDeleteDialog(mContext,
										new DialogCallBack() {

											@Override
											public void onCallBack() {
												// Must be set before deteteDataInfoThread runs,
												// because that method reads mDataList at this index
												// to queue the row.
												mCurrentDeletePos = position;
												// The id is turned into a String by concatenating an
												// empty string.
												deteteDataInfoThread(mDataList
														.get(position).getId()
														+ "");
												// The dialog is dismissed even when the login check
												// stopped the request.
												mComfirmDialog.dismiss();
											}
										});
						return true;
					}
				});

		mListHelper.setDatas(mDataList);
		mListHelper.setAdapter(new UsedListAdapter (mListHelper.getListView(), mDataList));
		showProgressDialog();
		// The progress dialog is closed either by dispatchNetResponse or, without a login, by
		// getDataListThread.
		refreshData();
	}
	
	
	/**
	 * 获取跳蚤市场数据 上拉加载
	 */
	private void getUsedListData() {
		getDataListThread();
	}
	
	
	/**
	 * 下拉刷新
	 */
	private void refreshData() {
		mListHelper.setPageNo(0);
		getDataListThread();
	}
	
	private void getDataListThread() {
		// No request is sent without a stored login, so the progress dialog opened in initView
		// is cancelled here.
		if (!isLogined()) {
			cancelProgressDialog();
			return;
		}
		// isLogined has just loaded mLoginBean and confirmed it is not null, so its id is used
		// directly.
		MineRemoteRequestHelper.getCollectList(this, type, mListHelper.getPageNo(), mLoginBean.id, UsedListItemBean.class);
		
	}
	
	private boolean isLogined() {
		boolean isLogin = true;
		// Rereading on every call means a login completed in LoginActivity is used on the next
		// refresh, load-more or delete.
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			// Opened on each failed check, so every refresh or load-more without a login opens the
			// login screen again.
			Intent intent = new Intent(mContext,LoginActivity.class);
			startActivity(intent);
			isLogin = false;
		}
		return isLogin;
	}
	
	private void deteteDataInfoThread(String id) {
		if (!isLogined())
			return;
		// Queued only after the login check passes, so a request that is never sent leaves no
		// entry to mismatch later replies.
		mPendingDeletes.add(mDataList.get(mCurrentDeletePos));
		MineRemoteRequestHelper.deteteCollectData(this, type, id, mLoginBean.id, UsedListItemBean.class);
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// Runs for every reply, whatever its key or code.
		cancelProgressDialog ();
		switch (key){
			case Constant.ResponseConstant.APP_COLLECT_LIST:
				if (responsecode.equals("500")) { // 请求成功
					List<UsedListItemBean> tmp = (List<UsedListItemBean>) object;
					// Example: a first load returning nothing with an empty list shows the empty
					// layout; an empty later page with rows already shown still goes to
					// updateData.
					if ((tmp != null && tmp.size() > 0) || (mDataList != null && mDataList.size() > 0)) {
						mListHelper.updateData(tmp);
					} else {
						setDataNullLay();
					}
				} else if (responsecode.equals("-2")) {
					// "-2" stops loading and shows the network-error tips.
					mListHelper.loadingComplate();
					ListNoDataHelper.setInfoListNoDataTips (mRefreshLayout,
							mEmptyLayout,
							ListNoDataHelper.EmptyDataState.NETWORK_ERROR,
							null);
				} else {
					// Other codes show the server message only when one came back.
					if (object != null){
						mListHelper.loadingComplate();
						ListNoDataHelper.setInfoListNoDataTips (mRefreshLayout,
								mEmptyLayout,
								ListNoDataHelper.EmptyDataState.NODATA,
								object.toString());
					}
				}
				break;
			case Constant.ResponseConstant.APP_COLLECT_DELETE:
				// Popped before the code is checked so the queue stays aligned even when a delete
				// fails; an empty queue yields null, which removes nothing.
				UsedListItemBean deleted = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
				if (responsecode.equals("500")){ //删除成功
					// Removes the row queued when this delete was sent (responses arrive in send
					// order), so later deletes or refreshes in between do not shift it.
					mDataList.remove(deleted);
					mListHelper.getAdapter().refresh(mDataList);
					// Deleting the last item switches to the empty layout.
					if (mDataList.size() <= 0){
						setDataNullLay();
					}
					ViewInject.toast (getString(R.string.toast_collect_delete_success));
				} else if (responsecode.equals("501")){
					// 501 and 502 share one message, and codes other than 500 to 503 show no
					// toast.
					ViewInject.toast (getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("502")){
					ViewInject.toast (getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("503")){
					ViewInject.toast (getString(R.string.exception_toast_interface_error));
				}
				break;
		}
	}

	private void setDataNullLay() {
		// Rebinds the button each time the empty layout is shown.
		ListNoDataHelper.setInfoListNoDataTips (mRefreshLayout,
				mEmptyLayout,
				ListNoDataHelper.EmptyDataState.NODATA,
				null);
		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the second-hand listing screen and finishes the host activity.
				Intent intent = new Intent(mActivity, UsedSortListActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});
	}
}
