/*
 * Shows the signed-in user's house listings in a pull-to-refresh list; tapping a row opens it and
 * a long-press offers deletion. initData creates the list the adapter shares, initWidget wires the
 * view when online, and initDataFromThread sends the first page request. List and delete replies
 * both arrive in dispatchNetResponse, which adds rows to houseList or removes them. page and
 * delPosition carry state from a request to its reply.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.HouseRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseListItemBean;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房源
 */
public class MyHouseActivity extends BaseActivity {

    @BindView(id = R.id.my_house_list_lv)
    private PullToRefreshList mPullToRefreshList;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    private ListView mListView;
    private HouseListAdapter houseListAdapter;
    private List<HouseListItemBean> houseList;
    private LoginBean mLoginBean;
    /**
     * Index of the next page to request; pull-down sets it back to 0 and only a full page moves it
     * forward.
     */
    private int page = 0;
    /**
     * Row picked by the last long-press, read when the delete reply comes back.
     */
    private int delPosition;
    public final static String KEY_TYPE="type";

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_my_house_activity);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        // When offline, only the network error view is shown and no list listeners are attached.
        if (!enableNetwork()) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            initViews();
        }
    }

    @Override
    public void initData() {
        houseList = new ArrayList<>();
    }

    @Override
    public void initDataFromThread() {
        if (enableNetwork()) {
            getHouseListData();
        }
    }

    // 请求列表数据
    private void getHouseListData() {
        // The login is read from preferences every time; a guest goes to the login screen and the
        // spinner closes, because no request is sent.
        if (isLogined()){
            // Only the user id and page are sent; the remaining filter arguments stay null.
            HouseRequestHelper.getHouseList(this, mLoginBean.id,page,null,null,null,null,null);
        } else {
            cancelProgressDialog();
        }
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String status, Object object) {
        cancelProgressDialog();
        // Both refresh indicators stop on every reply, whether it succeeded or not.
        mPullToRefreshList.onPullDownRefreshComplete();
        mPullToRefreshList.onPullUpRefreshComplete();
        switch (key) {
            case Constant.ResponseConstant.APP_HOUSE_LIST:
//                我的房源
                    if ("500".equals(responsecode)) {
                        // Page 0 replaces the list, so a pull-down never adds duplicate rows.
                        if (page==0){
                            houseList.clear();
                        }
                        List<HouseListItemBean> lists = (List<HouseListItemBean>) object;
                        // The empty view appears only when this reply is empty and nothing was
                        // loaded before.
                        if (lists.size() == 0 && houseList.isEmpty()) {
                            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        // Example: 10 items move page from 0 to 1 and keep load-more on. 6 items
                        // turn pull-up off until a full page comes back.
                        if (lists.size()<10) {
                            mPullToRefreshList.setPullLoadEnabled(false);
                        }else {
                            mPullToRefreshList.setPullLoadEnabled(true);
                            page++;
                        }
                        houseList.addAll(lists);
                        houseListAdapter.refresh(houseList);
                    } else {
                        // A failure shows the server text unless the code is "-2".
                        if (!"-2".equals(responsecode)) {
                            ViewInject.toast(this, object.toString());
                        }
                    }
                break;
            case Constant.ResponseConstant.APP_HOUSE_DELETE:
                if ("500".equals(responsecode)) {
                    // Once the server confirms, the long-pressed row is removed locally instead of
                    // reloading the list.
                    houseList.remove(delPosition);
                    houseListAdapter.notifyDataSetChanged();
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
        TitleBarUtils.showMyHouseTitleBar(mActivity);
    }

    /**
     * 列表初始化
     */
    private void initViews() {
        showProgressDialog();
        mListView = mPullToRefreshList.getRefreshView();
        mListView = mPullToRefreshList.getRefreshView();
        mListView.setDivider(new ColorDrawable(android.R.color.transparent));
        mListView.setOverscrollFooter(null);
        mListView.setOverscrollHeader(null);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPullToRefreshList.setPullLoadEnabled(true);
        mPullToRefreshList.setPullRefreshEnabled(true);
        // This second divider call replaces the earlier one and gives a 1dp gray line between
        // rows.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_eb)));
        mListView.setDividerHeight(DensityUtils.dip2px(mContext,1));
        houseListAdapter = new HouseListAdapter(mListView, houseList);
        mListView.setAdapter(houseListAdapter);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 0; load-more turns back on only if that reply
                // is a full page.
                page=0;
                getHouseListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getHouseListData();
            }
        });

        // 跳转到房源详情
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, HouseDetailActivity.class);
            // The detail screen receives the listing id under the "intent.detailId" extra.
            intent.putExtra("intent.detailId", houseList.get(position).getId());
            startActivity(intent);
        });

        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            delPosition=position;
            showDelDialog(delPosition);
            return true;
        });
    }

    private void showDelDialog(int position){
        // The id is captured at press time, so the callback deletes that listing.
        final String houseId=houseList.get(position).getId();
        DialogUtils.ComfirmDialog.showMyHouseDeleteDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                // The login is checked again at confirm time, because the stored user can change
                // while the dialog is open.
                if (isLogined()){
                    showProgressDialog(getString(R.string.progress_public_delete));
                    HouseRequestHelper.houseDelete(MyHouseActivity.this,mLoginBean.id,houseId);
                }
            }
        });
    }
}
