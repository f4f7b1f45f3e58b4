/*
 * Lists the logged-in user's own second-hand items ten at a time, opens an item's detail on tap,
 * and deletes it after a confirm dialog on long press. Pull-down resets page to 0 and reloads, and
 * pull-up requests the current page. dispatchNetResponse handles both the list and the delete
 * answers. delPosition links the long-pressed row to the row removed when the delete succeeds.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.UsedRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedListItemBean;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的闲置
 * 
 */

public class MyUsedActivity extends BaseActivity {
	public static final String KEY_TYPE = "type";

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.my_house_list_lv)
	private PullToRefreshList mPullToRefreshList;

	private ListView mListView;
	private List<UsedListItemBean> usedList;
	private UsedListAdapter usedListAdapter;
	private LoginBean mLoginBean;
	/**
	 * Next page to request; dispatchNetResponse advances it after each full page of ten.
	 */
	private int page = 0;
	/**
	 * Set on long press and read back in the delete response to remove that row from usedList.
	 */
	private int delPosition;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_my_house_activity);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		// Without network only the error state is shown. initViews is skipped, so no adapter or
		// listeners are set up.
		if (!enableNetwork()) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		} else {
			initViews();
		}
	}

	@Override
	public void initData() {
		usedList = new ArrayList<UsedListItemBean>();
	}

	@Override
	public void initDataFromThread() {
		if (enableNetwork()) {
			getUsedListData();
		}
	}

	private void getUsedListData() {
		if (isLogined()) {
			// Only user and page are sent; the remaining filter arguments are passed as null.
			UsedRequestHelper.getUsedList(this, mLoginBean.id, page,null,null,null,null,null,null);
		} else {
			cancelProgressDialog();
		}
	}

	// ---------------------处理网络请求回调----------------
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		// Both pull directions are completed because the response does not record which gesture
		// started the request.
		mPullToRefreshList.onPullDownRefreshComplete();
		mPullToRefreshList.onPullUpRefreshComplete();
		switch (key) {
		case Constant.ResponseConstant.APP_USED_LIST:
			if ("500".equals(responsecode)) {
				if (page == 0) {
					usedList.clear();
				}
				List<UsedListItemBean> lists = (List<UsedListItemBean>) object;
				// The no-data state is shown only when this page is empty and nothing is left from
				// earlier pages.
				if(lists.size() == 0 && usedList.isEmpty()){
					mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				// Fewer than ten rows marks the last page and stops pull-up. Exactly ten moves
				// page from 0 to 1 and keeps pull-up on.
				if (lists.size() < 10) {
					mPullToRefreshList.setPullLoadEnabled(false);
				} else {
					mPullToRefreshList.setPullLoadEnabled(true);
					page++;
				}
				usedList.addAll(lists);
				usedListAdapter.refresh(usedList);
			} else {
				// A "-2" failure is answered without a toast; any other failure code shows the
				// returned message.
				if(!"-2".equals(responsecode)){
					ViewInject.toast(this, object.toString());
				}
			}
			break;
		case Constant.ResponseConstant.APP_USED_DELETE:
			if ("500".equals(responsecode)) {
				// Removes the row at the position stored at long-press time rather than searching
				// for usedId.
				usedList.remove(delPosition);
				usedListAdapter.notifyDataSetChanged();
				ViewInject.toast(getString(R.string.toast_delete_success));
			} else {
				ViewInject.toast(object.toString());
			}
			break;
		}
		// The base class also receives every response after this screen's own handling.
		super.dispatchNetResponse(responsecode, key, json, object);
	}

	private boolean isLogined() {
		boolean isLogined = true;
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			// Opens login and reports false, so callers skip their request; getUsedListData also
			// closes the progress dialog.
			showActivity(this, LoginActivity.class);
			isLogined = false;
		}
		return isLogined;
	}

	private void initTitleBar() {
		TitleBarUtils.showMyUsedTitleBar(mActivity);
	}

	private void initViews() {
		showProgressDialog();
		mListView = mPullToRefreshList.getRefreshView();
		mListView = mPullToRefreshList.getRefreshView();
		mListView.setDivider(new ColorDrawable(android.R.color.transparent));
		mListView.setOverscrollFooter(null);
		mListView.setOverscrollHeader(null);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mPullToRefreshList.setPullLoadEnabled(true);// 设置可以加载为能
		mPullToRefreshList.setPullRefreshEnabled(true);
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_eb)));
		mListView.setDividerHeight(DensityUtils.dip2px(mContext, 1));
		usedListAdapter = new UsedListAdapter(mListView, usedList);
		mListView.setAdapter(usedListAdapter);
		mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the response clear usedList before adding the fresh first
				// page.
				page = 0;
				getUsedListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getUsedListData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, UsedDetailActivity.class);
				intent.putExtra("intent.detailId", usedList.get(position).getId());
				startActivity(intent);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				delPosition = position;
				showDelDialog(delPosition);
				// Returning true consumes the long press, so the item click does not also open the
				// detail screen.
				return true;
			}
		});

	}

	// ------------------删除dialog--------------
	private void showDelDialog(int position) {
		// The id is captured when the dialog opens, so the request deletes the item that was
		// long-pressed.
		final String usedId = usedList.get(position).getId();
		DialogUtils.ComfirmDialog.showMyUsedDeleteDialog(mContext, new DialogCallBack() {
			@Override
			public void onCallBack() {
				// Login is checked again when confirmed; if no user is stored, the request is not
				// sent and login opens instead.
				if (isLogined()) {
					showProgressDialog(getString(R.string.progress_public_delete));
					UsedRequestHelper.UsedDelete(MyUsedActivity.this, mLoginBean.id, usedId);
				}
			}
		});
	}

}
