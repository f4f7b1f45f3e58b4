/*
 * Shows a paged list of rush-purchase products with pull-to-refresh and load-more. ListHelper owns
 * the list view, the page number and the shared product list. Refresh resets the page to 0 before
 * requesting, while loading more requests the helper's current page. Each FIND_COMMODITY_TYPE_1
 * response either appends rows, shows a no-more-data toast, or switches the empty layout to a
 * no-data or network-error tip.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.os.Handler;
import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.PanicbuyingProListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.helper.RemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢购产品列表
 *
 */
public class PanicbuyingProListActivity extends BaseActivity {

    @BindView(id = R.id.panicbuyinglist)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    private ListHelper mListHelper;

    /**
     * Created on the thread that builds the activity and handed to the list helper.
     */
    private Handler mHandler = new Handler();
    private List<AppRecommendProductEntity> proList;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_home_panicbuyinglist);
    }

    @Override
    public void initData() {
        super.initData();
        proList = new ArrayList<>();
        mListHelper = new ListHelper(mRefreshLayout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initListView();
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        TitleBarUtils.showPanicByuyProductTitleBar(mActivity);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // The adapter and the helper are given the same proList object, so rows the helper adds
        // are the rows the adapter shows.
        mListHelper.setAdapter(new PanicbuyingProListAdapter(mListHelper.getListView(), proList));
        mListHelper.setDatas(proList);
        mListHelper.setHandler(mHandler);
        mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh starts again from page 0, while load-more keeps whatever page number the
                // helper holds.
                mListHelper.setPageNo(0);
                getProList();
            }
        });
        mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {

            @Override
            public void onLoading() {
                getProList();
            }
        });
        // 加载列表数据
        showProgressDialog();
        getProList();
    }

    /**
     * 获取数据
     */
    private void getProList() {
        // Always requests type 1 with false as the last argument; only the page number changes
        // between calls.
        RemoteRequestHelper.getProList(this, 1, mListHelper.getPageNo(), false);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        cancelProgressDialog();
        switch (key) {
            case Constant.ResponseConstant.FIND_COMMODITY_TYPE_1: {
                if (responsecode.equals("500")) {
                    @SuppressWarnings("unchecked")
                    List<AppRecommendProductEntity> tmp = (List<AppRecommendProductEntity>) object;
                    // The no-data tip appears only when nothing is listed yet and this page is
                    // also empty. An empty page after earlier pages only shows the no-more-data
                    // toast, and updateData still receives the empty or null page.
                    if (mListHelper.getDatas().size() <= 0 && (tmp == null || tmp.size() <= 0)) {// 数据为空时的处理
                        ListNoDataHelper.setRecommendProductListNoDataTips(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
                    } else {
                        if (tmp == null || tmp.size() <= 0) {
                            ViewInject.toast(getString(R.string.toast_no_more_data));
                        }
                        mListHelper.updateData(tmp);
                        mEmptyLayout.dismiss();
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else if (responsecode.equals("-2")) {// 没有网络
                    mListHelper.loadingComplate();
                    ListNoDataHelper.setRecommendProductListNoDataTips(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
                } else {
                    // Any other code ends loading and shows the response object's text as the
                    // no-data tip; with a null object, neither step happens.
                    if (object != null) {
                        mListHelper.loadingComplate();
                        ListNoDataHelper.setRecommendProductListNoDataTips(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, object.toString());
                    }
                }
                break;
            }
        }
    }
}
