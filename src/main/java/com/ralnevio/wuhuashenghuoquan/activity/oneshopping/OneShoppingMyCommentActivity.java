/*
 * Shows the logged-in user's own comments as a paged pull-to-refresh list, and shows an
 * empty-state view when no rows are held. initData reads the stored login object, and initWidget
 * builds the list and sends the first page request. The reply arrives in dispatchNetResponse,
 * which appends rows and moves the page counter on. Tapping a row builds a comment-detail object
 * from that row plus the user's nickname and avatar. The share and product buttons inside a row
 * are handled in widgetClick, which reads the row object from the button's tag.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingMyCommentListAdater;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点评界面.
 */
public class OneShoppingMyCommentActivity extends BaseActivity {

    @BindView(id = R.id.one_shopping_mycomment_listview)
    private PullToRefreshList mPullToRefreshList;
    /**
     * Inner ListView taken from the pull-to-refresh wrapper; the adapter and the item-click
     * listener attach to it, not to the wrapper.
     */
    private ListView mListView;

    @BindView(id = R.id.emptylayout)
    private EmptyLayout emptylayout;
    private LoginBean mLoginBean;
    /**
     * Zero-based page index sent with each request. Pull-down resets it to 0, and it only grows
     * after a reply brings a full page of 10 or more rows.
     */
    private int page = 0;
    private OneShoppingMyCommentListAdater oneEndListAdater;
    /**
     * Backing list shared with the adapter. It grows across pages and is cleared when a successful
     * page-0 reply arrives.
     */
    private List<OneShoppingMyCommentBean> oneEndList;

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_mycomment_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // Stays null when no user is stored; getEndListDatas then sends no request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBarUtils.showOneShoppingMyCommentTitleBar(mActivity);
    }

    private void initViews() {
        // The request goes out before oneEndList and the adapter exist, so dispatchNetResponse
        // relies on the reply arriving after initViews has finished.
        showProgressDialog();
        getEndListDatas();
        mListView = mPullToRefreshList.getRefreshView();
        oneEndList = new ArrayList<OneShoppingMyCommentBean>();
        oneEndListAdater = new OneShoppingMyCommentListAdater(mListView, oneEndList);
        oneEndListAdater.setClicklistener(this);
        mListView.setAdapter(oneEndListAdater);
        mPullToRefreshList.setPullRefreshEnabled(true);
        mPullToRefreshList.setPullLoadEnabled(true);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from the first page; the page-0 reply then clears the old
                // rows before adding new ones.
                page = 0;
                getEndListDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses the current page value, which already points past the last full
                // page that was loaded.
                getEndListDatas();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into oneEndList.
                OneShoppingMyCommentBean selObj = oneEndList.get(position);
                OneShoppingCommentBean commentDetailObj = new OneShoppingCommentBean();
                commentDetailObj.setBuy_count(selObj.getBuy_count());
                commentDetailObj.setContent(selObj.getContent());
                commentDetailObj.setEnd_time(selObj.getEnd_time());
                // Author fields come from the logged-in user rather than from the row. mLoginBean
                // was non-null when the rows were fetched, since getEndListDatas only requests
                // with a login.
                commentDetailObj.setHeadimage(mLoginBean.headimage);
                commentDetailObj.setNickname(mLoginBean.nickname);
                commentDetailObj.setOpen_number(selObj.getOpen_number());
                commentDetailObj.setPictures(selObj.getPictures());
                commentDetailObj.setThb_pictures(selObj.getThb_pictures());
                commentDetailObj.setProd_id(selObj.getProd_id());
                commentDetailObj.setProd_name(selObj.getProd_name());
                commentDetailObj.setTerm_id(selObj.getTerm_id());
                commentDetailObj.setTerm_no(selObj.getTerm_no());
                commentDetailObj.setTime(selObj.getTime());
                commentDetailObj.setUserid(mLoginBean.id);
                Intent intent = new Intent(mContext, OneShoppingCommentDetailActivity.class);
                intent.putExtra("KEY_OBJ", commentDetailObj);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the first thumbnail as the share image when there is one, otherwise null. The title is
     * "第" + term number + "期", and the user id is null when no login is stored.
     */
    private void share(OneShoppingMyCommentBean detailBean) {
        String shareImgUrl = null;
        List<String> imglist = detailBean.getThb_pictures();
        if (imglist != null && !imglist.isEmpty()) {
            shareImgUrl = imglist.get(0);
        }
        String userId = null;
        // Re-reads the stored login, which also replaces the field that item clicks and later page
        // requests use.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null) {
            userId = mLoginBean.id;
        }
        String shareUrl = ShareUrlUtils.getOneShopCommentShareUrl(detailBean.getId(), userId);
        ShareUtils.getInstance().showImgShare(this, "第" + detailBean.getTerm_no() + "期", detailBean.getContent(), shareImgUrl, 10, userId,
                detailBean.getProd_id(), shareUrl);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.oneshop_mycomment_bottom_share:
                // The button's tag must hold that row's OneShoppingMyCommentBean, or the cast
                // throws.
                share((OneShoppingMyCommentBean) v.getTag());
                break;
            case R.id.oneshop_mycomment_bottom_sq:
                OneShoppingMyCommentBean selObj = (OneShoppingMyCommentBean) v.getTag();
                Intent intent = new Intent(this, OneShoppingDetailActivity.class);
                intent.putExtra("id", selObj.getProd_id());
                // Passes the literal "0" as term_id, unlike the winner-record screen, which passes
                // the row's own term id.
                intent.putExtra("term_id", "0");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Shows the list when it holds rows; otherwise hides the list and puts the empty layout into
     * its NODATA state.
     */
    private void initEndListLayout() {
        if (oneEndList != null && oneEndList.size() > 0) {
            mPullToRefreshList.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);
        } else {
            mPullToRefreshList.setVisibility(View.GONE);
            emptylayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    protected void getEndListDatas() {
        if (mLoginBean != null) {
            OneShoppingRequestHelper.getOneShoppingMyCmtList(this, mLoginBean.id, page);
        } else {
            // With no login, nothing is requested, so the progress dialog opened in initViews is
            // dismissed here instead of in dispatchNetResponse.
            cancelProgressDialog();
        }
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // Every reply, whatever its key or code, dismisses the dialog, ends both pull animations
        // and turns pull-up back on, before the paging logic below may turn it off again.
        cancelProgressDialog();
        mPullToRefreshList.onPullUpRefreshComplete();
        mPullToRefreshList.onPullDownRefreshComplete();
        mPullToRefreshList.setPullLoadEnabled(true);
        List<OneShoppingMyCommentBean> endBeans;
        switch (key) {
            case Constant.ResponseConstant.ONE_SHOPPGIN_MYCMT_LIST:
                // "500" is the code this screen treats as success; any other code only shows the
                // message.
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        endBeans = (List<OneShoppingMyCommentBean>) object;
                        // The clear only happens when object is non-null, so a page-0 success with
                        // a null payload keeps the old rows.
                        if (page == 0) {
                            oneEndList.clear();
                        }
                        if (endBeans.size() > 0) {
                            oneEndList.addAll(endBeans);
                            // Example: page 0 returns 10 rows, so page becomes 1 and the next
                            // pull-up asks for page 1. If that returns 4 rows, page stays 1 and
                            // pull-up is turned off until a pull-down resets it.
                            if (endBeans.size() >= 10) {
                                page++;
                            } else {
                                mPullToRefreshList.setPullLoadEnabled(false);
                            }
                        } else {
                            mPullToRefreshList.setPullLoadEnabled(false);
                            ViewInject.toast(getString(R.string.has_no_more));
                        }
                    }
                    // Runs for every success, even one with a null payload, so the empty-state
                    // check below always reflects the current list.
                    oneEndListAdater.refresh(oneEndList);
                    initEndListLayout();
                } else {
                    if (object != null) {
                        // On failure the list is left as it was, and the payload's string form is
                        // shown as a toast.
                        ViewInject.toast(object.toString());
                    }
                }
                break;
            default:
                break;
        }
    }
}
