/*
 * Lists yellow-page entries of one category, page by page, and opens the detail screen when an
 * entry is tapped. The category comes from the "mType" extra, replaced by "intent.parentId" when
 * that is non-empty; the title bar's right button opens a popup grid of categories copied from the
 * home result, and picking one sets mType and reloads page 0. ListHelper owns the page number and
 * the pull-to-refresh list; its refresh and loading callbacks both end in getYellowListThread,
 * which sends the category, page and coordinates through YellowPageRequestHelper. Replies arrive
 * in dispatchNetResponse, which hands the page to ListHelper or shows the no-data layout.
 * mDataList is shared by ListHelper, the adapter and the item click listener.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.YellowPageAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.YellowPageCategoryItemAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.YellowPageRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页列表界面
 */
public class YellowPageMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared list: ListHelper fills it, the adapter draws it, and the click listener indexes it by
     * row position.
     */
    private List<YellowPageBean> mDataList;
    /**
     * Copied from the home result in initData; the popup grid shows it and a tapped position
     * indexes it.
     */
    private List<AppYellowPageCategoryEntity> categoryTypeList;

    private ListHelper mListHelper;
    /**
     * Slides the category grid down from one own height above into place over 500 ms; fill-after
     * keeps the end position.
     */
    private TranslateAnimation mTranslateReback;
    @BindView(id=R.id.public_title_bar)
    private RelativeLayout mTitleLay;
    @BindView(id=R.id.collect_list)
    private PullToRefreshList mRefreshLayout;
    @BindView(id =R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    private TitleBarBuilder mTitleBar;
    private String mType;
    /**
     * Taken from Constant.Location again whenever page 0 is requested; later pages reuse those
     * values, so every page of one listing uses the same position.
     */
    private double lbsLatitude,lbsLongitude;
    private Handler mHandler = new Handler();

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_mine_collect_list);
    }

    @Override
    public void initData() {
        super.initData();
        mType = getIntent().getStringExtra("mType");
        String tmp=getIntent().getStringExtra("intent.parentId");
        // A non-empty parentId replaces the mType extra.
        if(!StringUtils.isEmpty(tmp))
            mType=tmp;
        categoryTypeList = new ArrayList<AppYellowPageCategoryEntity>();
        HomeResultBean reuslt = mAppcation.getHomeResult();
        // When the home result has no category list, the popup grid shows no items.
        if (reuslt.getmYellowCategoryTypeList() != null) {
            categoryTypeList.addAll(reuslt.getmYellowCategoryTypeList());
        }
        mDataList = new ArrayList<YellowPageBean>();
        mListHelper = new ListHelper(mRefreshLayout);
        mListHelper.setHandler(mHandler);
        lbsLatitude= Constant.Location.LBS_LATITUDE;
        lbsLongitude=Constant.Location.LBS_LONGITUDE;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
        initAnim();
    }

    private void initTitleBar(){
        mTitleBar = TitleBarUtils.showYellowPageCategoryTitleBar(mActivity);
        mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... data) {
                if (isNetwork()) {
                    categroryGridView();
                }
            }
        });
    }

    private void initView() {
        // Loading asks with whatever page ListHelper now holds; refresh first resets it to 0.
        mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {
            @Override
            public void onLoading() {
                getYelloPageListData();
            }
        });
        mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mListHelper.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(mActivity, YellowPageDetailActivity.class);
                // The id is turned into a string by concatenation before it is put into the
                // intent.
                detailIntent.putExtra("shop_id", mDataList.get(position).getShopid()+"");
                startActivity(detailIntent);
            }
        });
        mListHelper.setDatas(mDataList);
        mListHelper.setAdapter(new YellowPageAdapter(mContext, mListHelper.getListView(),mDataList));
        // First load of page 0.
        refreshData();
    }

    private void initAnim() {
        mTranslateReback = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mTranslateReback.setDuration(500);
        mTranslateReback.setFillAfter(true);
    }

    private void categroryGridView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.csl_yellowpage_categroy_pop, null);
        // The popup fills the whole window and has a transparent background; its outer layout
        // closes it on a tap.
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setAnimationStyle(R.style.multPopShowTheme);
        LinearLayout popLayout = (LinearLayout) contentView.findViewById(R.id.yellowpage_categrory_ll);
        popLayout.setOnClickListener(new PopOnClickListener(popupWindow));
        GridView categoryGv = (GridView) contentView.findViewById(R.id.yellowpage_categrory_pop_gv);
        // Each opening builds a new popup, adapter and listeners over the same categoryTypeList.
        YellowPageCategoryItemAdapter adapter = new YellowPageCategoryItemAdapter(categoryGv, categoryTypeList);
        categoryGv.setAdapter(adapter);
        // Shown under the title bar, and the grid plays the slide-down animation.
        popupWindow.showAsDropDown(mTitleLay);
        categoryGv.startAnimation(mTranslateReback);
        categoryGv.setOnItemClickListener(new PopOnItemClcikListener(popupWindow));
    }

    private void refreshData() {
        mListHelper.setPageNo(0);
        getYellowListThread();
    }

    private void getYelloPageListData() {
        getYellowListThread();
    }

    private void getYellowListThread() {
        // Example: page 0 picks up the current location; page 3 is sent with the coordinates taken
        // at page 0.
        if(mListHelper.getPageNo()==0){
            lbsLatitude= Constant.Location.LBS_LATITUDE;
            lbsLongitude= Constant.Location.LBS_LONGITUDE;
        }
        YellowPageRequestHelper.getYellowList(this,mType, mListHelper.getPageNo(),lbsLatitude,lbsLongitude);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        cancelProgressDialog();
        switch (key){
            case Constant.ResponseConstant.APP_YELLOW_CATEGORY_LIST:
                if (responsecode.equals("500")) {
                    List<YellowPageBean> tmp= (List<YellowPageBean>) object;
                    // The no-data layout shows when the new page is empty and it is either page 0
                    // or the current list is empty. Otherwise the page is handed to ListHelper.
                    if((tmp!=null && tmp.size()>0) || (mListHelper.getPageNo()!=0 && mDataList!=null && mDataList.size()>0)) {
                        mListHelper.updateData(tmp);
                    }else{
                        setDataNullLay();
                    }
                } else{
                    // A failed reply only stops both refresh indicators; the list keeps what it
                    // held.
                    ViewInject.toast(getString(R.string.exception_toast_interface_error));
                    mRefreshLayout.onPullDownRefreshComplete();
                    mRefreshLayout.onPullUpRefreshComplete();
                }

                break;
            default:
                break;
        }
    }

    private void setDataNullLay() {
        // Shows the no-data tip in the empty layout and wires its retry button.
        ListNoDataHelper.setCollectYellowPageListNoDataTips(mRefreshLayout, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
        mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The retry button restarts this screen with the category selected in this
                // instance.
                Intent intent = new Intent(mActivity, YellowPageMainActivity.class);
                // The restart carries mType only, so a parentId from the first launch is replaced
                // by the current category.
                intent.putExtra("mType", mType);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
    }

    private class PopOnItemClcikListener implements AdapterView.OnItemClickListener {
        private PopupWindow poupWindow;

        public PopOnItemClcikListener(PopupWindow pop) {
            poupWindow = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The category id at the tapped position replaces mType and page 0 is reloaded before
            // the popup closes.
            mType = String.valueOf(categoryTypeList.get(position).getId());
            refreshData();
            poupWindow.dismiss();
            // Each listener holds the one popup it was built with, so dropping the reference after
            // dismissal ends its use.
            poupWindow = null;
        }

    }

    /**
     * popwindow 点击view外消失事件监听器
     */
    private class PopOnClickListener implements View.OnClickListener {
        private PopupWindow poupWindow;

        public PopOnClickListener(PopupWindow pop) {
            poupWindow = pop;
        }

        @Override
        public void onClick(View arg0) {
            // Dismisses the popup when its outer layout is tapped.
            poupWindow.dismiss();
            poupWindow = null;
        }
    }

}
