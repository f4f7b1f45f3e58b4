/*
 * Lists the first-level second-hand categories taken from the app's cached home result, with
 * pull-to-refresh and load-more turned off. Tapping a row opens the second-level list for that
 * category with request code 200. When that screen finishes with result code 200, this screen
 * passes the returned Intent, which carries "sortEntityIDs", back to its own caller and closes.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.UsedFirstSortListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.List;

public class UsedFirstSortListActivity extends BaseActivity {
    private List<AppUsedSortEntity> usedSortList;
    @BindView(id = R.id.provice_list)
    private PullToRefreshList mPullToRefreshList;
    private ListView mListView;
    private UsedFirstSortListAdapter fisrtSortListAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_house_village);
    }

    @Override
    public void initData() {
        usedSortList = mAppcation.getHomeResult().getUsedSortList();
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * 初始化头部标题
     */
    private void initTitleBar() {
        TitleBarUtils.showUsedChooseTypeTitleBar(mActivity);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mListView = mPullToRefreshList.getRefreshView();
        fisrtSortListAdapter = new UsedFirstSortListAdapter(mContext, usedSortList);
        mListView.setAdapter(fisrtSortListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UsedFirstSortListActivity.this, UsedSecondSortListActivity.class);
                // The chosen category is passed whole as a Serializable under "sortEntity";
                // startActivityForResult lets the selection come back to onActivityResult.
                intent.putExtra("sortEntity", (Serializable) usedSortList.get(position));
                startActivityForResult(intent, 200);
            }
        });
        mPullToRefreshList.setPullLoadEnabled(false);
        mPullToRefreshList.setPullRefreshEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code. Any result other than 200 leaves
        // this list open.
        switch (resultCode) {
            case 200:
                int[] ids = data.getIntArrayExtra("sortEntityIDs");
                // Reads the first two ids only for logging, so the returned array is expected to
                // hold at least two entries.
                OLog.i("ids", ids[0] + ids[1] + "");
                Intent intent = new Intent();
                intent.putExtra("sortEntityIDs", data.getIntArrayExtra("sortEntityIDs"));
                setResult(resultCode, data);
                finish();
                break;
        }
    }
}
