/*
 * Binds a PullToRefreshList and its ListView to an OAdapter and drives page-by-page loading for
 * them. Each constructor runs initList, which styles the list, enables the pull directions and
 * routes pull-down to OnListRefreshListener and pull-up to OnListLoadingListener. A page passed to
 * updateData is posted to the set Handler, merged into mDatas, used to update mPageNo and
 * mHasMoreData, pushed to the adapter, and then both pull animations are ended. The pull callbacks
 * and updateData share mPageNo, mHasMoreData and mDatas, so a pull-down reset to page 0 makes the
 * next non-empty update replace the list.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListHelper {

    /**
     * initAdapter attaches this adapter to mListView, and updateData hands it the merged items.
     */
    private OAdapter mAdapter;
    private PullToRefreshList mRefreshLayout;
    private ListView mListView;
    /**
     * Read only inside initList, so these flags take effect only if they are set before it runs,
     * as the four-argument constructor does.
     */
    private boolean mHeaderFresh = true;
    private boolean mFooterFresh = true;
    /**
     * Count of full pages received; 0 means the next non-empty page replaces mDatas instead of
     * appending to it.
     */
    private int mPageNo = 0;
    /**
     * Page size: a page shorter than this marks the end of the data.
     */
    private int mPageNum = 10;
    /**
     * Created lazily by updateData; a collection given through setDatas is cleared and appended to
     * in place.
     */
    private Collection<?> mDatas;
    /**
     * updateData posts all its work through this handler, so it must be set first or updateData
     * fails with a null reference.
     */
    private Handler mHandler;
    private OnListRefreshListener mOnRefreshListener;
    private OnListLoadingListener OnLoadingListener;
    /**
     * Gates the pull-up callback: once false, pulling up only shows the no-more-data footer.
     */
    private boolean mHasMoreData = true;

    /**
     * Leaves the list without an adapter; setAdapter binds one later.
     */
    public ListHelper(PullToRefreshList refreshLayout) {
        this.mRefreshLayout = refreshLayout;
        initList();
    }

    public ListHelper(PullToRefreshList refreshLayout, OAdapter adapter) {
        this.mRefreshLayout = refreshLayout;
        this.mAdapter = adapter;
        initList();
        initAdapter();
    }

    public ListHelper(PullToRefreshList refreshLayout, boolean headerFresh, boolean footerFresh, OAdapter adapter) {
        this.mRefreshLayout = refreshLayout;
        this.mAdapter = adapter;
        this.mHeaderFresh = headerFresh;
        this.mFooterFresh = footerFresh;
        // The flags are assigned before initList because initList reads them to enable header and
        // footer pulling.
        initList();
        initAdapter();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public OAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(OAdapter adapter) {
        this.mAdapter = adapter;
        initAdapter();
    }

    public PullToRefreshList getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Only swaps the reference; mListView and the refresh listener stay on the earlier layout
     * unless initList runs again.
     */
    public void setRefreshLayout(PullToRefreshList refreshLayout) {
        this.mRefreshLayout = refreshLayout;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    public int getPageNo() {
        return mPageNo;
    }

    /**
     * Setting 0 makes the next non-empty updateData clear the existing items first.
     */
    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    public Collection<?> getDatas() {
        return mDatas;
    }

    public void setDatas(Collection<?> datas) {
        this.mDatas = datas;
    }

    /**
     * Takes the list from the refresh layout, so it overwrites any list given through setListView.
     * The footer layout must be a FooterLoadingLayout, or the cast that sets the no-more-data text
     * throws.
     */
    public ListView initList() {
        mListView = mRefreshLayout.getRefreshView();
        // Uses a transparent drawable as the divider between rows.
        mListView.setDivider(new ColorDrawable(mListView.getResources().getColor(android.R.color.transparent)));
        mListView.setOverscrollFooter(null);
        mListView.setOverscrollHeader(null);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(mFooterFresh);
        mRefreshLayout.setPullRefreshEnabled(mHeaderFresh);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(mListView
                                                                                                  .getContext().getString(R.string.toast_no_more_data));
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging before notifying, so the page loaded for this refresh replaces the
                // old items.
                mPageNo = 0;
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mHasMoreData) {
                    if (OnLoadingListener != null) {
                        OnLoadingListener.onLoading();
                    }
                } else {
                    // Repeats the no-more-data footer state and ends the pull without asking the
                    // listener for another page.
                    mRefreshLayout.setHasMoreData(false);
                }
            }
        });
        return mListView;
    }

    private void initAdapter() {
        mListView.setAdapter(mAdapter);
    }

    @SuppressWarnings("unchecked")
    public void updateData(final List next) {
        // The merge runs on the handler's thread and later than the call, so mDatas is not changed
        // yet when this method returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDatas == null) {
                    mDatas = new ArrayList();
                }
                if (next != null && next.size() > 0) {
                    // Page 0 means a first load or a pull-down reset, so the old items are dropped
                    // before this page is added.
                    if (mPageNo == 0) {
                        mDatas.clear();
                    }
                    // With mPageNum 10, a page of 10 items moves mPageNo from 0 to 1 and keeps
                    // loading on; a page of 7 leaves mPageNo at 0 and switches loading off.
                    if (next.size() < mPageNum) {
                        mRefreshLayout.setHasMoreData(false);
                        mHasMoreData = false;
                    } else {
                        mRefreshLayout.setHasMoreData(true);
                        mPageNo++;
                        mHasMoreData = true;
                    }

                    ((Collection) mDatas).addAll(next);

                    if (mAdapter instanceof OAdapter) {
                        ((OAdapter<Object>) mAdapter).refresh(mDatas);
                    } else {
                        ((BaseAdapter) mAdapter).notifyDataSetChanged();
                    }
                } else {
                    // A null or empty page switches loading off and keeps the current items, even
                    // when mPageNo is 0.
                    mRefreshLayout.setHasMoreData(false);
                    mHasMoreData = false;
                    if (mAdapter instanceof OAdapter) {
                        ((OAdapter<Object>) mAdapter).refresh(mDatas);
                    } else {
                        ((BaseAdapter) mAdapter).notifyDataSetChanged();
                    }
                }
                // Both pull animations are ended whichever direction started the load, since the
                // page does not record it.
                mRefreshLayout.onPullDownRefreshComplete();
                mRefreshLayout.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Ends both pull animations without touching the data or the paging state.
     */
    public void loadingComplate() {
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }

    public OnListRefreshListener getOnListRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnListRefreshListener(OnListRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public static interface OnListRefreshListener {
        void onRefresh();
    }

    public static interface OnListLoadingListener {
        void onLoading();
    }

    public OnListLoadingListener getOnLoadingListener() {
        return OnLoadingListener;
    }

    public void setOnLoadingListener(OnListLoadingListener onLoadingListener) {
        OnLoadingListener = onLoadingListener;
    }
}
