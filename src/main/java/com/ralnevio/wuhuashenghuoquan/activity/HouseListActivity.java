/*
 * Shows a paged, pull-to-refresh list of rental listings that can be filtered by rent range, room
 * type and source, each picked from a dropdown under the header. Every fetch goes through
 * getHouseListData, which sends the current page and filter fields to HouseRequestHelper. The
 * reply comes back in dispatchNetResponse, which clears the list when page is 0, appends the
 * batch, and advances page only after a full batch. Picking a filter, pulling down, or coming back
 * from a successful publish resets page to 0 first, so the new results replace the old ones
 * instead of being appended. Dropdown option lists are parsed once, on a worker thread, and reach
 * their adapters through mHandler on the main thread.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseRentListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.HouseSortAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.HouseRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseListItemBean;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseRentEntity;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseSortEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ParseUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.MyPopupWindow;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房列表
 */
public class HouseListActivity extends BaseActivity {

    @BindView(id = R.id.house_listview)
    private PullToRefreshList mPullToRefreshList;
    /**
     * Inner ListView taken from mPullToRefreshList in initViews; click positions index straight
     * into houseInfoList.
     */
    private ListView mListView;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Rows gathered across all loaded pages and shown by houseInfoAdapter; created in initViews
     * and cleared whenever a page-0 reply arrives.
     */
    private ArrayList<HouseListItemBean> houseInfoList;
    private HouseListAdapter houseInfoAdapter;

    //排序布局
    @BindView(id = R.id.house_sort_money_rl, click = true)
    private RelativeLayout house_sort_money_rl;
    @BindView(id = R.id.house_sort_rent_tv)
    private TextView house_sort_rent_tv;
    @BindView(id = R.id.house_sort_room_type_rl, click = true)
    private RelativeLayout house_sort_room_type_rl;
    @BindView(id = R.id.house_sort_room_tv)
    private TextView house_sort_room_tv;
    @BindView(id = R.id.house_sort_from_rl, click = true)
    private RelativeLayout house_sort_from_rl;
    @BindView(id = R.id.house_sort_from_tv)
    private TextView house_sort_from_tv;
    @BindView(id = R.id.house_divider)
    private View house_divider;
    /**
     * Selected row in each dropdown, handed to the adapter and popup to mark the current choice;
     * row 0 restores the header's default label.
     */
    private int rentSelPos, roomTypeSelPos, fromPos; //筛选标签选择位置

    //下拉框
    private MyPopupWindow myPopupWindow;
    /**
     * The three option lists stay null until their dropdown first opens, then are filled by a
     * worker thread.
     */
    private List<HouseRentEntity> rentList;
    private List<HouseSortEntity> roomList;
    private List<HouseSortEntity> fromList;
    private HouseRentListAdapter rentListAdapter;
    private HouseSortAdapter sortAdapter;
    /**
     * Holds PARSE_ROOM_CODE or PARSE_FROM_CODE, set when the matching dropdown builds sortAdapter.
     */
    private int sortAdapterCode; //sortAdapter当前对应的列表

    //筛选条件
    private String maxRent, minRent; //最高租金和最低租金
    private String room; //整租,合租
    private String hall;
    private String identity; //来自

    //页码
    private int page = 0;
    /**
     * Request code for HousePublishActivity; onActivityResult reloads from page 0 when it returns
     * RESULT_OK.
     */
    public static final int HOUSE_PUBLISH_CODE = 100; //发布房屋的code
    /**
     * Message codes for mHandler, each sent when the parse thread for that option list finishes.
     */
    public static final int PARSE_RENT_CODE = 101;
    public static final int PARSE_ROOM_CODE = 102;
    public static final int PARSE_FROM_CODE = 103;
    /**
     * Created during construction on the main thread, so handleMessage runs there and adapters are
     * refreshed on the UI thread. The rent list always refreshes its adapter because only the rent
     * dropdown uses rentListAdapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PARSE_RENT_CODE:
                    rentListAdapter.refresh(rentList);
                    break;
                case PARSE_ROOM_CODE:
                    if (sortAdapterCode == PARSE_ROOM_CODE) {
                        sortAdapter.refresh(roomList);
                    }
                    break;
                case PARSE_FROM_CODE:
                    // sortAdapter is shared by the room and source dropdowns and is replaced each
                    // time either opens, so each list refreshes it only while it is the current one.
                    if (sortAdapterCode == PARSE_FROM_CODE) {
                        sortAdapter.refresh(fromList);
                    }
                    break;
            }
        }
    };

    /**
     * Re-read from user preferences on every isLogined call.
     */
    private LoginBean mLoginBean;


