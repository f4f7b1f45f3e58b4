/*
 * Lists village entries page by page with pull-to-refresh, and hands the one the user taps back to
 * the calling activity as its result. Requests go through getVillageList, which posts a call to
 * HouseRequestHelper with the current page. dispatchNetResponse appends each batch, clearing the
 * list first when page is 0. Page advances only when a batch holds more than 50 entries.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseVillageAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.helper.HouseRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseVillageBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区列表
 */
public class HouseVillageActivity extends BaseActivity {

    @BindView(id = R.id.provice_list)
    private PullToRefreshList mPullToRefreshList;
    private ListView mListView;
    private List<HouseVillageBean> villageList;
    private HouseVillageAdapter villageAdapter;
    private int page = 0;
    /**
     * Result code passed to setResult when an entry is chosen; the entry travels under the
     * VILLAGE_OBJ extra.
     */
    public static final int VILLAGE_FLAG = 500;
    public static final String VILLAGE_OBJ = "villageEntity";

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_house_village);
    }

    @Override
    public void initData() {
        getVillageList();
    }

    /**
     * The call is posted, so it uses page as it stands when the runnable runs. Its reply arrives
     * under APP_VILLAGE_LIST.
     */
    private void getVillageList() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HouseRequestHelper.getVillageList(HouseVillageActivity.this,"",page);
            }
        });
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }


    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // Only APP_VILLAGE_LIST is handled. A code other than "500" stops the indicators but
        // leaves the list as it was and shows no message.
        switch (key) {
            case Constant.ResponseConstant.APP_VILLAGE_LIST:
                cancelProgressDialog();
                mPullToRefreshList.onPullDownRefreshComplete();
                mPullToRefreshList.onPullUpRefreshComplete();
                if ("500".equals(responsecode)) {
                    if (null != object) {
                        List<HouseVillageBean> tempList = (List<HouseVillageBean>) object;
                        if (page == 0) {
                            villageList.clear();
                        }
                        // A batch of 51 moves page from 0 to 1 and keeps pull-up on. A batch of
                        // exactly 50 leaves page unchanged and turns pull-up off.
                        if (tempList.size() > 50) {
                            page++;
                            mPullToRefreshList.setPullLoadEnabled(true);
                        } else {
                            mPullToRefreshList.setPullLoadEnabled(false);
                        }
                        villageList.addAll(tempList);
                        villageAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void initTitleBar() {
       TitleBarUtils.showHouseVillageTitleBar(mActivity);
    }

    private void initViews() {
        // The dialog opened here is closed by the first village-list reply.
        showProgressDialog();
        mListView = mPullToRefreshList.getRefreshView();
        villageList = new ArrayList<>();
        villageAdapter = new HouseVillageAdapter(mContext, villageList);
        mListView.setAdapter(villageAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The chosen bean is cast to Serializable for the extra. The result code is
                // VILLAGE_FLAG, not RESULT_OK, so the caller has to check for that code.
                intent.putExtra(VILLAGE_OBJ, (Serializable) villageList.get(position));
                setResult(VILLAGE_FLAG, intent);
                finish();
            }
        });
        mPullToRefreshList.setPullLoadEnabled(true);
        mPullToRefreshList.setPullRefreshEnabled(true);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 0. Pull-up reuses page as the last reply left
                // it.
                page = 0;
                getVillageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getVillageList();

            }
        });

    }
}
