/*
 * Lists ended and about-to-be-announced rounds in a paged, pull-to-refresh list whose rows run
 * countdown timers. Pages are requested on a background thread. dispatchNetResponse appends each
 * page and hands it to the adapter, which starts timers that report to timerCallBack. When a timer
 * finishes, its term id is collected in termIdList. The first finish after a results reply
 * schedules a batch one second later, which marks the collected rows "3" and requests results for
 * each term. The ONE_SHOPPGIN_END_LISTRS reply copies the winner fields onto matching rows, sets
 * them to "2", clears termIdList and reopens batching. onDestroy drops pending posts and clears
 * row images.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingEndListAdater;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.wuhuashenghuoquan.utils.MyCountTimer;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingEndActivity extends BaseActivity{
	@BindView(id = R.id.one_shopping_end_listview)
	private PullToRefreshList mPullToRefreshList;
	
	@BindView(id = R.id.emptylayout)
	private EmptyLayout emptylayout;
	
	private List<OneShoppingEndBean> oneEndList;
	
	private OneShoppingEndListAdater oneEndListAdater;
	
	private ListView mListView;
	
	/**
	 * Zero-based page index. Unlike the 晒单 list, it advances after any non-empty page, whatever
	 * its size.
	 */
	private int page=0;
	
	
	
	/**
	 * Term ids whose countdown finished, collected until any results reply clears them.
	 */
	private List<String> termIdList=new ArrayList<String>();
	
	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_end_activity);
	}
	
	@Override
	public void initData() {
		super.initData();
		
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}
	
	private void initTitleBar() {
		TitleBarUtils.showOneShoppingEndTitleBar(mActivity);
	}

	private void initViews() {
		showProgressDialog();
		getEndListDatas();
		mListView=mPullToRefreshList.getRefreshView();
		oneEndList=new ArrayList<OneShoppingEndBean>();
		oneEndListAdater=new OneShoppingEndListAdater(mListView, oneEndList);
		mListView.setAdapter(oneEndListAdater);
		mPullToRefreshList.setPullRefreshEnabled(true);
		mPullToRefreshList.setPullLoadEnabled(true);
		mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=0;
				getEndListDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getEndListDatas();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(mContext,OneShoppingDetailActivity.class);
				intent.putExtra("id", oneEndList.get(position).getId());
				intent.putExtra("term_id", oneEndList.get(position).getTerm_id());
				startActivity(intent);
			}
		});
	}
	
	/** 初始化视图 */
	private void initEndListLayout() {
		if (oneEndList != null && oneEndList.size() > 0) {
			mPullToRefreshList.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
		} else {
			mPullToRefreshList.setVisibility(View.GONE);
			emptylayout.setErrorType(EmptyLayout.NODATA);
		}
	}
	
	/**
	 * Each call starts a new thread, which reads page when it runs, not when the call is made.
	 */
	protected void getEndListDatas() {
		new Thread(){

			@Override
			public void run() {
				OneShoppingRequestHelper.getOneShoppingEndList(OneShoppingEndActivity.this, 0, page);
			}
			
		}.start();
	}
	
	private MyCountTimer.CountTimerCallBack timerCallBack=new MyCountTimer.CountTimerCallBack() {
		
		@Override
		public void onFinish(String id) {
			 // Timer ids are expected in the form "prefix_termId". Example: "t_123" adds "123"; an
			 // id with no underscore or more than one is ignored.
			 final String[] keyArra=id.split("_");
			 if(keyArra!=null&&keyArra.length==2){
				 termIdList.add(keyArra[1]);
				 // Only the first finish while isSend is true schedules the delayed batch;
				 // finishes within the next second only add to termIdList and are sent with it.
				 if(isSend){
					 isSend=false;
					 mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Every term id collected by now is asked for, one request each.
								for (String termId : termIdList) {
									getEndListThread(termId);
								}
							}
						}, 1000);
				 }
			 }
		}
	};
	
	/**
	 * True while no batch is scheduled; cleared by the timer callback and set again by the results
	 * reply.
	 */
	private boolean isSend=true;
	
	/**
	 * Each call marks the row of every collected term with status "3", not only termId, then
	 * requests results for termId alone. With n collected terms, these loops run n times in one
	 * batch.
	 */
	private void getEndListThread(String termId){
		for(String str:termIdList){
			for(OneShoppingEndBean oneBean:oneEndList){
				if(str.equals(oneBean.getTerm_id())){
					oneBean.setStatus("3");
					break;
				}
			}
		}
		oneEndListAdater.notifyDataSetChanged();
		
		OneShoppingRequestHelper.getOneYuandListrs(this, termId);
	}
	
	/**
	 * Created with the activity on the main thread, so the delayed batch runs there and can update
	 * the adapter.
	 */
	private Handler mHandler=new Handler(){};

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		mPullToRefreshList.onPullUpRefreshComplete();
		mPullToRefreshList.onPullDownRefreshComplete();
		// Unlike the 晒单 list, this method never re-enables load-more.
		switch (key) {
		case Constant.ResponseConstant.ONE_SHOPPGIN_END_LIST:
			if ("500".equals(responsecode)) {
				if (object != null) {
					List<OneShoppingEndBean> endBeans = (List<OneShoppingEndBean>) object;
					if(page==0){
						oneEndList.clear();
					}
					if (endBeans.size() > 0) {
						// Example: any non-empty page moves page from 0 to 1. An empty page leaves
						// page unchanged and shows the no-more toast.
						page++;
					} else {
						ViewInject.toast(getString(R.string.has_no_more));
					}
					// Timers for the new rows start before the rows are appended to oneEndList.
					oneEndListAdater.calutetimer(endBeans, 2,timerCallBack);
					oneEndList.addAll(endBeans);
				}
				oneEndListAdater.refresh(oneEndList);
				initEndListLayout();
			}else{
				if(object!=null){
					ViewInject.toast(object.toString());
				}
			}
			break;
		case Constant.ResponseConstant.ONE_SHOPPGIN_END_LISTRS:
			// Reopened before the reply is read, so the next timer finish can start a new batch
			// even when object is null.
			isSend=true;
			List<OneShoppingEndBean> endBeans = (List<OneShoppingEndBean>) object;
			  // All collected terms are cleared on any results reply, whichever term it answers.
			  termIdList.clear();
			  if(endBeans!=null){
			     for(OneShoppingEndBean shopBean:endBeans){
			    	   for(OneShoppingEndBean oneBean:oneEndList){
			    		  // Matches rows by term id; only the first matching row in oneEndList is
			    		  // updated.
			    		  if(shopBean.getTerm_id().equals(oneBean.getTerm_id())){
			    			   oneBean.setUserid(shopBean.getUserid());
			    			   oneBean.setNickname(shopBean.getNickname());
			    			   oneBean.setHeadimage(shopBean.getHeadimage());
			    			   oneBean.setBuy_count(shopBean.getBuy_count());
			    			   oneBean.setSelected_no(shopBean.getSelected_no());
			    			   oneBean.setEnd_time(shopBean.getEnd_time());
			    			   oneBean.setStatus("2");
			    			   break;
			    		   }
			    	   }
			    }
			     oneEndListAdater.notifyDataSetChanged();
			  }
				break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		// Removes a pending batch so it cannot run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		recyleResours();
		super.onDestroy();
	}
	
	private void recyleResours(){
		// Visits only the row views currently attached to the list: each image gets the
		// imgview_cancel tag set to true and its bitmap cleared.
		for(int i=0;i<mListView.getChildCount();i++){
			View chalidView=mListView.getChildAt(i);
			ImageView proImgView=(ImageView)chalidView.findViewById(R.id.end_list_prod_image);
			ImageView headView=(ImageView)chalidView.findViewById(R.id.end_list_winner_headimage);
			proImgView.setTag(R.id.imgview_cancel, true);
			proImgView.setImageBitmap(null);
			headView.setTag(R.id.imgview_cancel, true);
			headView.setImageBitmap(null);
			
		}
	}
}
