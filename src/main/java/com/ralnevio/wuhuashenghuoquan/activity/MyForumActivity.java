/*
 * Lists the user's forum posts, replies or collected posts in a pull-to-refresh list, chosen by
 * the "type" string extra; tapping a row opens it and a long-press offers deletion. initData reads
 * the extra, and initWidget sets the title and, when online, builds the list. initDataFromThread
 * sends the first request. Every reply, for a list or a delete, arrives in dispatchNetResponse,
 * which updates forumBeans, the list the adapter shares. page and delPosition carry state from a
 * request to its reply.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class MyForumActivity extends BaseActivity {

    @BindView(id = R.id.my_forum_list_lv)
    private PullToRefreshList mPullToRefreshList;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    private ListView mListView;
    private ForumListAdapter forumListAdapter;
    private List<ForumBean> forumBeans;
    private LoginBean mLoginBean;
    /**
     * Next page index, sent only in collection mode, the only mode that pages.
     */
    private int page = 0;
    /**
     * A null value selects collected posts; "1" and "2" pick the title bar for own posts or
     * replies, and the value is sent as a number in the request.
     */
    public final static String KEY_TYPE="type";
    private String type;
    /**
     * Row chosen by the last long-press; the delete reply removes this index, so it must still
     * point at the same row when the reply arrives.
     */
    private int delPosition;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_my_forum_activity);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        // When offline, the error layout is shown and the list is never wired, so no pull or click
        // listeners exist on this screen.
        if (!enableNetwork()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            initViews();
        }
    }

    @Override
    public void initData() {
        forumBeans = new ArrayList<>();
        type=getIntent().getStringExtra(KEY_TYPE);
    }

    @Override
    public void initDataFromThread() {
        if (enableNetwork()) {
            getForumListData();
        }
    }

    // 请求列表数据
    private void getForumListData() {
        // The login is read from preferences for every request; a guest is sent to login and the
        // spinner closes, since no reply will come.
        if (isLogined()){
            if (type==null){
                ForumRequestHelper.myCollectionForumList(this,mLoginBean.id,page,5);
            }else {
                // Here type must be numeric text, or Integer.valueOf throws; this mode sends no
                // page index.
                ForumRequestHelper.myForumList(this,mLoginBean.id,String.valueOf(mLoginBean.bbs_type_id),Integer.valueOf(type));
            }
        } else {
            cancelProgressDialog();
        }
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String status, Object object) {
        cancelProgressDialog();
        // Both refresh indicators stop for any reply, so the list never stays stuck in a loading
        // state.
        mPullToRefreshList.onPullDownRefreshComplete();
        mPullToRefreshList.onPullUpRefreshComplete();
        switch (key) {
            case Constant.ResponseConstant.APP_COLLECT_LIST:
            case Constant.ResponseConstant.APP_FORUM_MY_LIST:
                if ("500".equals(responsecode)) {
                    // Page 0 means a first load or a pull-down, so the old rows are replaced
                    // rather than added to.
                    if (page==0){
                        forumBeans.clear();
                    }
                    List<ForumBean> lists = (List<ForumBean>) object;
                    // The empty view appears only when this reply and everything loaded so far are
                    // both empty.
                    if (lists.size() == 0 && forumBeans.isEmpty()) {
                        mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    // Example: in collection mode, 10 items move page from 0 to 1 and keep
                    // load-more on. 7 items, or any reply in the posts or replies modes, turn
                    // pull-up off until the next pull-down.
                    if (lists.size()>=10 && type==null){
                        page++;
                    }else {
                        mPullToRefreshList.setPullLoadEnabled(false);
                    }
                    forumBeans.addAll(lists);
                    forumListAdapter.refresh(forumBeans);
                } else {
                    // Other failures show the server text, except code "-2", which stays silent.
                    if (!"-2".equals(responsecode)) {
                        ViewInject.toast(this, object.toString());
                    }
                }
                break;
            case Constant.ResponseConstant.APP_COLLECT_DELETE:
            case Constant.ResponseConstant.APP_FORUM_MY_DELETE:
                if ("500".equals(responsecode)) {
                    // Removes the row locally to match the server delete, without reloading the
                    // list.
                    forumBeans.remove(delPosition);
                    forumListAdapter.notifyDataSetChanged();
                    ViewInject.toast(getString(R.string.toast_delete_success));
                } else {
                    ViewInject.toast(object.toString());
                }
                break;
        }
        // The base handler runs after this class has done its own handling.
        super.dispatchNetResponse(responsecode, key, status, object);
    }

    private boolean isLogined(){
        mLoginBean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean==null){
            showActivity(this,LoginActivity.class);
            return false;
        }
        return true;
    }

    private void initTitleBar(){
        if ("1".equals(type)){
            TitleBarUtils.showMyForumTitleBar(mActivity);
        }else if("2".equals(type)){
            TitleBarUtils.showMyReplyForumTitleBar(mActivity);
        }else {
            TitleBarUtils.showMyCollectionForumTitleBar(mActivity);
        }
    }

    /**
     * 列表初始化
     */
    private void initViews() {
        showProgressDialog();
        mListView = mPullToRefreshList.getRefreshView();
        mListView = mPullToRefreshList.getRefreshView();
        mListView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mListView.setOverscrollFooter(null);
        mListView.setOverscrollHeader(null);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPullToRefreshList.setPullLoadEnabled(true);
        mPullToRefreshList.setPullRefreshEnabled(true);
        forumListAdapter = new ForumListAdapter(mContext, mListView, forumBeans);
        mListView.setAdapter(forumListAdapter);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again at page 0 and turns load-more back on, in case a short
                // page turned it off.
                page=0;
                mPullToRefreshList.setPullLoadEnabled(true);
                getForumListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getForumListData();
            }
        });

        // 跳转到帖子详情
        mListView.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("forumId", forumBeans.get(position).getId());
                startActivity(intent);
        });

        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // In replies mode a long-press does nothing, but it still returns true, so the press
            // is consumed in every mode.
            if (!"2".equals(type)){
                delPosition=position;
                showDelDialog(delPosition);
            }
            return true;
        });
    }

    private void showDelDialog(int position){
        // The id is captured now, so the confirm callback deletes the post that was pressed.
        final String forumId=forumBeans.get(position).getId();
        // Null type removes a collected post; "1" deletes with mode 1, and the "2" branch passes
        // mode 2.
        if (type==null){
            DialogUtils.ComfirmDialog.collectDeleteDialog(mContext, new DialogCallBack() {
                @Override
                public void onCallBack() {
                    showProgressDialog(getString(R.string.progress_public_delete));
                    ForumRequestHelper.deteteMyColForum(MyForumActivity.this, forumId, mLoginBean.id, 5);
                }
            });
        }else if ("1".equals(type)){
            DialogUtils.ComfirmDialog.showMyForumDeleteDialog(mContext, new DialogCallBack() {
                @Override
                public void onCallBack() {
                    showProgressDialog(getString(R.string.progress_public_delete));
                    ForumRequestHelper.deleteMyForum(MyForumActivity.this, mLoginBean.id, forumId,1);
                }
            });
        }else if ("2".equals(type)){
            DialogUtils.ComfirmDialog.showMyColForumDeleteDialog(mContext, new DialogCallBack() {
                @Override
                public void onCallBack() {
                    showProgressDialog(getString(R.string.progress_public_delete));
                    ForumRequestHelper.deleteMyForum(MyForumActivity.this, mLoginBean.id, forumId,2);
                }
            });
        }
    }
}
