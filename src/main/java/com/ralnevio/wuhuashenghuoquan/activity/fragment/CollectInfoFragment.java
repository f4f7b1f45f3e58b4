/*
 * Shows the signed-in user's collected news items in a pull-to-refresh list. A tap opens the
 * item's details, and a confirmed long press deletes it. initData must run before initWidget,
 * which wires the listeners and starts the first page load. Requests go through isLogined, which
 * reloads the stored login and sends the user to the login screen when it is absent. Each delete
 * request queues the row's bean object in mPendingDeletes, and each delete reply dequeues one bean
 * and, on success, removes that object from mDataList.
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
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsLocalActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.NewsInfoAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.NewsBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectInfoFragment extends BaseFragment {
	@BindView(id = R.id.public_title_bar)
    private RelativeLayout mTitleLay;
	@BindView(id = R.id.collect_list)
    private PullToRefreshList mRefreshLayout;
	@BindView(id=R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private ListHelper mListHelper;
	private List<NewsBean> mDataList;
	private LoginBean mLoginBean;
	/**
	 * List and delete requests both send this value, so they always carry the same collect type.
	 */
	private int type = 3;
    private Dialog mComfirmDialog;
    /**
     * deteteDataInfoThread reads this index to pick the bean to queue, so it must be set before
     * that call.
     */
    private int mCurrentDeletePos = -1;
    /**
     * A first-in, first-out queue holding the very bean objects stored in mDataList, one per
     * delete request sent.
     */
    private List<NewsBean> mPendingDeletes = new ArrayList<NewsBean>();
    private Handler mHandler=new Handler();
	
    @Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// This may be null here; isLogined re-reads it before every request.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	    mDataList = new ArrayList<NewsBean>();
	    mListHelper=new ListHelper(mRefreshLayout);
	    mListHelper.setHandler(mHandler);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mTitleLay.setVisibility(View.GONE);
		
		initView();
	}
	
	private void initView(){	    
	    mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener(){
			@Override
			public void onLoading() {
				getNewsListData();
			}
        });
	    
	    mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener(){
			@Override
			public void onRefresh() {
				refreshData();
			}
        });
	    mListHelper.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext,NewsdetailsActivity.class);
			    intent.putExtra("values", mDataList.get(position).getId());
			    // The cast throws ClassCastException unless the bean implements Serializable.
			    intent.putExtra("news", (Serializable) mDataList.get(position));
			    mContext.startActivity(intent);
			}
		});
	    
	    mListHelper.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	     @Override
	     public boolean onItemLongClick(AdapterView<?> parent, View view,final int position,
	     long id) {
	      mComfirmDialog=DialogUtils.ComfirmDialog.collectDeleteDialog(mContext, new DialogCallBack() {
	       @Override
	       public void onCallBack() {
	        // The row at the captured position is queued when the request is sent, so the delete
	        // response removes that row even if the list changes before it arrives.
	        mCurrentDeletePos = position;
	        deteteDataInfoThread(mDataList.get(position).getId()+"");
	        mComfirmDialog.dismiss();
	       }
	      });
	      return true;
	     }
        });
	    mListHelper.setDatas(mDataList);
	    // NewsInfoAdapter shares mDataList with ListHelper, so in-place changes reach the list
	    // view after refresh.
	    mListHelper.setAdapter(new NewsInfoAdapter(mContext, mListHelper.getListView(), mDataList));
	    showProgressDialog();
	    refreshData();
	}
	
	private void getNewsListData(){
		getDataListThread();
	}
	
	private void refreshData() {
		// Page 0 restarts paging, whereas onLoading requests whatever page ListHelper currently
		// holds.
		mListHelper.setPageNo(0);
		getDataListThread();
	}
	
	private void getDataListThread() {
		if (isLogined()) {
			MineRemoteRequestHelper.getCollectList(this, type,mListHelper.getPageNo(), mLoginBean.id,NewsBean.class);
		}
	}
	
	private boolean isLogined(){
    	boolean isLogined = true;
    	mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    	
    	if(mLoginBean == null){
    		isLogined = false;
    		// No request will follow to cancel the dialog, so it is cancelled here.
    		cancelProgressDialog();
    		Intent intent = new Intent(mContext,LoginActivity.class);
    		startActivity(intent);
    	}
    	return isLogined;
    }
	
	private void deteteDataInfoThread(String dataId) {
		if (isLogined()) {
			// The bean is taken by index rather than looked up by dataId. Both still come from the
			// same row, because the caller sets the index and then passes that row's id.
			mPendingDeletes.add(mDataList.get(mCurrentDeletePos));
			MineRemoteRequestHelper.deteteCollectData(this,type,dataId, mLoginBean.id,NewsBean.class);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dispatchNetResponse(String responseCode, int actionId,
			String stringResult, Object result) {
		// Every reply, for any action, ends the progress dialog.
		cancelProgressDialog();
		switch (actionId) {
		// collect list loaded
		case Constant.ResponseConstant.APP_COLLECT_LIST:
			if (responseCode.equals("500")) {
				List<NewsBean> dataList = (List<NewsBean>) result;
				// Example: an empty later page with rows already shown still goes to updateData;
				// only when both lists are empty does the empty layout appear.
				if((dataList != null && dataList.size() > 0) || (mDataList != null && mDataList.size() > 0)){
					mListHelper.updateData(dataList);
				}else{
					setDataNullLay();
				}
			}else if(responseCode.equals("-2")){
				mListHelper.loadingComplate();
				ListNoDataHelper.setInfoListNoDataTips(mRefreshLayout, mEmptyLayout,ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);		
			} else if (result != null) {
				mListHelper.loadingComplate();
				ListNoDataHelper.setInfoListNoDataTips(mRefreshLayout, mEmptyLayout,ListNoDataHelper.EmptyDataState.NODATA,result.toString());	
			}
			break;

		// collect entry deleted
		case Constant.ResponseConstant.APP_COLLECT_DELETE:
			// The bean is dequeued before the code is checked. Example: beans A then B are sent;
			// the first reply fails and consumes A, so the second reply's success removes B.
			NewsBean deleted = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
			if (responseCode.equals("500")) {
			    // List.remove(Object) drops the first element equal to the queued bean. That bean
			    // is the same object taken from mDataList, so it matches even if the rows have
			    // shifted since the request was sent.
			    mDataList.remove(deleted);
			    mListHelper.getAdapter().refresh(mDataList);
			    if(mDataList.size()<=0){
			    	setDataNullLay();
			    }
			    ViewInject.toast(getString(R.string.toast_collect_delete_success));
			}else if(responseCode.equals("501")){
			    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
			}else if(responseCode.equals("502")){
			    ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
			}else if(responseCode.equals("503")){
			    ViewInject.toast(getString(R.string.exception_toast_interface_error));
			}
			break;

		default:
			break;
		}
	}
	
	private void setDataNullLay(){
		ListNoDataHelper.setInfoListNoDataTips(mRefreshLayout,mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA ,null);	
		// setOnClickListener replaces any earlier listener. The button opens the local news screen
		// and finishes the hosting activity.
		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity,NewsLocalActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});
	}
}