    /**
     * Each of the three filter header layouts opens its own dropdown.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.house_sort_money_rl: // 排序租金
                showRentPopupWindow();
                break;
            case R.id.house_sort_room_type_rl: //整租/合租
                showRoomTypePopupwindow();
                break;
            case R.id.house_sort_from_rl: //来自
                showFromPopupWindow();
                break;
        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_house_info);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * The request is posted, not sent at once, so it reads page and the filter fields as they
     * stand when the runnable runs. Its reply arrives in dispatchNetResponse under APP_HOUSE_LIST.
     */
    private void getHouseListData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HouseRequestHelper.getHouseList(HouseListActivity.this, null, page, maxRent, minRent, room, hall, identity);
            }
        });
    }

    /*** 判断是否已经登录，如果没有登录，跳转到登录页  */
    private boolean isLogined() {
        boolean flag = true;
        // A null stored user counts as logged out: LoginActivity is opened and the caller gets
        // false.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            flag = false;
        }
        return flag;
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // The dialog and both refresh indicators are stopped before the key is checked, so any
        // reply ends a pull in progress.
        cancelProgressDialog();
        mPullToRefreshList.onPullUpRefreshComplete();
        mPullToRefreshList.onPullDownRefreshComplete();
        switch (key) {
            case Constant.ResponseConstant.APP_HOUSE_LIST:
                // Only "500" takes the success branch; any other code shows the returned object's
                // text as a toast, if there is one.
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        if (page == 0) {
                            houseInfoList.clear();
                        }
                        // A batch of 10 or more counts as full: page goes from 0 to 1 and pull-up
                        // stays on. A batch of 7 leaves page unchanged and turns pull-up off.
                        if (((List) object).size() >= 10) {
                            page++;
                            mPullToRefreshList.setPullLoadEnabled(true);
                        } else {
                            mPullToRefreshList.setPullLoadEnabled(false);
                        }
                        houseInfoList.addAll((List<HouseListItemBean>) object);
                        houseInfoAdapter.refresh(houseInfoList);
                    }
                } else {
                    if (null != object) {
                        ViewInject.toast(object.toString());
                    }
                }
                // Runs on failure too, so the empty view always matches what the list holds.
                initLayout();
                break;
        }
    }

    /**
     * Shows the NODATA empty state and hides the list when there are no rows; otherwise hides the
     * empty state.
     */
    private void initLayout() {
        if (houseInfoList == null || houseInfoList.size() <= 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mPullToRefreshList.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mPullToRefreshList.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        TitleBarBuilder titleBarBuilder = TitleBarUtils.showHouseListTitleBar(mActivity);
        // The publish button only starts HousePublishActivity for a logged-in user; otherwise
        // isLogined has already opened the login page.
        titleBarBuilder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                if (isLogined()) {
                    Intent mIntent = new Intent(mContext, HousePublishActivity.class);
                    startActivityForResult(mIntent, HOUSE_PUBLISH_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HOUSE_PUBLISH_CODE:
                    // Page is reset so the reload replaces the list and the new listing can
                    // appear.
                    page = 0;
                    showProgressDialog();
                    getHouseListData();
                    break;
            }
        }
    }

    private void initViews() {
        showProgressDialog();
        // The fetch is only posted here, so it runs after this method has created houseInfoList
        // and the adapter that the reply fills.
        getHouseListData();
        mPullToRefreshList.setPullLoadEnabled(true);
        mPullToRefreshList.setPullRefreshEnabled(true);
        mListView = mPullToRefreshList.getRefreshView();

        houseInfoList = new ArrayList<>();
        houseInfoAdapter = new HouseListAdapter(mListView, houseInfoList);
        mListView.setAdapter(houseInfoAdapter);

        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from page 0. Pull-up uses page as dispatchNetResponse left
                // it, which moved forward only after a full batch.
                page = 0;
                getHouseListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getHouseListData();

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, HouseDetailActivity.class);
                // The clicked row's id is passed to HouseDetailActivity under the
                // "intent.detailId" extra.
                intent.putExtra("intent.detailId", houseInfoList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * On first open, rentList is null, so the adapter starts with no data and is refreshed once
     * the worker thread posts PARSE_RENT_CODE.
     */
    private void showRentPopupWindow() {
        if (rentList == null) {  //为空执行解析任务
            new Thread() {
                @Override
                public void run() {
                    rentList = ParseUtils.getRentList(HouseListActivity.this);
                    mHandler.sendEmptyMessage(PARSE_RENT_CODE);
                }
            }.start();
        }
        // A new adapter and popup are built on every open, marking rentSelPos as the current row.
        rentListAdapter = new HouseRentListAdapter(mContext, rentList, rentSelPos);
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPopupWindow.dismiss();
                rentSelPos = position;
                // Row 0 puts back the default rent label, and any other row shows its title. Max
                // and min rent come from the chosen row in both cases.
                if (position == 0) { //租金
                    house_sort_rent_tv.setText(getString(R.string.house_list_rent));
                } else {
                    house_sort_rent_tv.setText(rentList.get(position).getTitle());
                }
                maxRent = rentList.get(position).getMaxRent();
                minRent = rentList.get(position).getMinRent();
                // Page is reset so the filtered results replace the list rather than being
                // appended.
                page = 0;
                showProgressDialog();
                getHouseListData();
            }
        }, rentListAdapter, rentSelPos);
        myPopupWindow.showAsDropDown(house_divider);
    }

    /**
     * Same lazy-parse pattern as the rent dropdown, but sortAdapter is shared with the source
     * dropdown.
     */
    private void showRoomTypePopupwindow() {
        if (roomList == null) {  //为空执行解析任务
            new Thread() {
                @Override
                public void run() {
                    roomList = ParseUtils.getRoomList(mContext);
                    mHandler.sendEmptyMessage(PARSE_ROOM_CODE);
                }
            }.start();
        }
        sortAdapter = new HouseSortAdapter(mContext, roomList, roomTypeSelPos);
        // Marks this dropdown as the owner of sortAdapter, so a late PARSE_ROOM_CODE refreshes it
        // only while this dropdown is still current.
        sortAdapterCode = PARSE_ROOM_CODE;
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPopupWindow.dismiss();
                roomTypeSelPos = position;
                if (position == 0) {
                    house_sort_room_tv.setText(getString(R.string.house_list_room));
                } else {
                    house_sort_room_tv.setText(roomList.get(position).getName());
                }
                // The filter sent in later requests is the chosen row's id, even for row 0.
                room = roomList.get(position).getId();
                page = 0;
                showProgressDialog();
                getHouseListData();
            }
        }, sortAdapter, roomTypeSelPos);
        myPopupWindow.showAsDropDown(house_divider);
    }

    /**
     * Same pattern for the source filter, which sets identity and claims sortAdapter with
     * PARSE_FROM_CODE.
     */
    private void showFromPopupWindow() {
        if (fromList == null) {  //为空执行解析任务
            new Thread() {
                @Override
                public void run() {
                    fromList = ParseUtils.getFromList(mContext);
                    mHandler.sendEmptyMessage(PARSE_FROM_CODE);
                }
            }.start();
        }
        sortAdapter = new HouseSortAdapter(mContext, fromList, fromPos);
        sortAdapterCode = PARSE_FROM_CODE;
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPopupWindow.dismiss();
                fromPos = position;
                if (position == 0) {
                    house_sort_from_tv.setText(getString(R.string.house_list_from));
                } else {
                    house_sort_from_tv.setText(fromList.get(position).getName());
                }
                identity = fromList.get(position).getId();
                page = 0;
                showProgressDialog();
                getHouseListData();
            }
        }, sortAdapter, fromPos);
        myPopupWindow.showAsDropDown(house_divider);
    }
}
