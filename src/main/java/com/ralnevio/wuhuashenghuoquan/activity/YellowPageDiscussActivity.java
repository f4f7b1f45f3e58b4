/*
 * Shows a paged list of comments for one shop and lets a logged-in user post a new comment. When
 * the network is available at start, page 0 is requested through YellowPageRequestHelper, and
 * every reply comes back through dispatchNetResponse, keyed by the request constant. Page 0
 * replaces the shared mCommentList and later pages are appended to it; a page of exactly 10 keeps
 * pull-up loading enabled. A successful post counts itself, sets isPublish and reloads page 0. On
 * leaving, comeBackIntent returns a result chosen by the WHERE_COME_IN extra, but only once
 * something has been posted.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.YellowPageDiscussItemAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.YellowPageRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YellowPageDiscussActivity extends BaseActivity {
	/**
	 * Intent extra read into type; it is sent as a string with every list and post request, and
	 * the value 2 selects the star-style rows.
	 */
	public final static String COMMENT_TYPE = "comment_type";
	/**
	 * Intent extra read in setRootView; it selects the result built in comeBackIntent, and the
	 * default 0 matches neither case, so no result is set.
	 */
	public final static String WHERE_COME_IN = "where_in";

	/**
	 * Both codes serve twice: as accepted values of WHERE_COME_IN and as the result code passed to
	 * setResult.
	 */
	public final static int YP_DISCUSS_CODE = 201;// 来自黄页item 详情里的评论 统一code
	public final static int NEWS_DISCUSS_CODE = 203;// 来自新闻再评论页

	/**
	 * Taken from mRefreshLayout in initView; it stays null when the network was down at start,
	 * because that branch skips list setup.
	 */
	private ListView mListView;
	@BindView(id = R.id.disscus_lv)
	private PullToRefreshList mRefreshLayout;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.discuss_input_tv)
	private EditText discussInputTv;
	@BindView(click = true, id = R.id.discuss_commit_tv)
	private TextView discussCommitTv;
	@BindView(id = R.id.bottom_sv)
	private ScrollView mBottomLay;

	/**
	 * Loaded in initData and loaded again by isLogined before each submit, so a login done
	 * meanwhile is picked up.
	 */
	private LoginBean mLoginBean;
	private List<CommentEntity> mCommentList;
	private YellowPageDiscussItemAdapter mDiscussItemAdapter;
	/**
	 * mPage is the zero-based page sent to the server. mCommetListSize holds the size of the last
	 * page received, and it decides whether another page is requested.
	 */
	private int mPage = 0, mCommetListSize = 0, whereCodeType;
    private String mShopId;

	private int showType; // 评论的样式 0为带回复的样式 1为带星颗星的样式

	private int type;

	/**
	 * isInput follows whether the input box is non-empty (set by DiscussChangeListener); isPublish
	 * turns true after the first successful post and gates the result in comeBackIntent.
	 */
	private boolean isFirst = false, isInput = false, isPublish = false;

	/**
	 * Counts successful posts on this screen; it is the value returned to the news page.
	 */
	private int discussNumber = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_yellowpage_discuss);
		whereCodeType = getIntent().getExtras().getInt(WHERE_COME_IN, 0);

	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		super.initData();

		mCommentList = new ArrayList<CommentEntity>();
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		// Falls back to "0" when no shop_id extra was given; the same id is used for listing and
		// posting.
		mShopId = getIntent().getExtras().getString("shop_id", "0");
		type = getIntent().getExtras().getInt(COMMENT_TYPE,
				0);
		// Example: type 2 gives showType 1 (star rows); 0, 1 or any other value gives showType 0.
		if (type == 2) {
			showType = 1;
		} else {
			showType = 0;
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();

		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils
				.showAllCommentsTitleBar(mActivity);
		builder.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onClick(View v, Object... data) {
				if (enableNetwork()) {
					comeBackIntent();
				} else {
					finishActivity(mActivity);
				}
			}
		});
	}

	private void initView() {
		// Without network only the error layout is set and the input bar is hidden; the adapter,
		// watcher and refresh listeners are never created.
		if (!enableNetwork()) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);// 网络异常
			mBottomLay.setVisibility(View.GONE);
		} else {
			discussInputTv.addTextChangedListener(new DiscussChangeListener());
			mListView = mRefreshLayout.getRefreshView();
			mListView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent))); // 去掉分割线
			mListView.setOverscrollFooter(null);
			mListView.setOverscrollHeader(null);
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mRefreshLayout.setPullLoadEnabled(true);
			mRefreshLayout.setPullRefreshEnabled(true);
			// The adapter receives mCommentList itself, so later clear/addAll calls act on the
			// list it shows.
			mDiscussItemAdapter = new YellowPageDiscussItemAdapter(mListView,
					mCommentList, showType);

			mListView.setAdapter(mDiscussItemAdapter);

			mRefreshLayout
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							onDownToRefresh();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							onUpToRefresh();
						}
					});
			// Starts the first load of page 0.
			reminderDialog();
		}

	}

	private void reminderDialog() {
		onDownToRefresh();
	}

	private void onDownToRefresh() {
		// The list is not cleared here; dispatchNetResponse clears it when the reply comes for
		// page 0.
		mPage = 0;
		getCommentListThread();
	}

	// 上一页满 10 条时才加载下一页
	private void onUpToRefresh() {
		// Example: the last page had 10 items, so mPage goes from 0 to 1 and page 1 is requested;
		// with 7 items nothing is requested.
		if (mCommetListSize == 10) {
			mPage = mPage + 1;
			getCommentListThread();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.return_iv:
			comeBackIntent();
			break;
		case R.id.discuss_commit_tv:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends "0" as the user id when no login bean is stored or its id is empty.
	 */
	private void commitTo(String content) {
        String userid="0";
        if(mLoginBean !=null && !StringUtils.isEmpty(mLoginBean.id)){
            userid=mLoginBean.id;
        }
        YellowPageRequestHelper.submitToYellowDiscuss(this, userid, mShopId, String.valueOf(type), content);
    }

	private void submit() {
		// When not logged in, isLogined opens the login screen and nothing is sent. An empty box
		// leaves isInput false, so the tap does nothing; text made only of spaces passes isInput
		// but trims to empty and shows a toast.
		if (isNetwork() && isLogined()) {
			String content = discussInputTv.getText().toString().trim();
			if (isInput) {
				if (!content.isEmpty()) {
					commitTo(content);
				} else {
					ViewInject
							.toast(getString(R.string.toast_comment_content_null));
				}
			}
		}
	}

    @Override
    public void onBackPressed() {
        // After either path the base class back handling still runs.
        if (enableNetwork()) {
            comeBackIntent();
        } else {
            finishActivity(mActivity);
        }
        super.onBackPressed();
    }



    private void comeBackIntent() {
		// Before any successful post no result is set here, and the screen only finishes.
		if (isPublish) {
			Intent intent = new Intent();
			switch (whereCodeType) {
			case YP_DISCUSS_CODE:
				intent.setClass(YellowPageDiscussActivity.this,
                        YellowPageDetailActivity.class);
                // At most the first 10 loaded comments are returned; the detail page reads the
                // comment count again.
                int count=10;
                // Example: 25 loaded comments give count 10; 4 comments give count 4.
                if(mCommentList.size()<=10){
                    count=mCommentList.size();
                }
                List<CommentEntity> newyrThreeComm=new ArrayList<CommentEntity>();
                for(int ii=0;ii<count;ii++){
                    newyrThreeComm.add(mCommentList.get(ii));
                }
                Bundle yrbundle = new Bundle();
                // The cast holds because the list is an ArrayList.
                yrbundle.putSerializable("newComment", (Serializable)newyrThreeComm);
                intent.putExtras(yrbundle);
				setResult(YP_DISCUSS_CODE, intent);
				break;
			case NEWS_DISCUSS_CODE:
				intent.setClass(YellowPageDiscussActivity.this,
                        NewsdetailsActivity.class);
				Bundle commentBundle = new Bundle();
				commentBundle.putInt("discussNumber", discussNumber);
				intent.putExtras(commentBundle);
				setResult(NEWS_DISCUSS_CODE, intent);
				break;
			default:
				break;
			}
		}
		softHideDimmiss();
		finish();
		System.gc();
	}

	/**
	 * Re-reads the stored user on every call and opens LoginActivity when none is stored.
	 */
	private boolean isLogined() {
		boolean isLogin;
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (null == mLoginBean) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			isLogin = false;
		} else {
			isLogin = true;
		}
		return isLogin;
	}



	/**
	 * Keeps isInput in step with the input box and switches the commit button between a grey and a
	 * yellow background.
	 */
	private class DiscussChangeListener implements TextWatcher {

		/**
		 * Set in onTextChanged, which TextWatcher calls before afterTextChanged, so it is filled
		 * by the time afterTextChanged reads it.
		 */
		private CharSequence charSequence;

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable arg0) {

			// Measures the raw text, so spaces alone count as input here; submit trims afterwards.
			if (charSequence.length() == 0) {
				isInput = false;
				// setBackground exists from API 16 on; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					discussCommitTv
							.setBackground(getResources()
									.getDrawable(
											R.drawable.css_discuss_gray_round));
				} else {
					discussCommitTv
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.css_discuss_gray_round));
				}

			} else {
				// The yellow background is applied only on the change from empty to non-empty, not
				// on every keystroke.
				if (!isInput) {
					isInput = true;
					if (Build.VERSION.SDK_INT >= 16) {
						discussCommitTv
								.setBackground(getResources()
										.getDrawable(
												R.drawable.css_discuss_yellow_round));
					} else {
						discussCommitTv
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.css_discuss_yellow_round));
					}
				}

			}
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			charSequence = arg0;
		}

	}



	/**
	 * Requests page mPage for this shop and type; the reply arrives in dispatchNetResponse under
	 * APP_COMMENT_LIST.
	 */
	private void getCommentListThread() {
        YellowPageRequestHelper.getYellowPageCommentList(this,mShopId, String.valueOf(type), String.valueOf(mPage));
    }

	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		switch (key){
			case Constant.ResponseConstant.APP_COMMENT_LIST:
				// "500" is the success code for both the list and the post replies.
				if (responsecode.equals("500")) {
					List<CommentEntity>  resultList=(List<CommentEntity>) object;
					if (mPage == 0) {
						mCommentList.clear();
					}

					if (resultList != null && resultList.size() > 0) {
						mCommetListSize = resultList.size();
						// A full page of 10 means more may exist, so pull-up stays on; a shorter
						// page turns it off.
						if (mCommetListSize == 10) {
							mRefreshLayout.setPullLoadEnabled(true);
						} else {
							mRefreshLayout.setPullLoadEnabled(false);
						}
						mCommentList.addAll(resultList);
						mDiscussItemAdapter.refresh(mCommentList);
						mRefreshLayout.setVisibility(View.VISIBLE);
						mEmptyLayout.setVisibility(View.GONE);
					} else if (mPage > 0) {
						mPage = mPage - 1;
						mCommetListSize = 0;
						mRefreshLayout.setPullLoadEnabled(false);
					} else {
						mRefreshLayout.setVisibility(View.GONE);
						mEmptyLayout.setVisibility(View.VISIBLE);
					}

				} else {
					// A failed request also rolls a later page back so the next pull-up asks for
					// the same page again.
					if (mPage > 0) {
						mPage = mPage - 1;
					}
					if (!responsecode.equals("-2")) {// 无数据
						ViewInject.toast(getString(R.string.exception_toast_interface_error));
					}
				}
				// Both indicators are stopped whatever gesture started the request.
				mRefreshLayout
						.onPullDownRefreshComplete();
				mRefreshLayout.onPullUpRefreshComplete();
				break;

			case Constant.ResponseConstant.APP_COMMENT_COMMIT:
				if (responsecode.equals("500")) {
					ViewInject.toast(getString(R.string.toast_comment_success));
					// The count, the flag and a page-0 reload follow a post; clearing the box also
					// fires the watcher, so isInput becomes false and the button turns grey.
					discussNumber += 1;
					if (!isPublish) {
						isPublish = true;
					}
					discussInputTv.setText("");
					onDownToRefresh();
				} else if (responsecode.equals("501")) {
					ViewInject.toast(getString(R.string.exception_toast_comment_fail));
				} else if (responsecode.equals("503")) {
					// "503" shows the success toast but does not count the post or reload the
					// list.
					ViewInject.toast(getString(R.string.toast_comment_success));
				}else if (responsecode.equals("504")){
						ViewInject.toast(getString(R.string.exception_toast_comment_has_forbidden));
				}
				break;

			default:
				break;
		}
	}



}
