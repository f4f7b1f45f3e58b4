/*
 * Shows the user's collected products in a pull-to-refresh list whose paging lives in ListHelper,
 * which holds the page number, calls back for refresh and load-more, and merges each page into
 * mDataList. initView registers those callbacks, the click handlers and the adapter, then requests
 * page 0. Replies for listing and for deleting both arrive in dispatchNetResponse, which picks the
 * branch by request key. Deletes are confirmed in a dialog, queued in mPendingDeletes, and applied
 * to mDataList only when the reply reports success.
 */
package com.ralnevio.wuhuashenghuoquan.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindProductListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdListBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsFragment extends BaseFragment
{
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.collect_list)
	private PullToRefreshList mRefreshLayout;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Created in initData and handed to both ListHelper and the adapter in initView, so all three
	 * see the same rows.
	 */
	private List<FindProdListBean> mDataList;

	private Dialog mComfirmDialog;
	private ListHelper mListHelper;
	/**
	 * Collect type sent with every list and delete request of this fragment; the forum fragment
	 * sends 5.
	 */
	private int type = 1;
	private int mCurrentDeletePos = -1;
	/**
	 * FIFO of rows whose delete is in flight. Each delete reply takes the oldest entry, so replies
	 * are matched to rows by the order of the requests.
	 */
	private List<FindProdListBean> mPendingDeletes = new ArrayList<>();
	private LoginBean mLoginBean;

	private Handler mHandler = new Handler();
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

		mDataList = new ArrayList<>();
		mListHelper = new ListHelper(mRefreshLayout);
		mListHelper.setHandler(mHandler);
	}

	@Override
	protected void initWidget(View parentView)
	{
		super.initWidget(parentView);
		mTitleLay.setVisibility(View.GONE);

		initView();
	}

	private void initView()
	{
		mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {
			@Override
			public void onLoading() {
				// Load-more sends whatever page number ListHelper currently holds, because this
				// class never increments it.
				getGoodListData();
			}
		});
		mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mListHelper.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FindProdListBean prodBean = mDataList.get(position);
				Intent intent = new Intent(mContext, ProdDetailsActivity.class);
				//判断是否是积分商品专区的商品
				if (prodBean.shopid.isEmpty() || (prodBean.shopid.equals("0") && prodBean.jfbuy_type==1)) {
					// The extra is set for rows with an empty shopid, or with shopid "0" and
					// jfbuy_type 1. For example, shopid "0" with jfbuy_type 2 opens the details
					// without it.
					intent.putExtra("come_in", "jifen_come");
				}
				intent.putExtra("prod_id_key", prodBean.id);
				mContext.startActivity(intent);
			}
		});

		mListHelper.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				mComfirmDialog = DialogUtils.ComfirmDialog.collectDeleteDialog(mContext, new DialogCallBack() {
					@Override
					public void onCallBack() {
						// The delete response removes this queued row, so the list may change
						// before it arrives.
						mCurrentDeletePos = position;
						// position is read at confirm time, so the row queued is whatever sits at
						// that index at that moment.
						mPendingDeletes.add(mDataList.get(position));
						// Parsing and concatenating turns the id back into a string, so it must be
						// a decimal integer or parseInt throws NumberFormatException. For example,
						// "007" is sent as "7".
						deteteDataInfoThread("" + Integer.parseInt(mDataList.get(position).id), position);
					}
				});
				return true;
			}
		});

		mListHelper.setDatas(mDataList);
		// The adapter gets the same mDataList that was passed to setDatas just before.
		mListHelper.setAdapter(new FindProductListAdapter(mContext, mListHelper.getListView(), mDataList, 2, 0));

		// The first reply in dispatchNetResponse dismisses this dialog.
		showProgressDialog();
		// 首次显示
		refreshData();
	}

	private void refreshData()
	{
		// A refresh resets ListHelper's page to 0 before requesting.
		mListHelper.setPageNo(0);
		getDataListThread();
	}

	private void getGoodListData()
	{
		getDataListThread();
	}

	private void getDataListThread()
	{
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		// The page number comes from ListHelper, which holds the only paging state.
		MineRemoteRequestHelper.getCollectList(CollectGoodsFragment.this, type, mListHelper.getPageNo(), userId, FindProdListBean.class);
	}

	private void deteteDataInfoThread(String id, int pos)
	{
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		// pos is not sent. The reply is matched to its row through mPendingDeletes.
		MineRemoteRequestHelper.deteteCollectData(CollectGoodsFragment.this, type, id, userId, FindProdListBean.class);
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object)
	{
		// Every reply hides the progress dialog, delete replies included.
		cancelProgressDialog();

		switch (key) {
			case Constant.ResponseConstant.APP_COLLECT_LIST:
				Log.i("info","responseCode"+responsecode);
				if (responsecode.equals("500")) {
					List<YellowPageBean> tmp = (List<YellowPageBean>) object;
					//放置无数据的布局
					if ((tmp==null || tmp.size()<=0) && (mDataList==null||mDataList.size()<=0))
					{
						// The empty layout appears only when the reply and the shown list are both
						// empty.
						setDataNullLay();
					}else{
						// ListHelper receives the page and works on the mDataList it was given in
						// initView.
						mListHelper.updateData(tmp);
					}

				} else {
					// "-2" shows the network-error tips. Another failure with a non-null object
					// shows that object's text as the no-data message, and a null object changes
					// nothing.
					if(responsecode.equals("-2"))
					{
						mListHelper.loadingComplate();
						ListNoDataHelper.setCollectGoodListNoDataTips(mRefreshLayout, mEmptyLayout
								,ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
					}else if(object!=null){
						mListHelper.loadingComplate();
						ListNoDataHelper.setCollectGoodListNoDataTips(mRefreshLayout, mEmptyLayout
								,ListNoDataHelper.EmptyDataState.NODATA, object.toString());
					}
				}
				break;
			case Constant.ResponseConstant.APP_COLLECT_DELETE:
				// The row is taken off the queue before the code is checked, so failed deletes
				// also leave the queue. It is null when nothing is queued.
				FindProdListBean deleted = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
				if (responsecode.equals("500")) {
					// The row is removed by equality rather than by index, so rows shifted since
					// the confirm do not change which row goes.
					mDataList.remove(deleted);
					// The adapter is reached through ListHelper, since this class keeps no
					// reference to it.
					mListHelper.getAdapter().refresh(mDataList);
					if (mDataList.size()<=0)
					{
						// Deleting the last row switches the view to the empty layout.
						setDataNullLay();
					}
					ViewInject.toast(getString(R.string.toast_collect_delete_success));
				} else if (responsecode.equals("501")) {
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
				} else if(responsecode.equals("502")) {
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_502_fail));
				} else if(responsecode.equals("503")) {
					ViewInject.toast(getString(R.string.exception_toast_interface_error));
				}
				break;
			default:
				break;
		}
	}

	private void setDataNullLay()
	{
		ListNoDataHelper.setCollectGoodListNoDataTips(mRefreshLayout, mEmptyLayout
				,ListNoDataHelper.EmptyDataState.NODATA, null);
		// The empty layout's button sends MainActivity's (global) broadcast with a show-type extra and then closes
		// the hosting activity.
		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("csl.shortcuts.find.jump.broadcast");
				intent.putExtra("intent.showtype", "0");
				mContext.sendBroadcast(intent);
				mActivity.finish();
			}
		});
	}
}
