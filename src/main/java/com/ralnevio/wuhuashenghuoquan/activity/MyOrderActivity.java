/*
 * Shows the signed-in user's orders for one status tab, chosen by the integer "code" extra (1 to
 * 4), in a pull-to-refresh list backed by MineOrderAdapter. Page requests go out through
 * OrderRequestHelper, and results come back in dispatchNetResponse, which fills or trims the
 * shared orderList. Tapping a row opens OrderSubmitActivity with the order. A long press or a
 * confirm button opens a dialog that deletes or completes the order on the server. A local
 * broadcast receiver records in MemoryCache which opened order was paid or reviewed, and onResume
 * applies that record to the list once the user comes back.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.MineOrderAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.OrderBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OrderRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的訂單
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab codes 1 to 4. The same value is sent as the status filter of the list request and as
     * "payState" to OrderSubmitActivity, and minus one it indexes the title array.
     */
    public static final int WAIT_PAY_CODE = 1;
    public static final int WAIT_GOODS_CODE = WAIT_PAY_CODE + 1;
    public static final int WAIT_RECEIVE_CODE = WAIT_GOODS_CODE + 1;
    public static final int SURE_PAY_CODE = WAIT_RECEIVE_CODE + 1;
    public static final String COME_CODE = "code";
    /**
     * Read from the "code" extra in initData, with 0 if the key is absent. It selects the title,
     * the adapter type, the request filter and which branches below run.
     */
    private int orderStatus = -1;
    @BindView(id = R.id.no_order_view)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.my_order_lv)
    private PullToRefreshList mRefreshLayout;
    private ListHelper mListHelper;
    private String mTitleContent;
    private int getOrderListSize = 0;
    private String[] mTitles;
    /**
     * One list object is shared by the adapter and ListHelper, so it is edited in place. Each edit
     * here is followed by an adapter refresh so the rows match it.
     */
    private List<OrderBean> orderList = new ArrayList<OrderBean>();
    private LoginBean mLoginBean;
    /**
     * Row whose delete or confirm-receipt request is still waiting for its response. It is -1 when
     * none is pending and is reset after every such response.
     */
    private int mUpdateItemPosition = -1;
    /**
     * Last row the user tapped. The broadcast receiver reads the order id at this index.
     */
    private int mCheckPosition = -1;
    private LocalBroadcastManager localBroadcastManager = null;
    private Handler mHandler = new Handler();

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_user_order_list);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mTitles = getResources().getStringArray(R.array.my_order_title);
        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle.
        orderStatus = getIntent().getExtras().getInt(COME_CODE, 0);

        mListHelper = new ListHelper(mRefreshLayout);
        // getType() sets mTitleContent as a side effect. initTitleBar reads it later, so this call
        // has to run before the title bar is built.
        mListHelper.setAdapter(new MineOrderAdapter(this, mListHelper.getListView(), orderList,
                getType()));
        mListHelper.setDatas(orderList);
        mListHelper.setHandler(mHandler);
        // Hidden until a list response reports no orders.
        mEmptyLayout.dismiss();
    }

    private int getType() {
        // Codes are 1-based and the title array is 0-based. For example, WAIT_RECEIVE_CODE (3)
        // picks mTitles[2] and gives adapter type 2.
        mTitleContent = mTitles[orderStatus - 1];
        return orderStatus - 1;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
        initTitleBar();
        setDialog();
        // The progress dialog is shown before the first page request. dispatchNetResponse cancels
        // it when any response arrives.
        showProgressDialog();
        refresh();

        // 提交订单广播
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        }
        IntentFilter noPayfilter = new IntentFilter();
        noPayfilter.addAction("csl.order.pay.refresh.action");
        noPayfilter.addAction("csl.order.discuss.refresh.action");
        localBroadcastManager.registerReceiver(isUpdateReceiver, noPayfilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies what the receiver cached while another screen was on top. The default "-1" means
        // nothing was recorded.
        if (orderStatus == WAIT_PAY_CODE) {
            String removeId = MemoryCache.get(
                    "CAHCE_NO_PAY_ORDER_FERESH",
                    "-1");
            // Only the first order with that id is removed. The cache key is then cleared, so a
            // later resume does not apply it again.
            if (orderList != null && orderList.size() > 0 && !removeId.equals("-1")) {
                for (int i = 0; i < orderList.size(); i++) {
                    if (removeId.equals(orderList.get(i).orderid)) {
                        orderList.remove(i);
                        break;
                    }
                }
                mListHelper.getAdapter().refresh(orderList);
                MemoryCache.remove("CAHCE_NO_PAY_ORDER_FERESH");
            }

        } else if (orderStatus == SURE_PAY_CODE) {
            String removeId = MemoryCache.get(
                    "CAHCE_DISCUSS_ORDER_FERESH",
                    "-1");
            String childId = MemoryCache.get(
                    "CAHCE_DISCUSS_ORDER_CHILD_FERESH",
                    "-1");
            // Both the order id and the goods id must be cached. The matching goods item is marked
            // as reviewed (is_cmt = 1) rather than having its order removed.
            if (orderList != null && orderList.size() > 0 && !removeId.equals("-1")
                    && !childId.equals("-1")) {
                for (int i = 0; i < orderList.size(); i++) {
                    if (removeId.equals(orderList.get(i).orderid)) {
                        List<OrderBean.Sub> childSub = orderList.get(i).sub;
                        for (int j = 0; j < childSub.size(); j++) {
                            if (childId.equals(childSub.get(j).goods_id)) {
                                childSub.get(j).is_cmt = 1;
                                break;
                            }
                        }
                        break;
                    }
                }

                mListHelper.getAdapter().refresh(orderList);
                MemoryCache.remove("CAHCE_DISCUSS_ORDER_FERESH");
                MemoryCache.remove("CAHCE_DISCUSS_ORDER_CHILD_FERESH");
            }

        }
    }

    private void initTitleBar() {
        TitleBarUtils.showOrderTitleBar(mActivity, mTitleContent);

    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        // Pull-to-refresh restarts from page 0 through refresh(). Loading more requests whatever
        // page number ListHelper currently holds.
        mListHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });
        mListHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {
            @Override
            public void onLoading() {
                onLoadMore();

            }
        });
        // 用户点击确认操作
        if (orderStatus == WAIT_RECEIVE_CODE) {
            ((MineOrderAdapter) mListHelper.getAdapter()).setSureOrederOnClickListener(new MineOrderAdapter.SureOrderOnClickListener() {
                @Override
                public void onOrderClickListener(int position, String orderId) {
                    String dialogContent = getString(R.string.dialog_content_order_receive_content);
                    showDialog(dialogContent, position, orderId, WAIT_RECEIVE_CODE);
                }
            });
        }
        ((MineOrderAdapter) mListHelper.getAdapter()).setOrderItemClickListener(new MineOrderAdapter.OrderItemClickListener() {
            @Override
            public void OnOrderItemClickListener(int position, int childPosition) {
                /**
                 * 共用的跳转订单提交界面 按订单状态 type 区别判断 内部区分界面功能
                 */
                Bundle bundle = new Bundle();
                // Saved so the broadcast receiver can find which order was opened.
                mCheckPosition = position;
                switch (orderStatus) {
                    // Only the pending-payment tab waits for a result, with request code 201.
                    // onActivityResult refreshes the list when 202 comes back.
                    case WAIT_PAY_CODE:
                        Intent intent = new Intent(MyOrderActivity.this, OrderSubmitActivity.class);
                        bundle.putString("type", "order");
                        bundle.putInt("payState", WAIT_PAY_CODE);
                        bundle.putInt("send_type", orderList.get(position).shipping_way);
                        bundle.putSerializable("myOrder", (Serializable) orderList.get(position));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 201);
                        break;
                    case WAIT_GOODS_CODE:
                        bundle.putString("type", "order");
                        bundle.putInt("payState", WAIT_GOODS_CODE);
                        bundle.putInt("send_type", orderList.get(position).shipping_way);
                        bundle.putSerializable("myOrder", (Serializable) orderList.get(position));
                        showActivity(MyOrderActivity.this, OrderSubmitActivity.class, bundle);
                        break;
                    case WAIT_RECEIVE_CODE:

                        bundle.putString("type", "order");
                        bundle.putInt("payState", WAIT_RECEIVE_CODE);
                        bundle.putInt("send_type", orderList.get(position).shipping_way);
                        bundle.putSerializable("myOrder", (Serializable) orderList.get(position));
                        showActivity(MyOrderActivity.this, OrderSubmitActivity.class, bundle);
                        break;
                    case SURE_PAY_CODE:
                        // On the completed tab the activity is first added to StoreActivityCache
                        // before the order screen opens.
                        StoreActivityCache.getInstance().addStoreActivity(MyOrderActivity.this);
                        bundle.putString("type", "order");
                        bundle.putInt("payState", SURE_PAY_CODE);
                        bundle.putInt("send_type", orderList.get(position).shipping_way);
                        bundle.putSerializable("myOrder", (Serializable) orderList.get(position));
                        showActivity(MyOrderActivity.this, OrderSubmitActivity.class, bundle);
                        break;
                }

            }
        });
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 0 only for the pending-payment request (201) when it returns result
        // code 202. Other results leave the list alone.
        if (requestCode == 201) {
            if (resultCode == 202) {
                refresh();
            }
        }
    }

    /**
     * Holds the dialog most recently returned by showDialog.
     */
    private Dialog mDialog = null;

    /**
     * 设置Dialog
     */
    private void setDialog() {
        ((MineOrderAdapter) mListHelper.getAdapter()).setOrderItemListener(new MineOrderAdapter.OrderItemListener() {
            @Override
            public void OnOrderItemLongClickListener(int position, String orderId) {
                String dialogContent = null;
                // A long press opens a dialog only on the pending-payment tab (delete) and the
                // waiting-for-receipt tab (confirm). Other tabs ignore it.
                switch (orderStatus) {// 根据状态，进入设置不同弹出框
                    case WAIT_PAY_CODE:
                        dialogContent = getString(R.string.dialog_content_order_delete);
                        showDialog(dialogContent, position, orderId, WAIT_PAY_CODE);
                        break;
                    case WAIT_RECEIVE_CODE:
                        dialogContent = getString(R.string.dialog_content_order_receive_content);
                        showDialog(dialogContent, position, orderId, WAIT_RECEIVE_CODE);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 弹出操作屏蔽框
     */
    private void showDialog(String content, final int position, final String orderId, final int orderStatus) {
        // The orderStatus parameter hides the field of the same name. The code passed by the
        // caller decides whether confirming deletes the order or marks it received.
        mDialog = DialogUtils.ComfirmDialog.showOrderChangeDialog(mContext, content, new DialogCallBack() {

            @Override
            public void onCallBack() {
                if (orderStatus == MyOrderActivity.WAIT_PAY_CODE) {// 删除订单
                    deleteOrderThread(orderId, position);
                } else if (orderStatus == MyOrderActivity.WAIT_RECEIVE_CODE) {
                    updateOrderStatusThread(orderId, position);
                }
            }
        });
    }

    private void refresh() {
        // Resets paging so the response for this request starts the list from the first page.
        mListHelper.setPageNo(0);
        getOrderListByUser();
    }

    private void onLoadMore() {

        getOrderListByUser();

    }

    private void getOrderListByUser() {

        // The answer arrives asynchronously in dispatchNetResponse under the APP_ORDER_LIST key.
        OrderRequestHelper.getOrderListByUser(this, mLoginBean.id, orderStatus, mListHelper.getPageNo());

    }

    /**
     * 确认收货操作
     */
    private void updateOrderStatusThread(String orderId, int position) {
        // The row index is remembered so the APP_ORDER_UPDATE response can remove that row.
        mUpdateItemPosition = position;

        // Falls back to user id "0" when no login or id is stored.
        String userId = "0";
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            userId = mLoginBean.id;
        }
        // Sends new status 6 for the order. A success response removes the row from this tab.
        OrderRequestHelper.updateOrderStatus(this, userId, orderId, 6);
    }

    /**
     * 删除待付款订单的操作
     */
    private void deleteOrderThread(String orderId, int position) {
        mUpdateItemPosition = position;
        // The delete call takes an array of ids, so the single id is wrapped in a one-element
        // array.
        String[] orderIds = new String[1];
        orderIds[0] = orderId;
        OrderRequestHelper.deleteOrderStatus(this, orderIds);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {

        // Runs for every response key, so the progress dialog from initWidget ends on the first
        // reply.
        cancelProgressDialog();

        switch (key) {
            case Constant.ResponseConstant.APP_ORDER_LIST:
                // 订单列表
                if (responsecode.equals("500")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    @SuppressWarnings("unchecked")
                    List<OrderBean> resutList = (List<OrderBean>) object;
                    // A non-empty page goes to ListHelper. A null or empty page shows the
                    // no-orders tip instead, including when a later page comes back empty.
                    if (resutList != null && resutList.size() > 0) {
                        mListHelper.updateData(resutList);
                        mEmptyLayout.dismiss();

                    } else {

                        ListNoDataHelper.setOrderListNoDataTips(mRefreshLayout, mEmptyLayout);

                        mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The empty-state button sends a global broadcast with
                                // "intent.showtype" "0" and then closes this screen.
                                Intent intent = new Intent("csl.shortcuts.find.jump.broadcast");
                                intent.putExtra("intent.showtype", "0");
                                mContext.sendBroadcast(intent);
                                mActivity.finish();
                            }
                        });
                    }
                }
                break;
            case Constant.ResponseConstant.APP_ORDER_DELETE:
                // 删除订单
                if (responsecode.equals("500")) {
                    // Removes the row by the index stored when the dialog was confirmed. That
                    // index stays valid only if the list has not changed since.
                    orderList.remove(mUpdateItemPosition);
                    mListHelper.getAdapter().refresh(orderList);
                    ViewInject.toast(getString(R.string.toast_my_order_cancel_success));
                } else if (responsecode.equals("501")) {
                    ViewInject.toast(getString(R.string.exception_toast_param_error));
                } else if (responsecode.equals("502")) {
                    ViewInject.toast(getString(R.string.exception_toast_my_order_delete_fail));
                } else if (responsecode.equals("503")) {
                    ViewInject.toast(getString(R.string.exception_toast_interface_error));
                } else if (responsecode.equals("504")) {
                    ViewInject.toast(getString(R.string.exception_toast_my_order_delete_has_no));
                }
                // Cleared on every result code, so a failed delete does not leave a stale index
                // for the next response.
                mUpdateItemPosition = -1;
                break;
            case Constant.ResponseConstant.APP_ORDER_UPDATE:
                // 用户标记完成
                if (responsecode.equals("500")) {
                    // Confirm receipt succeeded, so the order no longer belongs on this tab and is
                    // removed locally without reloading.
                    orderList.remove(mUpdateItemPosition);
                    mListHelper.getAdapter().refresh(orderList);
                    ViewInject.toast(getString(R.string.toast_my_order_sign_in_success));
                } else if (responsecode.equals("501")) {
                    ViewInject.toast(getString(R.string.exception_toast_my_order_no_exits));
                } else if (responsecode.equals("503")) {
                    ViewInject.toast(getString(R.string.exception_toast_interface_error));
                }
                // Reset after every update response, whether or not it succeeded.
                mUpdateItemPosition = -1;
                break;
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initWidget.
        localBroadcastManager.unregisterReceiver(isUpdateReceiver);
    }
    
    private BroadcastReceiver isUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stores the id of the order opened at mCheckPosition. onResume on the pending-payment
            // tab then removes that order.
            if (action.equals("csl.order.pay.refresh.action")) {
                MemoryCache.put("CAHCE_NO_PAY_ORDER_FERESH", orderList.get(mCheckPosition).orderid);
            } else if (action.equals("csl.order.discuss.refresh.action")) {
                // The review action is recorded only on the completed tab, the only tab whose
                // onResume reads that key.
                if (orderStatus == SURE_PAY_CODE) {
                    MemoryCache.put("CAHCE_DISCUSS_ORDER_FERESH", orderList.get(mCheckPosition).orderid);
                }
            }
        }
    };

}
