/*
 * Shows a product's comments page by page under a header of four score counts. The caller supplies
 * the product id under COMMENT_PROD_ID and a FindProdShopDetailsEntity under COMMENT_HEAD_TYPE.
 * initWidget builds the header and adapter and fires the first request. Pull-down and pull-up set
 * isHeader and mPage, then reuse getProdCommentListThread. dispatchNetResponse either replaces the
 * list or appends to it, and uses the size of the returned page to decide whether pull-up loading
 * stays enabled.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.find.ProdCommentListAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.QualityServeAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdShopDetailsEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.ProdDetailsCommentEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 商品详情评论
 */
public class ProdDetailsCommentActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

    public static final String COMMENT_PROD_ID = "prod_id";
    public static final String COMMENT_HEAD_TYPE = "comment_head_type";

    @BindView(id = R.id.pull_to_comment_view)
    PullToRefreshView pullToComment_view;

    @BindView(id = R.id.comment_list_view)
    ListView commentListView;

    private String prodId;

    /**
     * Zero-based page index, reset to 0 on pull-down and advanced only by onFooterRefresh.
     */
    private int mPage = 0;

    /**
     * Size of the most recently received page, compared against the page size of 10.
     */
    private int mCommentListSize = 0;

    /**
     * True when the next response should replace the list; false when it should be appended.
     */
    private boolean isHeader = true;

    private ProdCommentListAdapter mProdCommentListAdapter; //评论详情适配器

    private FindProdShopDetailsEntity mProdShopDetailsEntity;

    private QualityServeAdapter mQualityServeAdapter;

    private TitleBarBuilder mTitleBar;
    private List<ProdDetailsCommentEntity> mProdCommentList;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_prods_comment_main);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        mTitleBar = TitleBarUtils.showProdCommentListTitleBar(this);
        // Both extras are read from getExtras(), so the caller must pass a bundle. The entity must
        // be present because initWidget reads its comment scores.
        prodId = getIntent().getExtras().getString(COMMENT_PROD_ID);
        mProdShopDetailsEntity = (FindProdShopDetailsEntity) getIntent().getExtras().getSerializable(COMMENT_HEAD_TYPE);
    }

    /**
     * 控件初始化
     */
    @Override
    public void initWidget() {
        super.initWidget();
        mProdCommentList = new ArrayList<ProdDetailsCommentEntity>();

        // The adapter and dispatchNetResponse share mProdCommentList. The adapter also receives a
        // quarter of the screen width.
        mProdCommentListAdapter = new ProdCommentListAdapter(mContext, commentListView, mProdCommentList, BaseApplication.mScreenW/4);

        FindProdShopDetailsEntity.CommentScores mCommentScores = mProdShopDetailsEntity.getComment_scores();
        List<String> mQualityList = new ArrayList<String>();
        // If the entity has no comment scores, the grid gets an empty list and the header shows no
        // labels.
        if(mCommentScores != null){
            mQualityList.add("质量不错("+mCommentScores.getQuality()+")");
            mQualityList.add("服务态度好("+mCommentScores.getService()+")");
            mQualityList.add("性价比("+mCommentScores.getPerformance()+")");
            mQualityList.add("物流速度快("+mCommentScores.getLogistics()+")");
        }

        mQualityServeAdapter = new QualityServeAdapter(mQualityList, mContext);

        LinearLayout headLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.csl_find_prods_details_discuss_head, null);
        IGridView qualityGridView = (IGridView) headLayout.findViewById(R.id.quality_grid_view);

        qualityGridView.setAdapter(mQualityServeAdapter);

        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        commentListView.addHeaderView(headLayout);

        commentListView.setAdapter(mProdCommentListAdapter);

        // The progress dialog shown here is closed by dispatchNetResponse when the response
        // arrives.
        getProdCommentListThread();
        showProgressDialog();

        pullToComment_view.setOnHeaderRefreshListener(this);
        pullToComment_view.setOnFooterRefreshListener(this);

    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
            super.dispatchNetResponse(responsecode, key, json, object);
            switch (key) {
                case Constant.ResponseConstant.FIND_COMMODITY_COMMENT_TYPE:
                    try {
                        cancelProgressDialog();
                        // Only a response code of "500" is parsed. Any other code just closes the
                        // progress dialog and leaves the list and refresh state unchanged.
                        if ("500".equals(responsecode)) {
                            JSONObject mJObj = new JSONObject(json);
                            // The "msg" field holds the comment array as a JSON string, which Gson
                            // turns into entities.
                            String msg = mJObj.getString("msg");
                            List<ProdDetailsCommentEntity> mProdList = (List<ProdDetailsCommentEntity>) GsonUtil.toBean(msg, new TypeToken<List<ProdDetailsCommentEntity>>() {}.getType());

                            mCommentListSize = mProdList.size();
                            // Example: a page of 7 turns pull-up loading off, while a page of 10
                            // keeps it on because a full page may be followed by another.
                            if (mCommentListSize < 10) {
                                pullToComment_view.setEnablePullLoadMoreDataStatus(false);
                            } else {
                                pullToComment_view.setEnablePullLoadMoreDataStatus(true);
                            }

                            if (isHeader) {
                                // Clearing before addAll makes a pull-down show only page 0
                                // instead of duplicating rows.
                                mProdCommentList.clear();
                                pullToComment_view.onHeaderRefreshComplete();
                            } else {
                                pullToComment_view.onFooterRefreshComplete();
                            }

                            mProdCommentList.addAll(mProdList);

                            mProdCommentListAdapter.refresh(mProdCommentList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
    }

    /**
     * 获取商品详情评价列表
     */
    private void getProdCommentListThread() {
        FindRequestHelper.getProdCommentList(this, prodId, mPage);/*页数*/
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isHeader=false;
        // The next page is requested only after a page of exactly 10; otherwise no request is
        // sent.
        if (mCommentListSize == 10) {
            mPage++;
            getProdCommentListThread();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPage = 0;
        isHeader=true;
        getProdCommentListThread();
    }
}
