/*
 * Shows the user's collected forum posts in a pull-to-refresh list that the server fills ten rows
 * per page. initView wires the list and its listeners and requests the first page. Every server
 * reply, for a list page or a delete, comes back through dispatchNetResponse, which picks the
 * branch by request key. mPage and mDataListSize carry the paging state from one reply to the next
 * pull-up, and entityList is the one list the adapter shows. Deletes are confirmed in a dialog,
 * queued in mPendingDeletes and sent, and the row leaves entityList only when the reply reports
 * success.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.FooterLoadingLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

public class CollectBbsFragment extends BaseFragment
{
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.collect_list)
	private PullToRefreshList mRefreshLayout;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	private Dialog mComfirmDialog;
	private ListView mList;
	private ForumListAdapter mAdapter;
	private List<ForumBean> entityList;
	/**
	 * Zero-based page number sent to getCollectList. A pull-down resets it to 0 and only a full
	 * page on pull-up increments it.
	 */
	private int mPage = 0;
	/**
	 * Row count of the last non-null list reply. 10 counts as a full page and keeps loading more.
	 */
	private int mDataListSize = 0;
	/**
	 * Collect type sent with every list and delete request of this fragment; the goods fragment
	 * sends 1 instead.
	 */
	private int type = 5;
	/**
	 * Row index of the last confirmed delete. The delete response removes the queued row in
	 * mPendingDeletes instead, so the list may change in between.
	 */
	private int mCurrentDeletePos = -1;
	/**
	 * FIFO of rows whose delete request is in flight. Each confirmed delete appends a row and each
	 * delete reply takes the oldest one, so replies are matched to rows by the order of the
	 * requests.
	 */
	private List<ForumBean> mPendingDeletes = new ArrayList<ForumBean>();
	private LoginBean mLoginBean;

	private ListHelper mListHelper;
	
	private Handler mHandler = new Handler();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.csl_mine_collect_list, container, false);
	}

	protected void initData() {
		super.initData();
		mListHelper = new ListHelper(mRefreshLayout);
		mListHelper.setHandler(mHandler);
		// When no user is stored, or the stored id is empty, every request sends "0" as the user
		// id.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mTitleLay.setVisibility(View.GONE);
		initView();
	}

	private void initView()
	{
		mList = mRefreshLayout.getRefreshView();
		mList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));// 去掉分隔线
		// 去掉底部滑动阴影
		mList.setOverscrollFooter(null);
		// 去掉顶部滑动阴影
		mList.setOverscrollHeader(null);
		// 不出现滚动阴影效果
		mList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mRefreshLayout.setPullLoadEnabled(true);// 启用加载更多
		mRefreshLayout.setPullRefreshEnabled(true);// 可以刷新
		// 设置没有更多数据时的提示
		((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.toast_no_more_data));

		entityList = new ArrayList<>();

		mAdapter = new ForumListAdapter(mContext, mList, entityList);
		mList.setAdapter(mAdapter);

		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onDownToRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads more only after a reply with at least 10 rows. For example, if the
				// last reply had 7 rows, the footer switches to its no-more-data text and no
				// request is sent.
				if (mDataListSize >= 10) {
					onUpToRefresh();
				}else{
					mRefreshLayout.setHasMoreData(false);
				}
			}

		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent itemIntent = new Intent(mContext, ForumDetailActivity.class);
				// position is used directly as an index into entityList, the same list the adapter
				// was given.
				itemIntent.putExtra("forumId", entityList.get(position).getId());
				startActivity(itemIntent);
			}

		});
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A long click only builds the confirm dialog. The row is read again by position
				// when the user confirms.
				mComfirmDialog = DialogUtils.ComfirmDialog.collectDeleteDialog(mContext, new DialogCallBack() {
					@Override
					public void onCallBack() {
						// Because position is read at confirm time, the row queued and the id sent
						// are whatever sits at that index at that moment.
						mCurrentDeletePos = position;
						mPendingDeletes.add(entityList.get(position));
						// The queued row is removed when the response arrives, even if the list
						// changes in between.
						deteteDataInfoThread("" + entityList.get(position).getId(), position);
					}
				});
				return true;
			}
		});

		// 首次显示
		onDownToRefresh();
		// The first network reply of either kind dismisses this dialog in dispatchNetResponse.
		showProgressDialog();
	}

	private void onDownToRefresh()
	{
		// A pull-down starts again from page 0, and the reply to a page-0 request clears
		// entityList before appending.
		mPage = 0;
		getDataListThread();
	}

	private void onUpToRefresh()
	{
		// Only an exact full page advances the page. With mDataListSize 10, mPage goes from 0 to 1
		// and page 1 is requested.
		if (mDataListSize == 10) {
			mPage++;
			getDataListThread();
		}
	}

	private void getDataListThread()
	{
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		// The reply arrives later in dispatchNetResponse under key APP_COLLECT_LIST, with object
		// cast to a List<ForumBean>.
		MineRemoteRequestHelper.getCollectList(CollectBbsFragment.this, type, mPage, userId, ForumBean.class);
	}

	private void deteteDataInfoThread(String forumid, int pos)
	{
		String userId = "0";
		if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
			userId = mLoginBean.id;
		}
		// pos is not sent. The reply is matched to its row through mPendingDeletes.
		MineRemoteRequestHelper.deteteCollectData(CollectBbsFragment.this, type, forumid, userId, ForumBean.class);
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object)
	{
		// Every reply hides the progress dialog, delete replies included.
		cancelProgressDialog();

		switch (key) {
			case Constant.ResponseConstant.APP_COLLECT_LIST:
				// "500" is the success code for both list and delete replies.
				if (responsecode.equals("500")) {
					List<ForumBean> resultList = (List<ForumBean>) object;
					// The empty layout appears only when the reply and the shown list are both
					// empty. For example, a page 2 reply with no rows while 20 rows are shown
					// keeps the list.
					if ((resultList==null || resultList.size()<=0) && (entityList==null||entityList.size()<=0))
					{
						setDataNullLay();
					}else{
						// A page-0 reply replaces the list and later pages append to it.
						if (mPage == 0) {
							entityList.clear();
						}

						if (resultList != null) {
							mDataListSize = resultList.size();
							// A reply of 10 or more rows keeps pull-up loading on. Fewer rows turn
							// it off and mark the last page.
							if (mDataListSize>=10) {
								mRefreshLayout.setPullLoadEnabled(true);
							}else{
								mRefreshLayout.setPullLoadEnabled(false);
							}
							entityList.addAll(resultList);
						}else{
							mDataListSize = 0;
						}
						mAdapter.refresh(entityList);
					}
					// 完成刷新
					mRefreshLayout.onPullDownRefreshComplete();
					// Both indicators are completed because the reply may answer either a
					// pull-down or a pull-up.
					mRefreshLayout.onPullUpRefreshComplete();
				} else {
					// "-2" shows the network-error tips. Any other failure with a non-null object
					// shows that object's text as the no-data message, and a null object leaves
					// the view as it is.
					if(responsecode.equals("-2"))
					{
						mListHelper.loadingComplate();
						ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout, mEmptyLayout
								,ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
					}else if(object!=null){
						mListHelper.loadingComplate();
						ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout, mEmptyLayout
								,ListNoDataHelper.EmptyDataState.NODATA, object.toString());
					}
				}
				break;
			case Constant.ResponseConstant.APP_COLLECT_DELETE:
				// The row is taken off the queue before the code is checked, so a failed delete
				// also leaves the queue. It is null when a reply comes with nothing queued.
				ForumBean deleted = mPendingDeletes.isEmpty() ? null : mPendingDeletes.remove(0);
				if (responsecode.equals("500")) {
					// The row is removed by equality rather than by index, so rows loaded or
					// shifted since the confirm do not change which row goes.
					entityList.remove(deleted);
					mAdapter.refresh(entityList);
					// Deleting the last row switches the view to the empty layout.
					if (entityList.size()<=0)
					{
						setDataNullLay();
					}

					ViewInject.toast(getString(R.string.toast_collect_delete_success));
				} else if (responsecode.equals("501")) {
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
				} else if (responsecode.equals("502")) {
					ViewInject.toast(getString(R.string.exception_toast_collect_delete_501_fail));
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
		// Each time the empty state is shown, the button's listener is set again and replaces the
		// earlier one.
		ListNoDataHelper.setCollectForumListNoDataTips(mRefreshLayout, mEmptyLayout
				,ListNoDataHelper.EmptyDataState.NODATA, null);
		// The empty layout's button sends MainActivity's (global) broadcast and then closes the hosting activity.
		mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("csl.shortcuts.forum.jump.broadcast");
				mContext.sendBroadcast(intent);
				mActivity.finish();
			}
		});
	}

}
