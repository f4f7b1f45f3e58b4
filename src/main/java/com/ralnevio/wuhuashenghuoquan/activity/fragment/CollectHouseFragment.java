/*
 * Shows the signed-in user's collected house listings in a pull-to-refresh list. A tap opens the
 * listing's detail screen, and a confirmed long press deletes it. initData must run before
 * initWidget, because initWidget wires the listeners to the ListHelper and data list that initData
 * builds, then starts the first load. List and delete requests go through isLogined, which reloads
 * the stored login and opens the login screen when there is none. Replies arrive in
 * dispatchNetResponse keyed by action id: list replies feed ListHelper, and each delete reply
 * takes the oldest id queued in mPendingDeleteIds to find the row to drop.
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
import com.ralnevio.wuhuashenghuoquan.activity.HouseDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseListItemBean;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public class CollectHouseFragment extends BaseFragment {
	@BindView(id = R.id.public_title_bar)
    private RelativeLayout mTitleLay;
	@BindView(id = R.id.collect_list)
    private PullToRefreshList mRefreshLayout;
	@BindView(id=R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	private ListHelper mListHelper;
	private List<HouseListItemBean> mDataList;
	private LoginBean mLoginBean;
	/**
	 * List and delete requests both send this value, so they always carry the same collect type.
	 */
	private int type = 6;
    private Dialog mComfirmDialog;
    /**
     * Set only when a delete is confirmed. The delete response carries no row index, so sent
     * deletes are matched by id, in the order they were sent.
     */
    private int mCurrentDeletePos = -1;
    /**
     * A first-in, first-out queue of the ids sent for deletion, kept as the same string form that
     * the reply handler compares against.
     */
    private List<String> mPendingDeleteIds = new ArrayList<String>();
    /**
     * The no-argument constructor binds this Handler to the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler=new Handler();
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// This may be null here; isLogined re-reads it before every request, so a login made later
		// is still picked up.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	    mDataList = new ArrayList<HouseListItemBean>();
	    mListHelper=new ListHelper(mRefreshLayout);
	    mListHelper.setHandler(mHandler);    
	    mListHelper.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.gray_eb)));
	    // The 1dp divider height is converted to pixels for the device density.
	    mListHelper.getListView().setDividerHeight(DensityUtils.dip2px(mContext, 1));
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
				getHouseListData();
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
				Intent intent = new Intent(mContext,HouseDetailActivity.class);
			    // position indexes mDataList directly; that list is also the adapter's backing
			    // list, set in initView.
			    intent.putExtra("intent.detailId",mDataList.get(position).getId());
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
	        // The row is later removed by its id, so the list may change between the request and
	        // its response.
	        mCurrentDeletePos = position;
	        // getId()+"" gives the string form that is queued and later matched in
	        // dispatchNetResponse, whatever the id's type.
	        deteteDataInfoThread(mDataList.get(position).getId()+"");
	        mComfirmDialog.dismiss();
	       }
	      });
	      return true;
	     }
        });
	    // ListHelper and the adapter share this one list instance, so updateData and the delete
	    // branch change what the adapter shows.
	    mListHelper.setDatas(mDataList);
	    mListHelper.setAdapter(new HouseListAdapter(mListHelper.getListView(), mDataList));
	    // The progress dialog is cancelled by the first network reply, or by isLogined when no
	    // login exists.
	    showProgressDialog();
	    refreshData();
	}
	
	private void getHouseListData(){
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
			// mLoginBean is non-null here because isLogined has just reloaded and checked it.
			MineRemoteRequestHelper.getCollectList(this, type,mListHelper.getPageNo(), mLoginBean.id,HouseListItemBean.class);
		}
	}
	
	
	private boolean isLogined(){
    	boolean isLogined = true;
    	mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    	
    	if(mLoginBean == null){
    		isLogined = false;
    		// No request will be sent, so no reply will arrive to cancel the dialog; it is
    		// cancelled here instead.
    		cancelProgressDialog();
    		Intent intent = new Intent(mContext,LoginActivity.class);
    		startActivity(intent);
    	}
    	return isLogined;
    }
	
	private void deteteDataInfoThread(String dataId) {
		if (isLogined()) {
			// The id is queued before the request goes out, so the reply's dequeue always finds an
			// entry for it.
			mPendingDeleteIds.add(dataId);
			MineRemoteRequestHelper.deteteCollectData(this,type,dataId, mLoginBean.id,HouseListItemBean.class);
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
				List<HouseListItemBean> dataList = (List<HouseListItemBean>) result;
				// Example: if page 2 comes back empty while 10 rows are shown, updateData still
				// runs; the empty layout appears only when both lists are empty.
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
				ListNoDataHelper.setInfoListNoDataTips(mRefreshLayout,mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA,result.toString());	
			}
			break;

		// collect entry deleted
		case Constant.ResponseConstant.APP_COLLECT_DELETE:
			// The id is dequeued before the code is checked, so a failed delete cannot leave its
			// id behind. Example: ids "12" then "7" are sent; the first reply fails with "501" and
			// consumes "12", so the second reply's success removes row "7".
			String deletedId = mPendingDeleteIds.isEmpty() ? null : mPendingDeleteIds.remove(0);
			if (responseCode.equals("500")) {
			    for (int i = 0; i < mDataList.size(); i++) {
			        // A null deletedId matches no row, so then the list is only redrawn. Only the
			        // first row with a matching id is removed.
			        if ((mDataList.get(i).getId()+"").equals(deletedId)) {
			            mDataList.remove(i);
			            break;
			        }
			    }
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
		// setOnClickListener replaces any earlier listener, so showing the empty layout again does
		// not stack handlers. Finishing the hosting activity keeps Back from returning to this
		// empty list.
		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity,HouseListActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});
	}
}
