/*
 * Shows the logged-in user's saved yellow-page shops as a paged pull-to-refresh list and lets them
 * open or delete an entry. initData creates the ListHelper and the shared list, and initView (run
 * from initWidget) needs that helper, so initData must run first. List and delete requests go
 * through MineRemoteRequestHelper with this fragment as receiver, and their results come back to
 * dispatchNetResponse, keyed by request constant. Deletes are queued in mPendingDeletes when sent
 * and dequeued in order as their responses arrive.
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
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageMainActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.YellowPageAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的模块黄页收藏列表Fragment
 */
public class CollectYellowPageFragment extends BaseFragment {
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.collect_list)
	private PullToRefreshList mRefreshLayout;
	/**
	 * The same value goes with both the list request and the delete request, so both address the
	 * same collection.
	 */
	private int type = 2;//我的模块：黄页-》收藏列表
	private Dialog mComfirmDialog;
	
	private ListHelper mListHelper;//list辅助类
	private LoginBean mLoginBean;
	private List<YellowPageBean> mDataList;
	//当前删除的position
	private int mCurrentDeletePos = -1;
	/**
	 * A FIFO of rows whose delete request is in flight. Each confirmed delete appends a row, and
	 * each delete response removes the head, whatever its result code.
	 */
	private List<YellowPageBean> mPendingDeletes = new ArrayList<YellowPageBean>();
	private Handler mHandler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// This can be null when no user is stored; the requests then fall back to user id "0".
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mDataList = new ArrayList<YellowPageBean>();
		mListHelper = new ListHelper(mRefreshLayout);
		mListHelper.setHandler(mHandler);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mTitleLay.setVisibility(View.GONE);
		initView();
	}
	
	/**
	 * The listeners are wired before the first refresh. The same mDataList instance goes to
	 * ListHelper and to the adapter, and the click handlers index into it by position.
	 */
	private void initView() {
		mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {
			@Override
			public void onLoading() {
				getYelloPageListData();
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到详情页面
				Intent intent = new Intent(mContext, YellowPageDetailActivity.class);
				// The shop id is turned into a String by concatenation, because the detail
				// activity is given a String extra.
				intent.putExtra("shop_id", (mDataList.get(position)).getShopid()+"");
				mActivity.startActivity(intent);
			}
		});
		mListHelper.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The callback captures the pressed position. It reads mComfirmDialog only when
				// the user confirms, and by then the field holds the dialog returned here.
				mComfirmDialog = DialogUtils.ComfirmDialog.collectDeleteDialog(mContext, new DialogCallBack() {
					@Override
					public void onCallBack() {
						mCurrentDeletePos = position;
						mPendingDeletes.add(mDataList.get(position));//先保存当前删除的条目，删除成功后据此移除
						deteteDataInfoThread(mDataList.get(position).getShopid()+"", position);
						mComfirmDialog.dismiss();
					}
				});
				// Returning true consumes the long press, so onItemClick does not also open the
				// detail page.
				return true;
			}
		});

		mListHelper.setDatas(mDataList);
		mListHelper.setAdapter(new YellowPageAdapter(mContext, mListHelper.getListView(), mDataList));
		showProgressDialog();
		refreshData();
	}

	private void refreshData() {
		// Paging (getYelloPageListData) keeps whatever page number ListHelper holds. Only a
		// refresh resets it, so the next request fetches the first page again.
		mListHelper.setPageNo(0);//重新加载数据需要把页码置为0
		getDataListThread();
	}


	private void getYelloPageListData() {
		getDataListThread();
	}
	
	private void getDataListThread(){
		// "0" is used when there is no login bean or its id is empty.
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		//请求我的模块/收藏列表
		MineRemoteRequestHelper.getCollectList(this,type,mListHelper.getPageNo(),userId,YellowPageBean.class);
	}

	private void deteteDataInfoThread(String id,int position){
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		//请求我的模块/删除 黄页收藏
		MineRemoteRequestHelper.deteteCollectData(this,type,id,userId,YellowPageBean.class);
	}


	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		// The progress dialog is cancelled for every response, including delete responses.
		cancelProgressDialog();
		switch (key) {
			case Constant.ResponseConstant.APP_COLLECT_LIST://我的模块/收藏列表
				if(responsecode.equals("500")){
					List<YellowPageBean> tmp = (List<YellowPageBean>) object;
					// A page is handed to updateData whenever either the new page or the existing
					// rows are non-empty. For example, a later page with 0 items while 10 rows are
					// shown still goes to updateData. The empty layout appears only when both are
					// empty.
					if((tmp != null && tmp.size() > 0)
							|| (mDataList != null && mDataList.size() > 0)){
						mListHelper.updateData(tmp);
					}else{
						//设置提示为空的样式
						setDataNullLay();
					}
				} else if (responsecode.equals("-2")){
					mListHelper.loadingComplate();
					ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout,mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR,null);
				} else {
					// A null object leaves the list and empty layout untouched here.
					if (object != null) {
						mListHelper.loadingComplate();
						ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, object.toString());
					}
				}
			break;
			case Constant.ResponseConstant.APP_COLLECT_DELETE://我的模块/删除 黄页收藏
				// Success removes the row queued when this delete was sent (responses arrive in
				// send order), so the list may be reordered or reloaded while it is pending.
				YellowPageBean deleted = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
				// The head is dequeued before the code is checked, so a failed delete still uses
				// up its queue entry and later responses stay matched to their requests. When the
				// queue is empty, deleted is null and the remove below finds no row unless the
				// list holds a null.
				if(responsecode.equals("500")){
					//删除之后需要把对应的条目从list中删除掉并刷新，然后吐司；操作成功
					mDataList.remove(deleted);
					mListHelper.getAdapter().refresh(mDataList);
					// Removing the last row switches the screen to the empty layout.
					if(mDataList.size() <= 0){
						//设置提示为空的样式
						setDataNullLay();
					}
					ViewInject.toast(getString(R.string.toast_collect_delete_success));
				} else if (responsecode.equals("501")){
					// 501 and 502 show the same message. Codes other than 500 to 503 show no
					// toast.
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("502")){
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("503")){
					ViewInject.toast(getString(R.string.exception_toast_interface_error));
				}
			break;
		}
	}
	
	/**
	 * Shows the empty-state layout and makes its button open the yellow-page main screen. The
	 * button also finishes the host activity, so Back does not return to this empty list.
	 */
	private void setDataNullLay(){
		//设置提示为空的样式
		ListNoDataHelper.setCollectYellowPageListNoDataTips(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA,null);

		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到黄页主页
				Intent intent = new Intent(mActivity,YellowPageMainActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});
	}

}
