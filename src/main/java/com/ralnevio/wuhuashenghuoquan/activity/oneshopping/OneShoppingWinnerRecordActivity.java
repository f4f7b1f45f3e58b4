/*
 * Shows a paged list of winner records for the product whose id arrives in the KEY_PROID extra.
 * Each request goes through getEndListDatas with a last term id, "0" meaning start from the
 * beginning, and dispatchNetResponse appends each returned page to oneEndList before refreshing
 * the adapter. Pull-down clears the list and starts again from "0", while pull-up continues after
 * the term id of the last loaded row. Tapping a row opens the detail screen with the product id
 * and that row's term id.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingWinnerRecordListAdater;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingWinnerRecordeBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 获奖者记录Activity
 */
public class OneShoppingWinnerRecordActivity extends BaseActivity {
    /**
     * Intent extra key for the product id; initData reads it into proId, which every list request
     * and every detail launch use.
     */
    public final static String KEY_PROID = "KEY_PROID";

    @BindView(id = R.id.one_shopping_winnerrecode_listview)
    private PullToRefreshList mPullToRefreshList;

    private OneShoppingWinnerRecordListAdater oneEndListAdater;
    private ListView mListView;
    private List<OneShoppingWinnerRecordeBean> oneEndList;//列表数据集合
    @BindView(id = R.id.emptylayout)
    private EmptyLayout emptylayout;

    private String proId;

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_winnerrecorde_activity);

    }

    @Override
    public void initData() {
        super.initData();
        proId = getIntent().getStringExtra(KEY_PROID);

    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBarUtils.showOneShoppingWinnerRecordeTitleBar(mActivity);
    }

    private void initViews() {

        showProgressDialog();
        getEndListDatas("0");

        mListView = mPullToRefreshList.getRefreshView();
        oneEndList = new ArrayList<OneShoppingWinnerRecordeBean>();
        oneEndListAdater = new OneShoppingWinnerRecordListAdater(mListView, oneEndList);
        mListView.setAdapter(oneEndListAdater);

        mPullToRefreshList.setPullRefreshEnabled(true);
        mPullToRefreshList.setPullLoadEnabled(true);

        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the request because the response handler only
                // appends, so reloaded rows would otherwise follow the old ones.
                oneEndList.clear();
                oneEndListAdater.notifyDataSetChanged();
                getEndListDatas("0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded there is no last term id, so the list is requested from "0".
                if (oneEndList != null && !oneEndList.isEmpty()) {
                    OneShoppingWinnerRecordeBean obj = oneEndList.get(oneEndList.size() - 1);
                    getEndListDatas(obj.getTerm_id());
                } else {
                    getEndListDatas("0");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position indexes oneEndList directly; proId travels as "id" and the
                // row's term id as "term_id".
                OneShoppingWinnerRecordeBean obj = oneEndList.get(position);
                Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
                intent.putExtra("id", proId);
                intent.putExtra("term_id", obj.getTerm_id());
                startActivity(intent);
            }
        });

    }

    private void initEndListLayout() {
        // Rows present show the list and hide the empty layout; with none, the list is hidden and
        // the empty layout is given type NODATA.
        if (oneEndList != null && oneEndList.size() > 0) {
            mPullToRefreshList.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);
        } else {
            mPullToRefreshList.setVisibility(View.GONE);
            emptylayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * 一元购成功历史列表数据
     */
    protected void getEndListDatas(String lastTermId) {
        OneShoppingRequestHelper.getOneShoppingTermList(this, proId, lastTermId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // Every response, whatever its key, closes the progress dialog and ends both pull
        // indicators.
        cancelProgressDialog();
        mPullToRefreshList.onPullUpRefreshComplete();
        mPullToRefreshList.onPullDownRefreshComplete();
        switch (key) {
            case Constant.ResponseConstant.ONE_SHOPPGIN_TERM_LIST:
                // On success a non-empty page is appended and an empty page only shows the "no
                // more" toast; on failure the response object's text is shown as a toast when
                // present.
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        List<OneShoppingWinnerRecordeBean> endBeans = (List<OneShoppingWinnerRecordeBean>) object;
                        if (endBeans.size() > 0) {
                            oneEndList.addAll(endBeans);
                        } else {
                            ViewInject.toast(getString(R.string.has_no_more));
                        }

                    }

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
