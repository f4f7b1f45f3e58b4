/*
 * Runs the order confirmation and payment screen for three entry routes, chosen by the "type"
 * extra: "cart" (checking out cart items), "buy" (buying one item directly) and "order" (reopening
 * an existing order). initData copies intent extras into fields and fills payWayDataList through
 * setPayTypeListShow. initWidget then inflates either the delivery-address stub or the pickup
 * stub, depending on sendType, fills in the goods views and binds the pay-way list with its first
 * entry selected. Tapping submit passes through setOnePayBtn, which uses the MemoryCache flag
 * "CAHCE_BTN_PAY_SUCCESS" as a lock, and then through selectPayWay, which sends a request.
 * dispatchNetResponse routes each reply to a parser that starts WeChat pay, fetches an Alipay
 * account, or jumps to MyOrderActivity; the error branches clear the lock so submit can be pressed
 * again.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.OrderSubmitCartAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.OrderPayTypeAdapter;
import com.ralnevio.wuhuashenghuoquan.alipay.PayHelper;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.cache.StoreActivityCache;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.AddressBean;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderBean;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.CouponBean;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.OrderBean;
import com.ralnevio.wuhuashenghuoquan.data.find.AddOrderEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.AttrNodeEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.PayAccountBean;
import com.ralnevio.wuhuashenghuoquan.data.find.PayWayEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppPaymentEntity;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.ralnevio.wuhuashenghuoquan.utils.MathExtendUtil;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ViewUtils;
import com.ralnevio.wuhuashenghuoquan.view.IListView;
import com.ralnevio.wuhuashenghuoquan.wxapi.WXPay;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title：OrderSubmitActivity.java
 * @Package com.ralnevio.wuhuashenghuoquan.activity
 * @Description: 订单提交
 */

