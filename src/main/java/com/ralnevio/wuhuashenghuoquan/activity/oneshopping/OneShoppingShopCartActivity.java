/*
 * Shows the signed-in user's one-shopping cart, where the user can change item counts, delete
 * items and go on to checkout. Requests go out through OneShoppingRequestHelper, and their results
 * come back to dispatchNetResponse, which switches on the response key. On each load, every item's
 * myCount is set from buy_count, so a difference between the two marks an edited count. Before
 * leaving by back or checkout, and on pull-down refresh, the list is sent in one batch update; the
 * step that follows is decided from commitBtnType and isRefreshData when that response arrives. A
 * long-press delete records its row in mDeletePosition so that the delete response can remove it.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShopShopCartAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: OneShoppingShopCartActivity.java 购物车界面
 */
public class OneShoppingShopCartActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    @BindView(id = R.id.title_bar_view)
    private RelativeLayout mTitleLay;
    @BindView(id = R.id.pulltoscrollview)
    private PullToRefreshScrollView pulltoscrollview;
    @BindView(id = R.id.shop_cart_list)
    private IListView shopCartList;
    @BindView(id = R.id.bottom_bar_view)
    private RelativeLayout bottomBarView;
    @BindView(id = R.id.account_count_tv)
    private TextView accountCountTv;
    @BindView(id = R.id.account_money_tv)
    private TextView accountMoneyTv;
    @BindView(id = R.id.account_money_name)
    private TextView accountMoneyName;
    @BindView(click = true, id = R.id.close_an_account)
    private TextView closeAnAccountTv;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;


    /**
     * Created once in initWidget; the network handlers clear, refill and shrink this list in place
     * rather than replacing it.
     */
    private OneShopShopCartAdapter mShopCartAdapter;
    private List<OneShopMyCartListBean> mShopMyCartList;
    /**
     * True only while a pull-down refresh is waiting for the batch count update, so that the
     * update response reloads the list instead of leaving the screen; updateCartDataReturn resets
     * it to false.
     */
    private boolean isRefreshData = false; //是否刷新
    /**
     * Set when a delete is confirmed and read by the 5385 response; a later confirmed delete
     * before the response replaces it.
     */
    private int mDeletePosition = -1; //删除物品位置

    /**
     * Cleared when the back title button or the checkout button starts updateCartDataReturn, so
     * repeated taps are ignored; it is set back to true only in the batch-update response on the
     * leave path.
     */
    private boolean isTureClick = true;  //防抖动
    /**
     * Stored because a batch update may have to run first; the update response reads it to choose
     * between closing the screen (0) and opening payment (1).
     */
    private int commitBtnType = 0; //提交点击 0->返回  1->结算

    @Override
    public void setRootView() {
        setContentView(R.layout.oneshop_shopcart_main);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarBuilder mTitleBar = TitleBarUtils.oneShopShopCartTitleBar(mActivity, mTitleLay,
                                                                          getString(R.string.oneshop_shopcart_title_bar));
        // The left title button uses the same save-then-leave path as checkout, with type 0.
        mTitleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                if (isTureClick) {
                    isTureClick = false;
                    updateCartDataReturn(0);
                }
            }
        });

        // The empty layout starts hidden, and the list response shows it when no items come back;
        // its button opens the one-shopping main screen with FLAG_ACTIVITY_CLEAR_TOP and closes
        // this screen.
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setErrorMessage(getString(R.string.empty_List_oneshopping_no_tite));
        mEmptyLayout.setErrorBtnStyle(R.drawable.cs_forum_publish_choose_item_selector,
                                      getString(R.string.empty_list_oneshopping_btn), R.color.csc_public_gray_white_selector, true);
        mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(OneShoppingShopCartActivity.this, OneShoppingMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        accountMoneyName.setText(Constant.TypeLable.TYPE_LABLE_GOLD);

        // The list must exist before getCartListThread runs, because the response handler clears
        // and fills it.
        mShopMyCartList = new ArrayList<OneShopMyCartListBean>();
        mShopCartAdapter = new OneShopShopCartAdapter(this, mShopMyCartList);
        shopCartList.setAdapter(mShopCartAdapter);

        deleteCartItem();

        pulltoscrollview.setOnRefreshListener(this);
        setPullToRefresh();

        // The dialog is closed in the 5384 branch; if no user is logged in, getCartListThread
        // closes it and returns without a request.
        showProgressDialog();
        getCartListThread();

        // Each adapter callback recomputes the footer totals from the current myCount values.
        mShopCartAdapter.setCartNumberChangeListener(new OneShopShopCartAdapter.CartNumberChangeFace() {
            @Override
            public void CartNumberChangeListener() {
                updateMoneyAndNumber();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.close_an_account:
                if (isTureClick) {
                    isTureClick = false;
                    updateCartDataReturn(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除购物车下某一条内容
     */
    private void deleteCartItem() {
        // Confirming stores the row position and passes that row's cart id to
        // DeteleCartItemThread; the row is removed only when a successful delete response arrives.
        // Returning false leaves the long press unconsumed.
        shopCartList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Dialog mDialog = new AlertDialog.Builder(OneShoppingShopCartActivity.this.mContext)
                        .setTitle("购物车操作提示!")
                        .setMessage("是否删除该购物车!")
                        .setPositiveButton("确定",
                                           new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   mDeletePosition = position;
                                                   new DeteleCartItemThread().execute(
                                                           Integer.valueOf(mShopMyCartList.get(mDeletePosition).cartid));
                                                   dialog.dismiss();
                                               }
                                           }).setNegativeButton("取消",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).create();
                mDialog.show();

                return false;
            }
        });
    }

    /**
     * 判断是否有更改购物车的操作，在返回时更新数据
     * 并且将不同的结果跳转到对应的功能
     *
     * @param type 点击的提交类型 0->返回，1->结算
     */
    private void updateCartDataReturn(int type) {
        // Clearing isRefreshData marks the coming batch-update response as a leave action, so that
        // it acts on commitBtnType rather than reloading the list.
        isRefreshData = false;
        boolean isRefresh = false;
        // One item whose myCount differs from the buy_count loaded from the server is enough to
        // send the whole list in the batch update.
        for (OneShopMyCartListBean bean : mShopMyCartList) {
            if (bean.myCount != bean.buy_count) {
                isRefresh = true;
                break;
            }
        }

        commitBtnType = type;

        // With edits, the chosen action waits for the update response in dispatchNetResponse;
        // without edits, it runs at once. Checkout passes the list itself, cast to Serializable,
        // as the "pay_data" extra.
        if (isRefresh) {
            updateCartNumberThread();
        } else {
            switch (type) {
                case 0:
                    //返回
                    emptyCloseActivity();
                    break;
                case 1:
                    //支付
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pay_data", (Serializable) mShopMyCartList);
                    showActivity(this, OneShoppingOrderPayActivity.class, bundle);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Labels are set for both pull directions, although pull-up triggers no action on this screen.
     */
    private void setPullToRefresh() {
        //下拉刷新
        ILoadingLayout startLoading = pulltoscrollview.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新");
        startLoading.setRefreshingLabel("正在刷新中...");
        startLoading.setReleaseLabel("释放即可刷新");
        //上拉加载
        ILoadingLayout endLoading = pulltoscrollview.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
    }

    /**
     * 更新商品数量和总的价格
     */
    private void updateMoneyAndNumber() {
        // Sums myCount over all entries into the money field and shows the number of entries, not
        // units: counts 2 and 3 give "5" and "共2件商品".
        int moneyCount = 0;
        for (OneShopMyCartListBean bean : mShopMyCartList) {
            moneyCount += bean.myCount;
        }
        accountMoneyTv.setText(String.valueOf(moneyCount));
        accountCountTv.setText("共" + mShopMyCartList.size() + "件商品");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        emptyCloseActivity();
    }

    @Override
    public void onBackPressed() {
        updateCartDataReturn(0);
        emptyCloseActivity();
        super.onBackPressed();
    }

    /**
     * 关闭Activity 处理System.gc()
     */
    private void emptyCloseActivity() {
        // Nulls the list and adapter fields, then finishes and requests a collection with
        // System.gc(); any code reached afterwards sees both fields as null.
        if (mShopMyCartList != null) {
            mShopMyCartList = null;
        }

        if (mShopCartAdapter != null) {
            mShopCartAdapter = null;
        }

        finish();
        System.gc();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // In every branch, response code "500" is the one treated as success.
        switch (key) {
            case Constant.ResponseConstant.ONE_SHOPPGIN_CART_LIST:
                //获取购物车列表
                cancelProgressDialog();
                pulltoscrollview.onRefreshComplete();
                if (responsecode.equals("500")) {
                    //成功
                    List<OneShopMyCartListBean> list = (List<OneShopMyCartListBean>) object;
                    mShopMyCartList.clear();
                    if (list != null) {
                        mEmptyLayout.setVisibility(View.GONE);
                        mShopMyCartList.addAll(list);

                        for (OneShopMyCartListBean bean : mShopMyCartList) {
                            bean.myCount = bean.buy_count;
                        }
                        mShopCartAdapter.notifyDataSetChanged();
                    }

                    // An empty result hides the footer bar and shows the empty layout; a non-empty
                    // one does the reverse.
                    if (mShopMyCartList == null || mShopMyCartList.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        bottomBarView.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.setVisibility(View.GONE);
                        bottomBarView.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case Constant.ResponseConstant.ONE_SHOPPGIN_DELTE_LIST:
                //删除购物车某一件物品
                cancelProgressDialog();
                if (responsecode.equals("500")) {
                    //成功
                    mShopMyCartList.remove(mDeletePosition);
                    mShopCartAdapter.notifyDataSetChanged();
                    updateMoneyAndNumber();
                    if (mShopMyCartList == null || mShopMyCartList.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        bottomBarView.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.setVisibility(View.GONE);
                        bottomBarView.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case Constant.ResponseConstant.ONE_SHOPPGIN_UPDATE_CART_NUMBER:
                //批量更新购物车
                if (isRefreshData) {
                    pulltoscrollview.onRefreshComplete();
                }
                if (responsecode.equals("500") && isRefreshData) {
                    //成功
                    getCartListThread();
                }

                // On the leave path this runs whatever the response code is: taps are re-enabled,
                // then the screen closes or payment opens according to commitBtnType, with the
                // edited myCount values inside "pay_data".
                if (isRefreshData == false) {
                    //非刷新时，更新完毕后再执行下一步操作
                    isTureClick = true;
                    switch (commitBtnType) {
                        case 0:
                            //返回
                            emptyCloseActivity();
                            break;
                        case 1:
                            //支付
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("pay_data", (Serializable) mShopMyCartList);
                            showActivity(this, OneShoppingOrderPayActivity.class, bundle);
                            finish();
                            break;
                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取购物车列表数据
     */
    private void getCartListThread() {
        // The login object stored under "APP_USER_KEY" supplies the id of the cart to load.
        LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
            cancelProgressDialog();
            return;
        }
        OneShoppingRequestHelper.getOneShoppingCartList(this, mLoginBean.id);
    }

    /**
     * 批量更新购物车
     */
    private void updateCartNumberThread() {
        // Sends every cart entry, edited or not, in one request; the response comes back under
        // ONE_SHOPPGIN_UPDATE_CART_NUMBER.
        OneShoppingRequestHelper.updateOneYuanCartNumber(this, mShopMyCartList);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Unsaved edits are saved first with isRefreshData set, and the update response then
        // reloads the list; with no edits, the list is reloaded at once.
        boolean isRefresh = false;
        for (OneShopMyCartListBean bean : mShopMyCartList) {
            if (bean.myCount != bean.buy_count) {
                isRefresh = true;
                break;
            }
        }
        if (isRefresh) {
            isRefreshData = true;
            updateCartNumberThread();
        } else {
            getCartListThread();
        }
    }

    /**
     * Left empty because the cart has no paging.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    /**
     * 删除单个购物车物品的线程
     *
     */
    private class DeteleCartItemThread extends AsyncTask<Integer, Void, Void> {

        /**
         * Runs on the main thread; the "删除订单中" dialog it shows is closed only by the delete branch
         * of dispatchNetResponse.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("删除订单中,请稍等");
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Runs on a background thread; params[0] is the confirmed row's cart id, and with no
            // logged-in user nothing is sent.
            LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
            if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
                return null;
            }
            OneShoppingRequestHelper.deleteOneYuanCart(OneShoppingShopCartActivity.this, mLoginBean.id, params[0]);
            return null;
        }

    }

}
