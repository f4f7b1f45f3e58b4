/*
 * Shows the logged-in user's winning records as a paged pull-to-refresh list. It loads pages the
 * same way as the comment screen: the reply handler appends rows and moves a zero-based page
 * counter on. Tapping a row opens the product detail for that product and term. A button in each
 * row opens the comment-publishing screen for a result. When that screen returns OK with the same
 * product and term ids, the matching row is marked as commented in place, without reloading.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingMyWinnerRecordListAdater;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 获奖记录界面.
 */
public class OneShoppingMyWinnerRecordActivity extends BaseActivity {

    @BindView(id = R.id.one_shopping_mywinnerrecode_listview)
    private PullToRefreshList mPullToRefreshList;
    private ListView mListView;

    @BindView(id = R.id.emptylayout)
    private EmptyLayout emptylayout;
    private LoginBean mLoginBean;
    private int page = 0;
    private OneShoppingMyWinnerRecordListAdater oneEndListAdater;
    private List<OneShoppingMyWinnerRecordeBean> oneEndList;

    /**
     * Request code that links the publish screen's result back to onActivityResult.
     */
    private static final int REQCODE_PUBLISH = 1001;

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_mywinnerrecorde_activity);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBarUtils.showOneShoppingMyWinnerRecordeTitleBar(mActivity);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.oneshop_mywinnerrecord_sdbtn:
                // The button tag must hold the row's bean. The product and term ids sent here are
                // the same keys that onActivityResult later reads back to find the row.
                OneShoppingMyWinnerRecordeBean bean = (OneShoppingMyWinnerRecordeBean) v.getTag();
                Intent intent = new Intent(this, OneShoppingPublishCommentActivity.class);
                intent.putExtra("KEY_PROID", bean.getProd_id());
                intent.putExtra("KEY_TERMID", bean.getTerm_id());
                startActivityForResult(intent, REQCODE_PUBLISH);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Only the first load shows a progress dialog. The request goes out before the list and
        // adapter are created, so the reply must arrive after initViews returns.
        getEndListDatas(true);
        mListView = mPullToRefreshList.getRefreshView();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes oneEndList directly; the term id of the row is passed on, not a
                // fixed value.
                OneShoppingMyWinnerRecordeBean bean = oneEndList.get(position);
                Intent intent = new Intent(OneShoppingMyWinnerRecordActivity.this, OneShoppingDetailActivity.class);
                intent.putExtra("id", bean.getProd_id());
                intent.putExtra("term_id", bean.getTerm_id());
                startActivity(intent);
            }
        });

        // Rows are separated by a grey divider 5 dp tall, converted to pixels through
        // DensityUtils.
        Drawable d = new ColorDrawable(getResources().getColor(R.color.gray_f1));//间隔的背景颜色
        mListView.setDivider(d);
        mListView.setDividerHeight(DensityUtils.dip2px(this, 5));
        oneEndList = new ArrayList<OneShoppingMyWinnerRecordeBean>();
        oneEndListAdater = new OneShoppingMyWinnerRecordListAdater(mListView, oneEndList);
        oneEndListAdater.setClicklistener(this);
        mListView.setAdapter(oneEndListAdater);
        mPullToRefreshList.setPullRefreshEnabled(true);
        mPullToRefreshList.setPullLoadEnabled(true);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                // Pull gestures pass false, because the pull animation already shows progress and
                // a dialog would stack on top of it.
                getEndListDatas(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getEndListDatas(false);
            }
        });
    }


    private void initEndListLayout() {
        if (oneEndList != null && oneEndList.size() > 0) {
            mPullToRefreshList.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);
        } else {
            mPullToRefreshList.setVisibility(View.GONE);
            emptylayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    protected void onActivityResult(int reqcode, int resultcode, Intent data) {
        super.onActivityResult(reqcode, resultcode, data);
        if (reqcode == REQCODE_PUBLISH && resultcode == Activity.RESULT_OK) {
            // data is dereferenced without a check, so the publish screen has to return an Intent
            // whenever it reports RESULT_OK.
            Bundle b = data.getExtras();
            if (b != null) {
                String pid = b.getString("KEY_PROID", null);
                String tid = b.getString("KEY_TERMID", null);
                // Only the first row whose term id and product id both match is marked. The
                // adapter is notified so the row redraws with is_cmt set to 1.
                for (OneShoppingMyWinnerRecordeBean oneShoppingMyWinnerRecordeBean : oneEndList) {
                    // Calls equals on the row's ids, so a row with a null term id or product id
                    // would throw here.
                    if (oneShoppingMyWinnerRecordeBean.getTerm_id().equals(tid) && oneShoppingMyWinnerRecordeBean.getProd_id().equals(pid)) {
                        oneShoppingMyWinnerRecordeBean.setIs_cmt(1);
                        oneEndListAdater.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    protected void getEndListDatas(boolean isshowdialg) {
        // With no login, nothing is sent and no dialog is opened, so there is nothing to dismiss.
        if (mLoginBean != null) {
            if (isshowdialg) {
                showProgressDialog();
            }
            OneShoppingRequestHelper.getOneShoppingMyWinnerRecordList(this, mLoginBean.id, page);
        }
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        cancelProgressDialog();
        mPullToRefreshList.onPullUpRefreshComplete();
        mPullToRefreshList.onPullDownRefreshComplete();
        mPullToRefreshList.setPullLoadEnabled(true);
        List<OneShoppingMyWinnerRecordeBean> endBeans;
        switch (key) {
            case Constant.ResponseConstant.ONE_SHOPPGIN_MYWINNERRECORDE_LIST:
                if ("500".equals(responsecode)) {
                    // Unlike the comment screen, page 0 is cleared before the null check, so a
                    // successful page-0 reply with no payload empties the list.
                    if (page == 0) {
                        oneEndList.clear();
                    }
                    if (object != null) {
                        endBeans = (List<OneShoppingMyWinnerRecordeBean>) object;
                        if (endBeans.size() > 0) {
                            oneEndList.addAll(endBeans);
                            // Example: 10 rows on page 0 move page to 1 and keep pull-up on. A
                            // later reply of 3 rows leaves page at 1 and turns pull-up off. An
                            // empty reply turns pull-up off and shows a "no more" toast.
                            if (endBeans.size() >= 10) {
                                page++;
                                mPullToRefreshList.setPullLoadEnabled(true);
                            } else {
                                mPullToRefreshList.setPullLoadEnabled(false);
                            }
                        } else {
                            mPullToRefreshList.setPullLoadEnabled(false);
                            ViewInject.toast(getString(R.string.has_no_more));
                        }
                    }
                    // Runs for every success, so the empty layout replaces the list whenever the
                    // list ends up empty.
                    oneEndListAdater.refresh(oneEndList);
                    initEndListLayout();
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    }
                }
                break;
            default:
                break;
        }
    }
}