public class OrderSubmitActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent key for the delivery mode read into sendType: 0 inflates the courier address stub, 1
     * inflates the pickup stub, and the other methods treat any non-zero value as pickup.
     */
    public static final String IS_ONESELF = "send_type";
    /**
     * Intent key read into isJifenShop. A value of 1 prices the goods in points and replaces the
     * pay-way list with a single points entry; the default 0 means cash.
     */
    public static final String IS_JIFEN_BUY = "is_jifen_buy";
    /**
     * Intent key read into mPaincBuy (default 2). The value is only forwarded, unchanged, to
     * FindRequestHelper.addOrder for a direct purchase with courier delivery.
     */
    public static final String IS_PANCY = "is_pancy";

    /**
     * Title bar container. TitleBarUtils fills it in initWidget for new orders and in orderInCome
     * for existing orders.
     */
    @BindView(id = R.id.top_title_layout)
    RelativeLayout mTitleLay;

    /**
     * Submit button. It is hidden when payWayDataList is empty, and in order states 2, 3 and 4, so
     * only a new order or an unpaid existing order can be submitted.
     */
    @BindView(id = R.id.submit_tv, click = true)
    TextView submitTv;

    /**
     * Header above the pay-way list. It is hidden in order mode, where the single pay way is shown
     * read-only.
     */
    @BindView(id = R.id.payway_title_layout)
    private TextView paywayTitleLayout;
    /**
     * Pay-way list backed by payWayDataList. In order mode it also carries a header row with the
     * order number and logistics fields, and it is disabled.
     */
    @BindView(id = R.id.pay_way_list)
    IListView payWayList;
    @BindView(id = R.id.parent_scroll_view)
    ScrollView parentScrollView;

    /**
     * These four views exist only after goodsViewStub is inflated (sendType 0); in pickup mode
     * they stay null, so every use of them is guarded by a sendType check.
     */
    private LinearLayout addressSelectLayout;
    private TextView getShopName, getShopPhone, getShopAddress;

    /**
     * Delivery mode: 0 for courier delivery to an address, non-zero for in-store pickup. It
     * selects the stub to inflate, the request overload to call and how the address check is done.
     */
    private int sendType = 0;

    /**
     * Planned store-visit text. It is bound only in pickup mode (sendType 1).
     */
    private TextView timeToShopTv;

    @BindView(id = R.id.remark_edittext)
    EditText remarkEditText;
    @BindView(id = R.id.remark_show_tv)
    TextView remarkShowTv;

    /**
     * Adapter over payWayDataList. onItemClick moves its checked position, and widgetClick reads
     * the checked name for the coupon warning.
     */
    private OrderPayTypeAdapter mOrderPayTypeAdapter;
    /**
     * Shipping fee from the intent. Cart mode only displays it next to goodsAmount; direct buy
     * with courier delivery adds it to price × count.
     */
    private double shipping_fee;

    /**
     * mPayWay holds the payType of the selected pay way ("alipay", "weixin", "cash", "jifen" or a
     * server name). It starts as the first list entry and is updated by onItemClick.
     */
    private String mOrderId, mPayWay;

    private String mType; // cart 表示购物车进来 buy 表示直接购买 order表示从我的订单进来
    /**
     * Addresses returned by the APP_ADDRESS_LIST request; when the list is not empty, its first
     * entry becomes mAddressBean.
     */
    private List<AddressBean> mAddressList; // 地址数组集合
    /**
     * Filled once, during initData, before initWidget builds mOrderPayTypeAdapter over it. Adding
     * entries after that point would not be reflected in the default selection made in initWidget.
     */
    private List<PayWayEntity> payWayDataList = new ArrayList<PayWayEntity>(); // 支付方式数组集合

    /**
     * Delivery address used for courier orders. It comes from the default-address request or from
     * AddressManagerActivity. Courier submits are refused while it is null or its address text is
     * empty.
     */
    private AddressBean mAddressBean;
    /**
     * Logged-in user, read in initData. addOrderThread reads it again so that a login made after
     * the screen opened is picked up.
     */
    private LoginBean mLoginBean;

    //简单购物车集合
    @BindView(id = R.id.lv_pay_order)
    ExpandableListView mOrderList;
    /**
     * Rebuilt on each setAdapterList call; in order state 4 it also gets the discuss flag.
     */
    private OrderSubmitCartAdapter mOrderAdapter;
    /**
     * One CartOrderBean per shop group. In cart mode it comes from the "ordersLists" extra; in
     * order mode orderInComeSetList builds it, with one group per order line.
     */
    private List<CartOrderBean> orderLists; // 购物车订单集合
    /**
     * Cart total as a pre-formatted string from the intent. It is shown as is and never recomputed
     * here.
     */
    private String goodsAmount;

    //直接购买
    @BindView(id = R.id.default_goods_lay)
    private LinearLayout mDefaultGoodsLay;
    private BitmapManager mImageLoader = new BitmapManager();
    /**
     * Attribute definitions, used by setNowBuy to turn each selected attribute id into its display
     * name.
     */
    private List<AttrNodeEntity> mBuyAttr;
    private String mGoodsId;

    @BindView(id = R.id.tv_goods_name)
    private TextView GoodsNameTv;
    /**
     * linkManTv and linkPhoneTv are bound only when the pickup stub is inflated.
     */
    private TextView linkManTv;
    private TextView linkPhoneTv;
    //点击优惠券Icon
    @BindView(id = R.id.get_coupon_icon, click = true)
    ImageView getCouponIcon;
    @BindView(id = R.id.coupon_tv)
    TextView mCouponTv;
    @BindView(id = R.id.img_goods_icon)
    ImageView imgGoodsIcon;
    @BindView(id = R.id.buy_num_tv)
    TextView buyNumTv;
    @BindView(id = R.id.price_tv)
    TextView priceTv;
    @BindView(id = R.id.count_price_tv)
    TextView countPriceTv;
    @BindView(id = R.id.orcode_layout)
    LinearLayout orcodeLayout;
    @BindView(id = R.id.orcode_tv)
    TextView orcodeTv;
    @BindView(id = R.id.shop_name_info)
    TextView shopNameInfo;
    @BindView(id = R.id.shop_attr_info)
    TextView shopAttrInfo;
    @BindView(id = R.id.goods_viewstub)
    ViewStub goodsViewStub;
    @BindView(id = R.id.oneself_viewstub)
    ViewStub oneselfViewStub;
    /**
     * mCouponId is empty while no coupon is chosen, and holds the coupon id as text otherwise; it
     * is sent with every new order. shopAttrTxt is the item description passed to PayHelper for
     * Alipay.
     */
    private String mHeadImage, mShopName, mStoreName, mPrice, shopAttrTxt, mCouponId = "";
    /**
     * buyCount is the quantity from the intent (default 0). mPaincBuy is the forwarded IS_PANCY
     * value (default 2).
     */
    private int buyCount = 0, mPaincBuy = 2;

    /**
     * Coupon chosen in MineCouponActivity, or rebuilt from myOrder in order mode. It is used for
     * the coupon label only.
     */
    private CouponBean mCoupon;


    /*我的订单*/
    private OrderBean myOrder;
    /**
     * State of a reopened order from the "payState" extra, as marked in orderInCome: 1 awaiting
     * payment, 2 awaiting shipment, 3 and 4 with logistics. State 4 also switches on the adapter's
     * discuss flag.
     */
    private int orderStateType;
    private List<AppPaymentEntity> mPaymentList;
    /**
     * Selected attributes in request form, built by setNowBuy: each attribute id maps to a
     * one-element array holding the chosen sub id, for example {"3":[7]}. It is created at the end
     * of setIntentData, which must run before initWidget calls setNowBuy.
     */
    private JSONObject attrJson;
    //生成订单获取的用户属性
    private HashMap<String, OrderBean.Sub> mCheckAttrMap;
    //获取到自提时间
    private String toStoreTime;
    private String contactPhone, contactName;
    /**
     * mOrderMoney is the amount sent to PayHelper, taken from the server reply or from myOrder.
     * mPayName is the label of the selected pay way, checked against "货到付款" to choose the status-3
     * message.
     */
    private String mOrderMoney, mPayName;
    /**
     * Cart item ids from the "orders" extra. shopCarOrderThread copies them into a JSONArray for
     * the request; HashSet iteration order decides the array order.
     */
    private HashSet<Integer> payIds;
    /**
     * Merchant id passed to CommonRequestHelper.getPayAccount. It comes from the intent for a
     * direct buy, from myOrder.company_id for a reopened Alipay order, and from the first cart
     * group's shop id for a cart order.
     */
    private String companyId;
    //生成订单后是能否微信支付或者支付宝支付的实体
    private AddOrderEntity mOrderEntity;
    /* 判断使用的是现金还是积分 0表示是现金 1表示积分 */
    private int isJifenShop = 0;


    @Override
    public void setRootView() {
        setContentView(R.layout.csl_prod_order_submit_main);
    }

    /**
     * isJifenShop must be read before setIntentData, because setPayTypeListShow decides between
     * the points entry and the server pay list from it.
     */
    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        isJifenShop = getIntent().getIntExtra(IS_JIFEN_BUY, 0);
        setIntentData();
    }

    /**
     * Reads the extras for the route named by "type". The extra must be present: getStringExtra
     * returns null when it is absent, and the first equalsIgnoreCase would then throw. The pay-way
     * list is filled here with type 0 (courier labels), -1 (pickup labels) or 1 (existing order).
     */
    private void setIntentData() {
        mType = getIntent().getStringExtra("type");
        sendType = getIntent().getIntExtra(IS_ONESELF, 0);
        mPaincBuy = getIntent().getIntExtra(IS_PANCY, 2);
        if (mType.equalsIgnoreCase("cart")) { //从购物车进来的
            payIds = (HashSet<Integer>) getIntent().getSerializableExtra("orders");
            orderLists = new ArrayList<CartOrderBean>();
            orderLists = (List<CartOrderBean>) getIntent().getSerializableExtra("ordersLists");
            shipping_fee = getIntent().getDoubleExtra("shipping_fee", 0);
            goodsAmount = getIntent().getStringExtra("goodsAmount");
            setPayTypeListShow(0);
        } else if (mType.equalsIgnoreCase("buy")) {
            //直接购买
            mHeadImage = getIntent().getStringExtra("headImage");
            mShopName = getIntent().getStringExtra("shopName");
            mStoreName = getIntent().getStringExtra("storeName");
            shipping_fee = getIntent().getDoubleExtra("shipping_fee", 0);
            mPrice = getIntent().getStringExtra("price");
            buyCount = getIntent().getIntExtra("buyCount", 0);
            mGoodsId = getIntent().getStringExtra("goodsid");
            companyId = getIntent().getStringExtra("companyid");
            // A courier direct buy needs the attribute definitions and the selected attribute map;
            // setNowBuy iterates both without null checks.
            if (sendType == 0) { //快递配送方式：读取商品属性
                mBuyAttr = (List<AttrNodeEntity>) getIntent().getSerializableExtra("attributeList");
                //用户选中的商品属性
                mCheckAttrMap = (HashMap<String, OrderBean.Sub>) getIntent().getSerializableExtra("attributeMap");
                setPayTypeListShow(0);
            } else { // 保存用户到店时间方式信息
                toStoreTime = getIntent().getStringExtra("toStoreTime");
                contactPhone = getIntent().getStringExtra("contactPhone");
                contactName = getIntent().getStringExtra("contactName");
                setPayTypeListShow(-1);
            }
        } else if (mType.equalsIgnoreCase("order")) {
            //我的订单
            orderLists = new ArrayList<CartOrderBean>();
            myOrder = (OrderBean) getIntent().getSerializableExtra("myOrder");
            orderStateType = getIntent().getIntExtra("payState", 0);
            // Type 1 reaches the final branches of setPayTypeListShow, which add at most one
            // entry, matching myOrder.pay_way.
            setPayTypeListShow(1);
        }
        // Created for every route, but filled only by setNowBuy.
        attrJson = new JSONObject();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Only 0 and 1 inflate a stub; any other sendType inflates none, and both the address
        // views and the pickup views stay null.
        switch (sendType) {
            case 0: //快递收货方式
                goodsViewStub.inflate();
                getShopName = (TextView) findViewById(R.id.tv_name);
                getShopPhone = (TextView) findViewById(R.id.tv_phone);
                getShopAddress = (TextView) findViewById(R.id.tv_address);
                addressSelectLayout = (LinearLayout) findViewById(R.id.address_select_layout);
                mAddressList = new ArrayList<AddressBean>();
                // A new order loads the default address; a reopened order shows myOrder's stored
                // address in orderInCome instead.
                if (!mType.equalsIgnoreCase("order")) {
                    getDefaultAddress();
                }
                // AddressManagerActivity answers with resultCode RESULT_ADDRESS_BY_ORDER_CODE,
                // which onActivityResult matches to replace mAddressBean.
                addressSelectLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent addressIntent = new Intent(mContext, AddressManagerActivity.class);
                        addressIntent.putExtra("come_inf_flag", 1);
                        startActivityForResult(addressIntent, Constant.ActivityResult.RESULT_ADDRESS_BY_ORDER_CODE);
                    }
                });
                break;
            case 1: //用户自提方式
                oneselfViewStub.inflate();
                linkManTv = (TextView) findViewById(R.id.link_man_tv);
                linkPhoneTv = (TextView) findViewById(R.id.link_phone_tv);
                timeToShopTv = (TextView) findViewById(R.id.time_to_shop_tv);
                break;
        }

        // A reopened order sets its own title in orderInCome, depending on its state.
        if (!mType.equalsIgnoreCase("order")) {
            TitleBarUtils.showOrderOkTitleBar(mActivity, mTitleLay, getString(R.string.title_order_submit));
        }
        if (mType.equalsIgnoreCase("cart")) {
            // goodsAmount is shown as is, with the fee only noted. For example, goodsAmount "58.0"
            // and shipping_fee 8.0 show "￥58.0(含运费￥ 8.0)".
            if (shipping_fee > 0) {
                countPriceTv.setText("￥" + goodsAmount + "(含运费￥ " + shipping_fee + ")");
            } else {
                countPriceTv.setText("￥" + goodsAmount);
            }

            // The list is disabled so its rows are read-only, and with no group indicator every
            // group appears permanently expanded (setAdapterList expands them all).
            mOrderList.setGroupIndicator(null);
            mOrderList.setClickable(true);
            mOrderList.setEnabled(false);
            setAdapterList(orderLists);
            mDefaultGoodsLay.setVisibility(View.GONE);
            mOrderList.setVisibility(View.VISIBLE);
            // Measures the list's full height so it can sit inside parentScrollView without
            // scrolling on its own.
            ViewUtils.setListViewHeightBasedOnChildren(mOrderList);
        } else if (mType.equalsIgnoreCase("buy")) {
            GoodsNameTv.setText(mStoreName);
            if (sendType == 0) {
                setNowBuy();
            } else {
                oneSelfCome();
            }
        } else if (mType.equals("order")) {
            orderInCome();
        }
        mOrderPayTypeAdapter = new OrderPayTypeAdapter(mContext, payWayDataList, 0);
        // The first entry becomes the default pay way. With an empty list the submit button is
        // hidden, so mPayWay and mPayName stay null and are never reached from widgetClick.
        if (payWayDataList.size() > 0) {
            mPayWay = payWayDataList.get(0).payType;
            mPayName = payWayDataList.get(0).payName;
        } else if (payWayDataList.size() == 0) {
            submitTv.setVisibility(View.GONE);
        }
        payWayList.setAdapter(mOrderPayTypeAdapter);
        payWayList.setOnItemClickListener(this);
    }

    /**
     * Clears the submit lock whenever the user comes back to this screen, for example from a
     * payment app or another activity, so another submit attempt is possible.
     */
    @Override
    protected void onRestart() {
        MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
        super.onRestart();
    }

    /**
     * @Description: 我的订单
     */
    private void orderInCome() {
        paywayTitleLayout.setVisibility(View.GONE);
        remarkShowTv.setVisibility(View.VISIBLE);
        // The coupon icon is hidden when the order carries no coupon id, or the id "0".
        if (myOrder.coupon_id == null || myOrder.coupon_id.isEmpty() || myOrder.coupon_id.equals("0")) {
            getCouponIcon.setVisibility(View.GONE);
        }
        // The header row with the order number and the logistics fields is added to the pay-way
        // list, so it scrolls together with the pay way.
        LinearLayout mOrderHeadView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.csl_prod_order_submit_item, null);
        payWayList.addHeaderView(mOrderHeadView);
        TextView orderNumberTv = (TextView) mOrderHeadView.findViewById(R.id.order_number_tv); // 订单号
        TextView logisticsCompanyTv = (TextView) mOrderHeadView.findViewById(R.id.logistics_company_tv); // 物流公司
        TextView logisticsNumberTv = (TextView) mOrderHeadView.findViewById(R.id.logistics_number_tv); // 物流编号
        // Only an unpaid order (state 1) keeps the submit title; every other state shows "订单详情".
        if (orderStateType == 1) {
            TitleBarUtils.showOrderOkTitleBar(mActivity, mTitleLay, getString(R.string.title_order_submit));
        } else {
            TitleBarUtils.showOrderOkTitleBar(mActivity, mTitleLay, "订单详情");
        }
        if (sendType != 0) { // 自提方式
            linkManTv.setText("联  系  人: " + myOrder.consignee);
            linkPhoneTv.setText("联系电话: " + myOrder.mobile);
            timeToShopTv.setText("到店时间: " + myOrder.planned_date + " " + myOrder.planned_time);
        } else { //快递配送方式
            /*收货人：
            联系方式：
            联系地址*/
            getShopName.setText(myOrder.consignee);
            getShopPhone.setText("联系方式:" + myOrder.mobile);
            getShopAddress.setText(myOrder.address);
        }
        remarkShowTv.setText("留言: " + myOrder.remarks);
        // In each listed state the courier address row is disabled. States 2 to 4 also hide
        // submit, so only state 1 can still be paid.
        switch (orderStateType) {
            case 1: // 待支付状态
                if (sendType == 0) { //快递收货不可修改地址
                    addressSelectLayout.setEnabled(false);
                }
                logisticsCompanyTv.setVisibility(View.GONE);
                logisticsNumberTv.setVisibility(View.GONE);
                orderNumberTv.setText("订单号: " + myOrder.order_no);
                break;
            case 2: // 待发货
                logisticsCompanyTv.setVisibility(View.GONE);
                logisticsNumberTv.setVisibility(View.GONE);
                submitTv.setVisibility(View.GONE);
                if (sendType == 0) { //快递收货不可修改地址
                    addressSelectLayout.setEnabled(false);
                } else { //点击二维码状态
                    orcodeLayout.setVisibility(View.VISIBLE);
                    orcodeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", myOrder.orderid);
                            showActivity(OrderSubmitActivity.this, OrderQRCodeActivity.class, bundle);
                        }
                    });
                }
                orderNumberTv.setText("订单号: " + myOrder.order_no);
                break;

            case 3: // 物流
                logisticsCompanyTv.setVisibility(View.VISIBLE);
                logisticsNumberTv.setVisibility(View.VISIBLE);
                submitTv.setVisibility(View.GONE);
                if (sendType == 0) { //快递收货不可修改地址
                    addressSelectLayout.setEnabled(false);
                }
                orderNumberTv.setText("订单号: " + myOrder.order_no);
                logisticsCompanyTv.setText("物流名称: " + myOrder.express_company);
                logisticsNumberTv.setText("物流编号: " + myOrder.express_no);

                // The logistics number becomes a link only when express_type is set and is not
                // "0"; the link opens a web page, built from express_type and express_no, in
                // WebViewActivity.
                if (!myOrder.express_type.equals("0") && !myOrder.express_type.isEmpty()) {
                    logisticsNumberTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            String url = "http://test.express-host.example/wweb_8/express.php?type=" + myOrder.express_type + "&postid=" + myOrder.express_no;
                            bundle.putString("uri_key", url);
                            bundle.putString("name", getString(R.string.title_webview_order_logistics)); // 订单物流
                            showActivity(OrderSubmitActivity.this, WebViewActivity.class, bundle);
                        }
                    });
                }
                break;
            // Same display as state 3; the difference is that setAdapterList switches on the
            // adapter's discuss flag for state 4.
            case 4: // 物流
                logisticsCompanyTv.setVisibility(View.VISIBLE);
                logisticsNumberTv.setVisibility(View.VISIBLE);
                submitTv.setVisibility(View.GONE);
                if (sendType == 0) { //快递收货不可修改地址
                    addressSelectLayout.setEnabled(false);
                }
                orderNumberTv.setText("订单号: " + myOrder.order_no);
                logisticsCompanyTv.setText("物流名称: " + myOrder.express_company);
                logisticsNumberTv.setText("物流编号: " + myOrder.express_no);

                if (!myOrder.express_type.equals("0") && !myOrder.express_type.isEmpty()) {
                    logisticsNumberTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            String url = "http://test.express-host.example/wweb_8/express.php?type=" + myOrder.express_type + "&postid=" + myOrder.express_no;
                            bundle.putString("uri_key", url);
                            bundle.putString("name", getString(R.string.title_webview_order_logistics)); // 订单物流
                            showActivity(OrderSubmitActivity.this, WebViewActivity.class, bundle);
                        }
                    });
                }
                break;
        }

        // Must run before setAdapterList below, because it fills orderLists with the order's
        // lines.
        orderInComeSetList();
        // coupon_id is parsed with Integer.parseInt, so a non-empty id that is not numeric throws
        // here. Only a positive id rebuilds mCoupon for the label.
        if (myOrder.coupon_id != null && !myOrder.coupon_id.isEmpty() && Integer.parseInt(myOrder.coupon_id) > 0) {
            mCoupon = new CouponBean();
            mCoupon.setId(Integer.parseInt(myOrder.coupon_id));
            mCoupon.setMoney(myOrder.coupon_fee);
            mCoupon.setCoupon_name(myOrder.coupon_name);
            mCouponTv.setText(mCoupon.getCoupon_name() + "抵扣" + mCoupon.getMoney() + "元");
        } else {
            mCouponTv.setVisibility(View.GONE);
        }
        payWayList.setEnabled(false);
        remarkEditText.setVisibility(View.GONE);
        mOrderList.setGroupIndicator(null);
        mOrderList.setClickable(true);
        mOrderList.setEnabled(false);
        mDefaultGoodsLay.setVisibility(View.GONE);
        mOrderList.setVisibility(View.VISIBLE);
        setAdapterList(orderLists);
        ViewUtils.setListViewHeightBasedOnChildren(mOrderList);

        // 积分与金钱
        if (myOrder.pay_way.equals("jifen")) {
            countPriceTv.setText("共" + myOrder.jfcount + Constant.TypeLable.TYPE_LABLE_JIFEN);
        } else {
            if (Double.parseDouble(myOrder.shipping_fee) > 0) { //显示运费
                countPriceTv.setText("￥" + myOrder.actual_fee + "(含运费￥" + myOrder.shipping_fee + ")");
            } else {
                countPriceTv.setText("￥" + myOrder.actual_fee);
            }
        }
    }

    /**
     * 设置列表数据
     */
    private void setAdapterList(List<CartOrderBean> orders) {


        mOrderAdapter = new OrderSubmitCartAdapter(this, orders);

        if (mType.equalsIgnoreCase("order") && orderStateType == 4) {
            mOrderAdapter.setDiscussFlag(1);
        }

        mOrderList.setAdapter(mOrderAdapter);
        mOrderAdapter.addActivity(this);
        int groupCount = mOrderList.getCount();
        for (int i = 0; i < groupCount; i++) {
            mOrderList.expandGroup(i);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv: // 提交
                //判断是选的是否货到付款 而且 有没有使用优惠券---不可使用优惠券
                if (!mCouponId.isEmpty() && mPayWay.equals("cash")) {
                    DialogUtils.ComfirmDialog.showNoPayHintDialog(mContext, mOrderPayTypeAdapter.getCheckPositionName() + "不能使用优惠券,如果使用优惠券优惠效果将无效!", new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            setOnePayBtn();
                        }
                    });
                } else {
                    setOnePayBtn();
                }
                break;
            case R.id.get_coupon_icon: //选择优惠券（订单详情中不可选）
                if (!mType.equals("order")) {
                    Intent coupIntent = new Intent(mContext, MineCouponActivity.class);
                    coupIntent.putExtra("useCoupon", true);
                    // Passes the current total with the currency sign and the shipping note
                    // removed, for example "￥58.0(含运费￥8.0)" becomes "58.0". The amount therefore
                    // includes shipping when the total included it.
                    coupIntent.putExtra("goodsAmount", String.valueOf(countPriceTv.getText().toString().replace("￥", "").split("\\(")[0]));
                    startActivityForResult(coupIntent, Constant.ActivityResult.RESULT_COUPON_CODE);
                }
                break;
            default:
                break;
        }
    }

    // 防止重复点击提交生成多个订单
    private void setOnePayBtn() {
        boolean isPay = MemoryCache.get("CAHCE_BTN_PAY_SUCCESS", false);
        if (!isPay) {
            MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", true);
            selectPayWay();
        }
    }

    /**
     * Routes the submit to the request for the entry route: cart checkout, direct buy, or payment
     * of an existing order.
     */
    private void selectPayWay() {
        if (mType.equalsIgnoreCase("cart")) {
            shopCarOrderThread();
        } else if (mType.equalsIgnoreCase("buy")) {
            addOrderThread();
        } else if (mType.equalsIgnoreCase("order")) {
            orderComePay();
        }
    }

    /*显示我的订单 商品列表*/
    private void orderInComeSetList() {
        List<AttrNodeEntity> mCartAttrList = null;
        int len = myOrder.sub.size();
        for (int i = 0; i < len; i++) {
            // 存入没有支付的单 购物车里面的一条数据
            CartOrderBean noPayCartOrder = new CartOrderBean();
            noPayCartOrder.setUserId(myOrder.user_id);
            noPayCartOrder.setShipping_fee(myOrder.shipping_fee);
            noPayCartOrder.setShopName(myOrder.shop_name);
            noPayCartOrder.setCheck(false);
            noPayCartOrder.setIs_cmt(myOrder.is_cmt);


            List<CartOrderDetailBean> mCartOrderList = new ArrayList<CartOrderDetailBean>();

            CartOrderDetailBean cartOrderDetailBean = new CartOrderDetailBean();
            cartOrderDetailBean.setCheck(false);
            /* 店铺名称 */
            cartOrderDetailBean.setShop_name(myOrder.shop_name);
            /* 商品名称 */
            cartOrderDetailBean.setGoods_name(myOrder.sub.get(i).goods_name);
            /* 商品数量 */
            cartOrderDetailBean.setGoods_number(Integer.valueOf(myOrder.sub.get(i).goods_number));
            /* 商品所需积分 */
            cartOrderDetailBean.setJfcount(Integer.valueOf(myOrder.sub.get(i).jfcount));
            /* 商品单价 */
            cartOrderDetailBean.setGoods_price(myOrder.sub.get(i).goods_price);
            /* 商品id  用于跳转到商品详情中 */
            cartOrderDetailBean.setGoods_id(myOrder.sub.get(i).goods_id);
            /* 商品图片 */
            cartOrderDetailBean.setPicture(myOrder.sub.get(i).picture1);
            /* 购物车小计 */
            cartOrderDetailBean.setSubtotal(myOrder.sub.get(i).subtotal);
            /* 是否评论过 0表示没有评论过 ,1表示已经评论过*/
            cartOrderDetailBean.setIs_cmt(myOrder.sub.get(i).is_cmt);
            /* 运费 */
            cartOrderDetailBean.setShipping_fee(myOrder.shipping_fee);
            /* 实际支付金额 */
            cartOrderDetailBean.setActual_fee(myOrder.actual_fee);
            /* 每行订单的id */
            cartOrderDetailBean.setLineId(myOrder.sub.get(i).lineid);
            /* 订单id */
            cartOrderDetailBean.setOrderId(myOrder.orderid);

            /* 商品属性 */
            List<OrderBean.GoodsAttr> subAttrNodeList = myOrder.sub.get(i).goods_attr;
            // A line with null goods_attr gets no attribute list; otherwise each attribute and its
            // sub options are copied into AttrNodeEntity form.
            if (subAttrNodeList != null) {
                mCartAttrList = new ArrayList<AttrNodeEntity>();
                for (OrderBean.GoodsAttr goods : subAttrNodeList) {

                    AttrNodeEntity attrNodeEntity = new AttrNodeEntity();
                    attrNodeEntity.setName(goods.name);
                    attrNodeEntity.setParentId(goods.parent_id);
                    attrNodeEntity.setId(goods.id);
                    attrNodeEntity.setDisplayOrder(goods.display_order);

                    List<OrderBean.GoodsSub> parentSub = goods.sub;
                    List<AttrNodeEntity.Sub> subList = new ArrayList<AttrNodeEntity.Sub>();
                    AttrNodeEntity.Sub sub;
                    for (OrderBean.GoodsSub pts : parentSub) {
                        // Sub is an inner class of AttrNodeEntity, so it needs an enclosing
                        // instance; a throwaway AttrNodeEntity provides one.
                        sub = new AttrNodeEntity().new Sub();
                        sub.id = pts.id;
                        sub.name = pts.name;
                        sub.display_order = pts.display_order;
                        subList.add(sub);
                    }
                    attrNodeEntity.setSub(subList);
                    mCartAttrList.add(attrNodeEntity);
                }
                cartOrderDetailBean.setAttrs(mCartAttrList);
            }
            mCartOrderList.add(cartOrderDetailBean);
            noPayCartOrder.setCartOrdetDetailsLists(mCartOrderList);
            orderLists.add(noPayCartOrder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Constant.ActivityResult.RESULT_ADDRESS_BY_ORDER_CODE) {
            Bundle bundle = intent.getExtras();
            AddressBean orderChildBean = (AddressBean) bundle.get("address");
            if (orderChildBean != null && orderChildBean.getAddress() != null) {
                mAddressBean = orderChildBean;
                setAddressInfo(mAddressBean);
            }
        } else if (resultCode == Constant.ActivityResult.RESULT_COUPON_CODE) {
            Bundle bundle = intent.getExtras();
            mCoupon = (CouponBean) bundle.get("coupon");
            // A coupon counts as chosen only if it has a non-empty coupon_no. Otherwise mCouponId
            // is cleared and the label hidden, so no coupon is sent.
            if (mCoupon != null && !StringUtils.isEmpty(mCoupon.getCoupon_no())) {
                mCouponTv.setText(mCoupon.getCoupon_name() + "抵扣" + mCoupon.getMoney() + "元");
                mCouponId = mCoupon.getId() + "";
                mCouponTv.setVisibility(View.VISIBLE);
            } else {
                mCouponId = "";
                mCouponTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 到店类型
     */

    private void oneSelfCome() {
        linkManTv.setText("联  系  人: " + contactName);
        linkPhoneTv.setText("联系电话: " + contactPhone);
        timeToShopTv.setText("到店时间: " + toStoreTime);
        mImageLoader.display(imgGoodsIcon, mHeadImage);
        shopNameInfo.setText(mShopName);
        if (isJifenShop == 1) {
            priceTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + mPrice);
            int countMoney = Integer.parseInt(mPrice);
            countPriceTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + (buyCount * countMoney));
        } else {
            priceTv.setText("￥" + mPrice);
            countPriceTv.setText("￥" + MathExtendUtil.multiply(buyCount, mPrice));
        }
        buyNumTv.setText("x" + buyCount);
    }

    /**
     * 直接购买
     */
    private void setNowBuy() {
        mOrderList.setVisibility(View.GONE);
        mDefaultGoodsLay.setVisibility(View.VISIBLE);
        StringBuilder arrtrBuilder = new StringBuilder();
        final Iterator<Map.Entry<String, OrderBean.Sub>> iter = mCheckAttrMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            JSONArray value = new JSONArray();
            value.put(((AttrNodeEntity.Sub) entry.getValue()).id);
            try {
                attrJson.put((String) entry.getKey(), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (AttrNodeEntity node : mBuyAttr) {
                if (entry.getKey().equals(node.getId())) {
                    arrtrBuilder.append(node.getName());
                    break;
                }
            }
            arrtrBuilder.append(":");
            arrtrBuilder.append(((AttrNodeEntity.Sub) entry.getValue()).name);
            arrtrBuilder.append(" ");
        }
        //字符串显示
        shopAttrInfo.setText(arrtrBuilder.toString());
        mImageLoader.display(imgGoodsIcon, mHeadImage);
        shopNameInfo.setText(mShopName);
        buyNumTv.setText("x" + buyCount);
        // In points mode the total is price × count as ints, without shipping. In cash mode
        // shipping_fee is added when positive: buyCount 2, price "10.5" and fee 6.0 give 21.0 +
        // 6.0.
        if (isJifenShop == 1) {
            priceTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + mPrice);
            int countMoney = Integer.parseInt(mPrice);
            countPriceTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + (buyCount * countMoney));
        } else {
            priceTv.setText("￥" + mPrice);
            if (shipping_fee > 0) {
                countPriceTv.setText("￥" + MathExtendUtil.add(MathExtendUtil.multiply(buyCount, mPrice), shipping_fee) + "(含运费￥" + shipping_fee + ")");
            } else {
                countPriceTv.setText("￥" + MathExtendUtil.multiply(buyCount, mPrice));
            }
        }
    }

    /**
     * 设置收件人地址
     */
    private void setAddressInfo(AddressBean bean) {
        // Joins province, city, district and street address with no separator between them.
        StringBuilder address = new StringBuilder();
        address.append("收货地址: ").append(bean.getProvince()).append(bean.getCity()).append(bean.getDistrict()).append(bean.getAddress());

        getShopAddress.setText(address.toString());
        getShopName.setText(bean.getContact());
        getShopPhone.setText("联系方式: " + bean.getMobile());
    }

    /**
     * 支付方式
     */
    private void setPayTypeListShow(int type) {
        if (type == 0) { // 快递配送
            if (isJifenShop == 0) {
                getCouponIcon.setVisibility(View.VISIBLE);
                setPayConfig(type);
            } else {
                getCouponIcon.setVisibility(View.GONE);
                PayWayEntity jifenEntity = new PayWayEntity();
                jifenEntity.url = R.drawable.cs_jifen_pay;
                jifenEntity.payType = "jifen";
                jifenEntity.payName = Constant.TypeLable.TYPE_LABLE_JIFEN + "支付";
                payWayDataList.add(jifenEntity);
            }
        } else if (type == -1) { //到店
            if (isJifenShop == 0) {
                getCouponIcon.setVisibility(View.VISIBLE);
                setPayConfig(type);
            } else {
                getCouponIcon.setVisibility(View.GONE);
                PayWayEntity jifenEntity = new PayWayEntity();
                jifenEntity.url = R.drawable.cs_jifen_pay;
                jifenEntity.payType = "jifen";
                jifenEntity.payName = Constant.TypeLable.TYPE_LABLE_JIFEN + "支付";
                payWayDataList.add(jifenEntity);
            }
        } else if ("alipay".equals(myOrder.pay_way)) {
            PayWayEntity alipayEntity = new PayWayEntity();
            alipayEntity.url = R.drawable.cs_ai_pay;
            alipayEntity.payType = "alipay";
            alipayEntity.payName = "支付宝";
            payWayDataList.add(alipayEntity);
        } else if ("cash".equals(myOrder.pay_way)) {
            // shipping_way 0 means courier, so cash is labelled cash on delivery; any other value
            // is labelled pay at the store.
            if (myOrder.shipping_way == 0) { //快递
                PayWayEntity cashEntity = new PayWayEntity();
                cashEntity.url = R.drawable.cs_hdfk_pay;
                cashEntity.payType = "cash";
                cashEntity.payName = "货到付款";
                payWayDataList.add(cashEntity);
            } else { //自提
                PayWayEntity cashEntity = new PayWayEntity();
                cashEntity.url = R.drawable.cs_hdfk_pay;
                cashEntity.payType = "cash";
                cashEntity.payName = "到店付款";
                payWayDataList.add(cashEntity);
            }
        } else if ("weixin".equals(myOrder.pay_way)) {
            PayWayEntity weixinEntity = new PayWayEntity();
            weixinEntity.url = R.drawable.cs_wx_pay;
            weixinEntity.payType = "weixin";
            weixinEntity.payName = "微信支付";
            payWayDataList.add(weixinEntity);
        } else if ("jifen".equals(myOrder.pay_way)) {
            getCouponIcon.setVisibility(View.GONE);
            PayWayEntity jifenEntity = new PayWayEntity();
            jifenEntity.url = R.drawable.cs_jifen_pay;
            jifenEntity.payType = "jifen";
            jifenEntity.payName = Constant.TypeLable.TYPE_LABLE_JIFEN + "支付";
            payWayDataList.add(jifenEntity);
        }
    }

    /**
     * 支付方式
     *
     * @param type
     */
    private void setPayConfig(int type) {
        HomeResultBean mHomeData = mAppcation.getHomeResult();
        mPaymentList = mHomeData.getmPaymentList();
        if (mPaymentList != null) {
            for (AppPaymentEntity payment : mPaymentList) {
                PayWayEntity payEntity = new PayWayEntity();
                payEntity.payType = payment.name;
                payEntity.payName = payment.title;
                if (payment.name.equals("alipay")) {
                    payEntity.url = R.drawable.cs_ai_pay;
                } else if (payment.name.equals("cash")) { //货到付款
                    if (type == 0) {
                        payEntity.payName = "货到付款";
                    } else {
                        payEntity.payName = "到店付款";
                    }
                    payEntity.url = R.drawable.cs_hdfk_pay;
                } else if (payment.name.equals("weixin")) {
                    payEntity.url = R.drawable.cs_wx_pay;
                }
                payWayDataList.add(payEntity);
            }
        }
    }

    /**
     * Pays an existing unpaid order again. Alipay first fetches the merchant account for
     * myOrder.company_id; WeChat reuses the prepay fields stored on the order, without a new
     * request. Other pay ways fall through both branches.
     */
    private void orderComePay() { //我的订单进来
        mOrderId = myOrder.orderid;
        mOrderMoney = myOrder.actual_fee;
        mShopName = myOrder.shop_name;
        shopAttrTxt = myOrder.shop_name;
        if (mPayWay.equals("alipay")) {
            companyId = myOrder.company_id;
            getPayAccountThread("alipay");
        } else if (mPayWay.equals("weixin")) {
            AddOrderEntity addOrder = new AddOrderEntity();
            AddOrderEntity.Weixin weixin = addOrder.new Weixin();
            weixin.setAppid(myOrder.wx_appid);
            weixin.setApikey(myOrder.wx_apikey);
            weixin.setNoncestr(myOrder.wx_noncestr);
            weixin.setPartnerid(myOrder.wx_partnerid);
            weixin.setPrepayid(myOrder.wx_prepayid);
            weixin.setSign(myOrder.wx_sign);
            weixin.setTimestamp(myOrder.wx_timestamp);
            new WXPay(mContext, mShopName, mOrderId, weixin);
        }
    }

    /**
     * 选择支付方式
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mOrderPayTypeAdapter.setCheckPosition(position);
        mPayWay = payWayDataList.get(position).payType;
        mPayName = payWayDataList.get(position).payName;
    }

    /**
     * 直接下单结果处理
     */
    private void orderJsonDispose(String json) {
        try {
            JSONObject orderJson = new JSONObject(json);
            int info = orderJson.getInt("info");
            String msg = orderJson.getString("msg");
            switch (info) {
                case 500: // 下单成功
                    mOrderEntity = GsonUtil.toBean(msg, AddOrderEntity.class);
                    mOrderMoney = mOrderEntity.getOrder_money();
                    int orderStatus = mOrderEntity.getOrder_status();
                    if (orderStatus == 1) { // 待付款
                        mOrderId = mOrderEntity.getOrderid();
                        if ("weixin".equals(mPayWay)) {
                            if (mOrderEntity != null) {
                                // Registers this activity in StoreActivityCache before WeChat pay
                                // starts; onBackPressed clears that cache.
                                StoreActivityCache.getInstance().addStoreActivity(this);
                                new WXPay(mContext, mShopName, mOrderId, mOrderEntity.getWeixin());
                            }
                        } else if ("cash".equals(mPayWay)) {
                            toHaveOrder();
                        } else if ("alipay".equals(mPayWay)) {

                            // The Alipay item description is the shop name for pickup orders, and
                            // the attribute text shown on the goods card for courier orders.
                            if (sendType != 0) {
                                shopAttrTxt = mShopName;
                            } else {
                                shopAttrTxt = shopAttrInfo.getText().toString();
                            }
                            getPayAccountThread("alipay");
                        } else if ("jifen".equals(mPayWay)) {
                            toHaveOrder();
                        }
                    } else {
                        if (orderStatus == 2) {
                            new AlertDialog.Builder(mContext).setTitle("支付提示").setMessage("购买成功，我们将尽快安排给您发货").setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                                    Intent intent = new Intent(mActivity, MyOrderActivity.class);
                                    intent.putExtra("code", 2);
                                    mActivity.startActivity(intent);
                                    mActivity.finish();
                                }
                            }).show();
                        } else if (orderStatus == 3) {
                            String title = "购买成功,请您在约定的时间到店消费";
                            // A status-3 order paid cash on delivery gets a shipping message; any
                            // other status-3 order gets the store-visit message.
                            if (mPayName.equals("货到付款")) {
                                title = "购买成功,我们会尽快为您发货!";
                            }
                            new AlertDialog.Builder(mContext).setTitle("支付提示").setMessage(title).setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                                    Intent intent = new Intent(mActivity, MyOrderActivity.class);
                                    intent.putExtra("code", 2);
                                    mActivity.startActivity(intent);
                                    mActivity.finish();
                                }
                            }).show();
                        }
                    }
                    break;
                case 501:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("非法提交订单!");
                    break;
                case 502:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast(Constant.TypeLable.TYPE_LABLE_JIFEN + "购买失败!");
                    break;
                case 503:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("接口异常!");
                    break;
                case 504:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("商品不支持" + Constant.TypeLable.TYPE_LABLE_JIFEN + "购买!");
                    break;
                case 505:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("可用" + Constant.TypeLable.TYPE_LABLE_JIFEN + "不够!");
                    break;
                case 506:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("库存数量不够!");
                    break;
                case 507:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券不存在!");
                    break;
                case 508:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券已使用或者已失效!");
                    break;
                case 509:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券还未生效!");
                    break;
                case 510:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券已失效!");
                    break;
                case 511:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("参数不正确!");
                    break;
                case 512:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("没有设置住址信息!");
                    break;
                case 513:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("商品只支持" + Constant.TypeLable.TYPE_LABLE_JIFEN + "购买!");
                    break;
                case 514:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("商品不支持限时抢购!");
                    break;
                case 515:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("超过最多允许购买数量!");
                    break;
                case 516:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("已被抢购光了!");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 购物车订单解析
     */
    private void shopCartToOrderSax(String json) {
        try {
            JSONObject orderJson = new JSONObject(json);
            int info = orderJson.getInt("info");
            switch (info) {
                case 500:
                    String msg = orderJson.getString("msg");
                    List<AddOrderEntity> entity = (List<AddOrderEntity>) GsonUtil.toBean(msg, new TypeToken<List<AddOrderEntity>>() {
                    }.getType());
                    if (entity != null && entity.size() > 0) {
                        mOrderEntity = entity.get(0);
                    }
                    mOrderMoney = mOrderEntity.getOrder_money();
                    mOrderId = mOrderEntity.getOrderid();
                    if (orderLists != null && orderLists.size() > 0) {
                        companyId = orderLists.get(0).getShopId();
                    }
                    for (CartOrderBean bean : orderLists) {
                        for (CartOrderDetailBean sub : bean.getCartOrdetDetailsLists()) {
                            for (int i = 0; i < sub.getAttrs().size(); i++) {
                                shopAttrTxt += sub.getAttrs().get(i).getName();
                            }
                        }
                    }
                    // Cash and points orders need no online payment and go straight to the order
                    // list; WeChat and Alipay continue to the payment step.
                    if ("weixin".equals(mPayWay)) {
                        if (mOrderEntity != null) {
                            StoreActivityCache.getInstance().addStoreActivity(this);
                            new WXPay(mContext, mShopName, mOrderId, mOrderEntity.getWeixin());
                        }
                    } else if ("cash".equals(mPayWay)) {
                        toHaveOrder();
                    } else if ("alipay".equals(mPayWay)) {
                        getPayAccountThread("alipay");
                    } else if ("jifen".equals(mPayWay)) {
                        toHaveOrder();
                    }
                    break;
                // The cart codes partly differ from the direct-buy codes: here 512 is a generic
                // failure, 513 a cart fetch failure, 514 a missing address and 515 points-only
                // goods.
                case 501:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("非法提交订单!");
                    break;
                case 502:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast(Constant.TypeLable.TYPE_LABLE_JIFEN + "购买失败!");
                    break;
                case 503:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("接口异常!");
                    break;
                case 504:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("订单不支持" + Constant.TypeLable.TYPE_LABLE_JIFEN + "购买!");
                    break;
                case 505:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("可用" + Constant.TypeLable.TYPE_LABLE_JIFEN + "不够!");
                    break;
                case 506:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("库存数量不够!");
                    break;
                case 507:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券不存在!");
                    break;
                case 508:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券已使用或者已失效!");
                    break;
                case 509:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券还未生效!");
                    break;
                case 510:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("优惠券已失效!");
                    break;
                case 511:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("参数不正确!");
                    break;
                case 512:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("购买失败!");
                    break;
                case 513:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("获取购物车失败!");
                    break;
                case 514:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("没有设置住址信息!");
                    break;
                case 515:
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                    ViewInject.toast("订单只支持" + Constant.TypeLable.TYPE_LABLE_JIFEN + "购买!");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 跳转到我的订单
    private void toHaveOrder() {
        MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
        Intent intent = new Intent(this, MyOrderActivity.class);
        intent.putExtra("code", 2);
        startActivity(intent);
        finish();
        System.gc();
    }

    /**
     * 获取默认收货地址
     */
    private void getDefaultAddress() {
        MineRemoteRequestHelper.getAddressList(this, mLoginBean.id);
    }

    /**
     * 直接生成订单
     */
    private void addOrderThread() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        if (mLoginBean == null || StringUtils.isEmpty(mLoginBean.id)) {
            MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
            showActivity(mActivity, LoginActivity.class);
        } else {
            /*注意收货方式的判断设置 不然这将会影响接下来的内容是否正确*/
            if (sendType == 0 && mAddressBean == null || (sendType == 0 && (mAddressBean.getAddress() == null || mAddressBean.getAddress().isEmpty()))) {
                MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                ViewInject.toast("请设置收货人地址!");
            } else {
                String remarkStr = "";
                if (mType.equals("order")) {
                    remarkStr = myOrder.remarks;
                } else {
                    if (!remarkEditText.getText().toString().isEmpty()) {
                        remarkStr = remarkEditText.getText().toString();
                    }
                }
                // Courier orders use the overload with the full address, attrJson and mPaincBuy;
                // pickup orders use the overload with the contact details and the planned date and
                // time.
                if (sendType == 0) {
                    if (!mType.equals("order")) {
                        showProgressDialog();
                        FindRequestHelper.addOrder(this, mLoginBean.id, mAddressBean.getContact(), mAddressBean.getMobile(), mAddressBean.getProvince_id(), mAddressBean.getCity_id(), mAddressBean.getDistrict_id(), mAddressBean.getAddress(), mAddressBean.getZipcode(), mPayWay, mPaincBuy, mGoodsId, buyCount, attrJson, mCouponId, remarkStr);
                    }
                } else {
                    // 自提方式
                    String[] plannedArray = toStoreTime.split(" ");
                    showProgressDialog();
                    FindRequestHelper.addOrder(this, mLoginBean.id, contactName, contactPhone, mGoodsId, buyCount, mPayWay, mCouponId, plannedArray[0], plannedArray[2], remarkStr);
                }
            }
        }
    }


    /**
     * Runs the pay-account request on a new thread. companyId must already be set, and the reply
     * reaches dispatchNetResponse as COMM_GET_PAY_ACCOUNT_TYPE.
     */
    private void getPayAccountThread(final String payWay) { //公共模块获取支付帐号与密钥
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonRequestHelper.getPayAccount(OrderSubmitActivity.this, companyId, payWay);
            }
        }).start();
    }


    /**
     * 购物车下单
     */
    private void shopCarOrderThread() {
        if (mAddressBean == null) {
            MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
            ViewInject.toast("请设置收货人地址!");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray carIdArray = new JSONArray();
                for (Integer id : payIds) {
                    carIdArray.put(id);
                }
                String remark = remarkEditText.getText().toString().trim();

                if (remark.isEmpty()) {
                    remark = " ";
                }
                FindRequestHelper.shopCarOrder(OrderSubmitActivity.this, mLoginBean.id, carIdArray, mAddressBean.getContact(), mAddressBean.getMobile(), mAddressBean.getProvince_id(), mAddressBean.getCity_id(), mAddressBean.getDistrict_id(), mAddressBean.getAddress(), mAddressBean.getZipcode(), mPayWay, mCouponId, remark);
            }
        }).start();
    }

    /**
     * Leaving by back also clears the activities registered in StoreActivityCache before WeChat
     * pay.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StoreActivityCache.getInstance().clearStoreActivity();
    }

    /**
     * Central reply handler for every request made here. It dismisses the progress dialog first in
     * all cases. A responsecode of "500" marks success for the address, pay-account and cart
     * requests; direct-buy replies are judged only by the info field inside the JSON.
     */
    @Override
    @SuppressLint("NewApi")
    protected void dispatchNetResponse(final String responsecode, int requestCode, final String json, final Object extData) {
        cancelProgressDialog();
        switch (requestCode) {
            case Constant.ResponseConstant.FIND_COMMODITY_ADDORDER_TYPE: // 生成订单调取付款
                orderJsonDispose(json);
                break;
            case Constant.ResponseConstant.APP_ADDRESS_LIST: // 收货地址列表
                if (responsecode.equals("500")) {
                    if (extData != null) {
                        mAddressList = (List<AddressBean>) extData;
                        if (mAddressList.size() > 0) {
                            mAddressBean = mAddressList.get(0);
                            setAddressInfo(mAddressBean);
                        }
                        // Scrolls to the top 100 ms later, so the scroll runs after the new
                        // address text has been laid out.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                parentScrollView.scrollTo(0, 0);
                            }
                        }, 100);
                    }
                }
                break;
            case Constant.ResponseConstant.COMM_GET_PAY_ACCOUNT_TYPE: // 帐号密钥
                if (responsecode.equals("500")) {
                    final PayAccountBean payAccount = (PayAccountBean) extData;
                    if (payAccount != null) {
                        // Alipay is started on a new thread, using the fetched partner id, account
                        // and keys together with the shop name, item description, amount, order id
                        // and user id prepared earlier.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new PayHelper(OrderSubmitActivity.this, payAccount.getPartner_id(), payAccount.getAccount(), payAccount.getBusiness_pkcs8_private_key(), payAccount.getAlipay_public_key(), mShopName, shopAttrTxt, mOrderMoney, mOrderId, mLoginBean.id);
                            }
                        }).start();
                    }
                } else {
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                }
                break;
            case Constant.ResponseConstant.SHOP_CAR_ORDER_TYPE: // 购物车下单
                if (responsecode.equals("500")) {
                    // mShopName is taken from the first cart group before parsing, so WeChat pay
                    // receives it; the separate key "CACHE_CART_PAY_SUCCESS" is set to true at the
                    // same time.
                    mShopName = orderLists.get(0).getShopName();
                    MemoryCache.put("CACHE_CART_PAY_SUCCESS", true);
                    shopCartToOrderSax(json);
                } else {
                    MemoryCache.put("CAHCE_BTN_PAY_SUCCESS", false);
                }
                break;
            default:
                break;
        }
    }
}
