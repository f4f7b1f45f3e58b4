/*
 * Shows one product's detail page: the product id comes from the launching intent, the detail
 * request goes out when the widgets are set up, and the parsed response drives all the display
 * code. The entry mode (normal, points or flash sale) is held in whereComeType, and it chooses the
 * prices, stock text and bottom buttons, and whether the store panel is inflated. A buy or
 * add-to-cart click records a buyType and opens a spec popup. The popup keeps the chosen attribute
 * values in checkAttrMap, which persists across popups. On submit the popup either starts the
 * order screen or posts the cart request on a background thread. Network results for the detail,
 * cart and favourite requests all come back through dispatchNetResponse.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.im.ChatMsgWindowActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.find.CommentPictureAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.wuhuashenghuoquan.adapter.find.QualityServeAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.AttrNodeEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdShopDetailsEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.ProdDetailsCommentEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.CommonRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.FindRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFromType;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUrlUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ShareUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.NewLineViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the image ViewPager so the "current / total" counter follows the visible page.
 */
public class ProdDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    // 接收参数
    public static final String WHERE_COME_IN = "come_in";
    /**
     * initData reads this through getExtras() without a null check, so the launching intent must
     * carry an extras bundle.
     */
    public static final String PROD_ID_KEY = "prod_id_key";

    // 立即购买或加入购物车
    private static final int BUY_TYPE_NOWBUY = 1;// 立即购买
    /**
     * Picks which branch the popup's submit takes. Only this value calls addShopCart; the other
     * three lead to the order screen.
     */
    private static final int BUY_TYPE_ADDSHOP = 2;// 加入购物车
    private static final int BUY_TYPE_JIFEN = 3;// 积分商品
    private static final int BUY_TYPE_NOW_BUY = 4;// 抢购商品

    // 弹出规格与属性对话框
    private PopupWindow popupWindow;
    // 图片加载类
    private BitmapManager mImageLoader = new BitmapManager();
    private LoginBean mLoginBean;// 接收用户信息
    /**
     * Set to true in setProdDetailsInfo when send_type is 1 outside points mode. Once true, the
     * single buy button skips the popup and opens the store-order screen.
     */
    private boolean isComeStore = false;// 商品是否是到店体验
    /**
     * Stays -1 until a buy button is clicked. A submit with -1 matches no case in the switch, so
     * it only dismisses the popup.
     */
    private int buyType = -1;// 是立即购买还是加入购物车
    public static final String NORMAL_COME = "normal_come";// 普通页面
    public static final String JIFEN_COME = "jifen_come";// 从积分页面获取
    public static final String NOWBUY_COME = "nowbuy_come";// 从抢购页面获取
    /**
     * Can be changed to JIFEN_COME after the detail loads, when the shop id is 0 and jfbuy_type is
     * 1. Every later branch reads the updated value.
     */
    private String whereComeType = NORMAL_COME;// 从哪里进入到详情页面
    private String mShopId;// 从哪里接收的shopid;
    /**
     * Filled each time setBuyPopWindow runs, from jfcount, panic_buy_price or discount_price
     * depending on the mode. It is sent to the order screen as "price".
     */
    private String buyMoney;// 购买的金钱，积分商品购买的积分，抢购商品购买的钱

    @BindView(id = R.id.parent_view)
    RelativeLayout mParentView;// 根布局
    @BindView(id = R.id.body_lay)
    ScrollView mBodyLay;// 滚动布局

    // 面板图片
    @BindView(id = R.id.shop_ad_rl)
    RelativeLayout shopAdLayout;// 图片面板布局
    @BindView(id = R.id.shopImageView)
    ViewPager mPhotoViewPager;// 面板的viewpager
    @BindView(id = R.id.pictureAdd)
    TextView pictureAddTv;// yonghu点击的第几张图片（游标）
    @BindView(id = R.id.pictureCount)
    TextView pictureCountTv;// 图片的总数
    @BindView(id = R.id.recommend_iv)
    ImageView recommendIv;// 推荐商品的图片提示
    private FindShopsDetailsAdapter mShopsDeatailsAdapter;// 商家详情显示图片的适配器

    // 顶部操作按钮
    @BindView(click = true, id = R.id.display_collect_img)
    ImageView displayCollectIv;// 收藏
    @BindView(click = true, id = R.id.display_share_img)
    ImageView displayShareIv;// 分享
    @BindView(click = true, id = R.id.display_shopcart_view)
    ImageView displayShopcartView;// 购物车

    // 商品信息
    @BindView(id = R.id.platform_type_iv)
    TextView platformTypeIv;// 商品属于那个平台
    @BindView(id = R.id.flag_type_iv)
    TextView flagTypeIv;// 商品类型标记
    @BindView(id = R.id.leftCountTv)
    TextView leftCountTv;// 商品剩余数量
    @BindView(id = R.id.info_title)
    TextView infoTitleTv;// 显示标题
    @BindView(id = R.id.price_tv)
    TextView mShowPriceTv;// 展示的价格
    @BindView(id = R.id.money_symbol_tv)
    TextView moneySymbolTv;
    @BindView(id = R.id.prime_cost_tv)
    TextView primeCostTv;// 成本的价格
    @BindView(id = R.id.soldShopTv)
    TextView soldShopTv;// 已售商品数量
    @BindView(id = R.id.freeShippingTv)
    TextView freeShippingTv;// 是否包邮
    @BindView(id = R.id.gps_address_vs)
    ViewStub gpsAddressVs;// 店铺地址视图
    @BindView(click = true, id = R.id.look_graphic_details_tv)
    TextView lookGrapDetailsTv;// 查看图文详情
    // 底部购买信息
    @BindView(click = true, id = R.id.shop_buy_btn_tv)
    TextView shopBuyBtnTv;// 购买按钮,积分商品购买的一个按钮
    @BindView(id = R.id.two_btn_layout)
    LinearLayout twoBtnLayout;// 默认用两个按钮来购买
    // 购物车
    @BindView(id = R.id.cart_number_tv)
    TextView cartNumberTv;// 购物车中的数量

    // 店铺简介
    @BindView(id = R.id.store_info_view)
    ViewStub storeInfoView;// 店铺信息
    private TextView storeNameTv;// 店铺名称
    private TextView productDescriptionTv;// 商品描述
    private TextView logisticsServiceTv;// 物流服务
    private TextView serviceAttitudeTv;// 服务态度
    private ImageView prodGgIv;// 店铺广告
    private ImageView prodCallIv;// 联系方式
    private ImageView stroeNameIv;// 店铺图片

    // 星级评论
    @BindView(id = R.id.quality_grid_view)
    IGridView qualityGridView;// 店铺评论
    private List<String> mQualityList;// 店铺评论集合
    private QualityServeAdapter mQualityServeAdapter;// 星级评论适配器

    // 图文详情
    @BindView(click = true, id = R.id.product_introduce_tv)
    TextView productIntroduceTv;// 商品详情介绍

    // 评论信息
    @BindView(id = R.id.discuss_head_img)
    CircleImageView discussHeadImg;// 评论者的头像
    @BindView(id = R.id.discuss_nicke_name)
    TextView discussNickeName;// 评论者的昵称
    @BindView(id = R.id.no_comment_tv)
    TextView noCommentTv;// 暂无评论
    @BindView(click = true, id = R.id.more_comment_tv)
    TextView moreCommentTv;// 更多评论
    @BindView(id = R.id.discuss_time_tv)
    TextView discussTimeTv;// 评论的时间
    @BindView(id = R.id.discuss_grade_ratbar)
    RatingBar discussRatingBar;// 评论星级
    @BindView(id = R.id.discuss_count_grade_tv)
    TextView discussCountGrade;// 评论的总分数
    @BindView(id = R.id.discuss_info_tv)
    TextView discussInfoTv;// 评论内容
    @BindView(id = R.id.discuss_show_picture)
    IGridView discussShowPicture;// 展示的评论图片
    @BindView(click = true, id = R.id.discuss_layout)
    LinearLayout discussLayout;// 查看更多评论的布局

    // 底部跳转的布局
    @BindView(click = true, id = R.id.add_cart_iv)
    LinearLayout addCartIv;// 购物车图标
    @BindView(click = true, id = R.id.now_buy_iv)
    LinearLayout nowBuyIv;// 立即购买

    // 接受购买参数
    private TextView buyNumber;// 购买量
    // 购买的数量
    private int mBuyCount = 1;
    // 返回按钮
    @BindView(click = true, id = R.id.return_btn)
    ImageView returnIv;// 返回按钮
    // 联系客服
    @BindView(click = true, id = R.id.call_phone_iv)
    ImageView mCallPhoneIv;// 联系客服

    /**
     * Null until the detail response is parsed. Several click handlers call it without a null
     * check, so they rely on the detail having loaded first.
     */
    private FindProdShopDetailsEntity mProdShopDetailsEntity;// 接受后台数据的参数
    // 购物车中数量的显示
    private int cartCountNumber = 0;
    // 属性map参数
    private HashMap<String, AttrNodeEntity.Sub> checkAttrMap = new HashMap<String, AttrNodeEntity.Sub>();
    // 存储属性textview的map参数
    private HashMap<String, List<TextView>> attrAllTvMap = new HashMap<String, List<TextView>>();

    /**
     * While true, every popup build preselects the first sub of each node. The first option click
     * sets it to false, and later popups then restore the choices from checkAttrMap.
     */
    private boolean isFirstSelect = true;// 判断是否是第一次选择

    @Override
    public void setRootView()
    {
        setContentView(R.layout.csl_find_prods_details_layout);
    }

    @Override
    public void initData()
    {
        super.initData();
        // The id comes from PROD_ID_KEY, but a non-empty "intent.detailId" string extra overrides
        // it.
        mShopId = this.getIntent().getExtras().getString(PROD_ID_KEY);
        String dropId = this.getIntent().getStringExtra("intent.detailId");
        if(!StringUtils.isEmpty(dropId)){
        	mShopId = dropId;
        }
        // A missing WHERE_COME_IN extra falls back to normal mode.
        whereComeType = this.getIntent().getExtras().getString(WHERE_COME_IN);
        if (whereComeType == null)
        {
            whereComeType = NORMAL_COME;
        }

        // Four zero-count labels fill the rating grid until the response arrives.
        // setProdDetailsInfo rebuilds them in the same order with the real scores.
        mQualityList = new ArrayList<String>();
        mQualityList.add("质量不错(0)");
        mQualityList.add("服务态度好(0)");
        mQualityList.add("性价比(0)");
        mQualityList.add("物流速度快(0)");
    }

    @Override
    public void initWidget()
    {
        // 设置图片布局的适配
        int viewWidth = BaseApplication.mScreenW;// 图片宽度
        // Keeps a 640:440 aspect ratio. For example, a 1080-pixel screen gives 1080*440/640 = 742
        // after integer division.
        int viewHeight = (viewWidth * 440) / 640;// 图片高度
        LinearLayout.LayoutParams shopAdParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);// 顶层布局参数
        shopAdLayout.setLayoutParams(shopAdParams);

        // 添加监听器
        mPhotoViewPager.setOnPageChangeListener(this);
        // 星级评论
        mQualityServeAdapter = new QualityServeAdapter(mQualityList, mContext);
        qualityGridView.setAdapter(mQualityServeAdapter);
        // 获取商品信息
        getShopDetailsThread();
    }

    @Override
    public void widgetClick(View v)
    {
        // Receives clicks only for the views bound with click = true.
        switch (v.getId())
        {
            case R.id.add_cart_iv:
                // 购物车点击事件
                // 显示属性窗口
                buyType = BUY_TYPE_ADDSHOP;
                setBuyPopWindow();
                break;
            case R.id.call_phone_iv:
                // 联系客服
                // 需要登录
                if (isLogined() && mProdShopDetailsEntity != null)
                {
                	Intent intent = new Intent(this, ChatMsgWindowActivity.class);
                    ChatGroupMsgEntity obj = new ChatGroupMsgEntity();
                    // The chat target is built from the product owner's user id, head image and
                    // nickname, marked as a person sender.
                    obj.setSenderId(mProdShopDetailsEntity.getUserid());
                    obj.setSenderIcon(mProdShopDetailsEntity.getHeadimage());
                    obj.setSenderName(mProdShopDetailsEntity.getNickname());
                    obj.setSenderType(IMMsgFromType.PERSON.findByType());
                    intent.putExtra("KEY_CHATGROUPMSGENTITY", obj);
                    startActivity(intent);
                }
                break;
            case R.id.shop_buy_btn_tv:
                // 立即购买,是属性对话框需要传递对应类型的属性对话框， 如果是到店体验，则直接创建订单

                if (whereComeType.equals(NOWBUY_COME))
                {
                    buyType = BUY_TYPE_NOW_BUY;
                }else if (whereComeType.equals(JIFEN_COME))
                {
                    buyType = BUY_TYPE_JIFEN;
                }
                if (isComeStore)
                {
                    Bundle storeBundle = new Bundle();
                    // The whole detail entity is passed as a Serializable, so the store-order
                    // screen does not need to refetch it.
                    storeBundle.putSerializable("to_store_flag", mProdShopDetailsEntity);
                    showActivity(this, ToStoreOrderActivity.class, storeBundle);
                }
                else
                {
                    setBuyPopWindow();
                }
                break;
            case R.id.now_buy_iv:
                // 立即购买
                buyType = BUY_TYPE_NOWBUY;
                setBuyPopWindow();
                break;
            case R.id.product_introduce_tv:
                // 产品介绍
                Bundle bundle = new Bundle();
                // The description text is passed as a plain string for the introduction screen to
                // show.
                bundle.putString("prod_introduce", mProdShopDetailsEntity.getDescription());
                showActivity(this, ProdIntroduceActivity.class, bundle);
                break;
            case R.id.look_graphic_details_tv:
                // 查看图文详情
                Bundle bundleDetails = new Bundle();
                // The image description list is cast to Serializable for the bundle.
                // setProdDetailsInfo shows this button only when that list is non-empty.
                bundleDetails.putSerializable("img_array", (Serializable) mProdShopDetailsEntity.getImage_desc());
                showActivity(this, ProdGraphicDetailsActivity.class, bundleDetails);
                break;
            case R.id.discuss_layout:
            case R.id.more_comment_tv:
                // 查看更多评论
                Bundle bundleComment = new Bundle();
                // The numeric id is turned into a string by concatenation. The entity itself is
                // also passed so the comment screen can show the score header.
                bundleComment.putString("prod_id", mProdShopDetailsEntity.getId() + "");// 商品id
                bundleComment.putSerializable("comment_head_type", mProdShopDetailsEntity);// 商品评分
                showActivity(this, ProdDetailsCommentActivity.class, bundleComment);
                break;
            case R.id.return_btn:
                // 返回按钮
                finish();
                System.gc();
                break;
            case R.id.display_shopcart_view:
                // 显示购物车
                showActivity(this, CartActivity.class);
                break;
            case R.id.display_share_img:
                // 表示要分享图片，需要做登录判断
                if (mProdShopDetailsEntity != null && isLogined())
                {
                    // The entity null check runs before isLogined, so a tap before the detail
                    // loads does not open the login screen. The share link combines the product id
                    // and the current user id.
                    String shareUrl = ShareUrlUtils.getProdDetailsShareUrl(mProdShopDetailsEntity.getId() + "",
                            mLoginBean.id);
                    List<String> images = Arrays.asList(mProdShopDetailsEntity.getImages());
                    ShareUtils.getInstance().showImgShare(this, mProdShopDetailsEntity.getShopname(),
                            mProdShopDetailsEntity.getDescription(), images, 1, mLoginBean.id,
                            mProdShopDetailsEntity.getId() + "", shareUrl);
                }
                break;
            case R.id.display_collect_img:
                // 表示要收藏产品，做登录判断
                if (mProdShopDetailsEntity != null && mProdShopDetailsEntity.getCollect_flag().equals("1"))
                {
                	 ViewInject.toast(getString(R.string.toast_has_collected));
                }
                else
                {
                    if (mProdShopDetailsEntity != null && isLogined())
                    {
                        // The result arrives in dispatchNetResponse under APP_COLLECT_ADD. That
                        // case flips the flag and the icon on success.
                        CommonRequestHelper.collection(this, mProdShopDetailsEntity.getId(), 1, mLoginBean.id);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置店铺简介信息
     */
    private void setStoreDetailsInfo()
    {
        // 显示店铺信息的布局
        storeInfoView.inflate();
        // These views exist only after the stub is inflated. setShopStoreInfo writes to these
        // fields, so it must run after this method.
        storeNameTv = (TextView) findViewById(R.id.store_name_tv);
        productDescriptionTv = (TextView) findViewById(R.id.product_description_tv);
        logisticsServiceTv = (TextView) findViewById(R.id.logistics_service_tv);
        serviceAttitudeTv = (TextView) findViewById(R.id.service_attitude_tv);
        prodGgIv = (ImageView) findViewById(R.id.prod_gg_iv);
        prodCallIv = (ImageView) findViewById(R.id.prod_call_iv);
        stroeNameIv = (ImageView) findViewById(R.id.stroe_name_iv);
        // 添加监听器
        prodGgIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the owning shop's page by shop id.
                if (mProdShopDetailsEntity != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("shop_id", mProdShopDetailsEntity.getShopid());// 店铺id
                    showActivity(mActivity, FindShopsDetailsActivity.class, bundle);
                }
            }
        });
        //联系电话
        prodCallIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears only when a phone number is present. Confirming it builds a
                // tel: URI with ACTION_CALL, which dials directly rather than opening the dialer.
                if(!mProdShopDetailsEntity.getPhone().isEmpty()){
                    DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext,
                            mProdShopDetailsEntity.getPhone(),
                            new DialogCallBack() {
                                @Override
                                public void onCallBack() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mProdShopDetailsEntity.getPhone()));
                                    startActivity(intent);
                                }
                            });
                }
            }
        });
    }

    /**
     * 设置商品详情的信息
     */
    private void setProdDetailsInfo()
    {
        // The whole population step is skipped if parsing yielded no entity.
        if (mProdShopDetailsEntity != null)
        {
            // Only the icon is set to "collected" here. The click handler still compares the flag
            // with equals("1").
            if (mProdShopDetailsEntity.getCollect_flag().endsWith("1"))
            {
                displayCollectIv.setImageResource(R.drawable.cs_pro_collection_collected);
            }

            // 积分商品的内容显示：底部显示一个按钮，顶部显示对应的标记
            // 店铺id为0且为积分购买类型时按积分商品处理
            if (Integer.valueOf(mProdShopDetailsEntity.getShopid()) == 0&&mProdShopDetailsEntity.getJfbuy_type()==1)
            {
                whereComeType = JIFEN_COME;
            }
            // 先显示出积分商品，然后判断是否是到店体验

            if (whereComeType.equals(JIFEN_COME))
            {
                // 展示积分购买的money
                shopBuyBtnTv.setVisibility(View.VISIBLE);
                // 设置两个按钮不可见性
                twoBtnLayout.setVisibility(View.GONE);
            }
            else if (whereComeType.equals(NOWBUY_COME))
            {
                shopBuyBtnTv.setVisibility(View.VISIBLE);
                // 设置两个按钮不可见性
                twoBtnLayout.setVisibility(View.GONE);
                // 抢购商品
                setStoreDetailsInfo();
            }
            else
            {
                // 正常商品显示对应的数据
                shopBuyBtnTv.setVisibility(View.GONE);
                // 设置两个按钮不可见性
                twoBtnLayout.setVisibility(View.GONE);

                setStoreDetailsInfo();
            }

            // 显示购物车中的数量
            if (mProdShopDetailsEntity.getCart() != 0)
            {
                cartCountNumber = mProdShopDetailsEntity.getCart();
                cartNumberTv.setVisibility(View.VISIBLE);
                cartNumberTv.setText(Util.pioNum(cartCountNumber));
            }
            // 添加图片
            if (mProdShopDetailsEntity.getImages().length > 0)
            {
                mShopsDeatailsAdapter = new FindShopsDetailsAdapter(getSupportFragmentManager(),
                        mProdShopDetailsEntity.getImages());
                mPhotoViewPager.setAdapter(mShopsDeatailsAdapter);
                pictureAddTv.setText("1");
                pictureCountTv.setText(mProdShopDetailsEntity.getImages().length + "");
            }
            // 显示商品信息，标签按类型进行处理
            // 是否推荐
            if (mProdShopDetailsEntity.getRecommended() == 1)
            {
                recommendIv.setVisibility(View.VISIBLE);
            }
            else
            {
                recommendIv.setVisibility(View.GONE);
            }
            // 标题名称
            infoTitleTv.setText(mProdShopDetailsEntity.getName());
            if (whereComeType.equals(JIFEN_COME))
            {
                // In points mode the roles swap: the large symbol field holds the points amount
                // and the price field holds the points label.
                moneySymbolTv.setText(mProdShopDetailsEntity.getJfcount());
                moneySymbolTv.setTextSize(25);
                mShowPriceTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN);// 设置积分
                mShowPriceTv.setTextSize(14);
                // 显示平台类型对应的标识
                flagTypeIv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + "商品");
                flagTypeIv.setBackgroundResource(R.color.product_detail_jifenshop_bg);
                platformTypeIv.setText(R.string.prod_use_selfrun_flag);
                // The list price is shown struck through as a reference.
                primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
                primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                primeCostTv.getPaint().setAntiAlias(true);
            }
            else if (whereComeType.equals(NOWBUY_COME))
            {
                // 保存店铺信息
                setShopStoreInfo();
                // 抢购商品也是需要判断是否是到店体验
                if (mProdShopDetailsEntity.getSend_type() == 1)
                {
                    isComeStore = true;
                    gpsAddressInfo();
                }
                mShowPriceTv.setText(mProdShopDetailsEntity.getPanic_buy_price());
                primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
                primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                primeCostTv.getPaint().setAntiAlias(true);
                platformTypeIv.setText(R.string.prod_use_coupon_flag);
                flagTypeIv.setText("抢购商品");
                flagTypeIv.setBackgroundResource(R.color.product_detail_qgshop_bg);
            }
            else
            {
                // 判断是否是到店体验

                mShowPriceTv.setText(mProdShopDetailsEntity.getDiscount_price());
                primeCostTv.setText(mProdShopDetailsEntity.getPrice() + "元");
                primeCostTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                primeCostTv.getPaint().setAntiAlias(true);

                platformTypeIv.setText(R.string.prod_use_coupon_flag);

                // 修改底部的显示内容
                if (mProdShopDetailsEntity.getSend_type() == 1)
                {
                    // 到店体验，底部显示单个按钮
                    isComeStore = true;
                    shopBuyBtnTv.setVisibility(View.VISIBLE);
                    // 设置两个按钮不可见性
                    twoBtnLayout.setVisibility(View.GONE);
                    flagTypeIv.setText("到店体验");
                    flagTypeIv.setBackgroundResource(R.color.product_detail_daodiantiyan_bg);
                    gpsAddressInfo();
                }
                else
                {
                    // 正常商品显示对应的数据
                    shopBuyBtnTv.setVisibility(View.GONE);
                    // 设置两个按钮可见性
                    twoBtnLayout.setVisibility(View.VISIBLE);
                }
                // Fills the store panel that the normal branch inflated above.
                setShopStoreInfo();
            }

            // 是否包邮
            if (mProdShopDetailsEntity.getShipping_fee() == 0)
            {
                freeShippingTv.setText("免运费");
            }
            else
            {
                freeShippingTv.setText("运费" + mProdShopDetailsEntity.getShipping_fee() + "元");
            }
            // 已售的数量
            // 需要判断是否是抢购商品，如果是抢购商品其余的就不显示了
            // 普通商品也要判断是否是到店体验，需要用不同的方式指定
            if (whereComeType.equals(NOWBUY_COME))
            {
                // 需要显示抢购商品的信息
                soldShopTv.setText("已售" + mProdShopDetailsEntity.getPanic_saled_count() + "件");
                leftCountTv.setText("还剩"
                        + (mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count())
                        + "件");
                shopBuyBtnTv.setText("立即抢购(还剩"
                        + (mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count())
                        + "件)");
             // 根据当前经纬度计算距离
                if (mProdShopDetailsEntity.getSend_type() == 1)
                {
                    // Parses the device location constants and the product's coordinate strings as
                    // doubles. The shipping text then becomes the distance returned by
                    // Util.getDistance.
                    freeShippingTv.setText(Util.getDistance(Double.valueOf(Constant.Location.LBS_LONGITUDE),
                            Double.valueOf(Constant.Location.LBS_LATITUDE),
                            Double.valueOf(mProdShopDetailsEntity.getLongitude()),
                            Double.valueOf(mProdShopDetailsEntity.getLatitude())) + "之内");
                }
            }
            else if (whereComeType.equals(JIFEN_COME))
            {
                soldShopTv.setText("已售" + mProdShopDetailsEntity.getSale_count() + "件");
                // An onhand of -1 is displayed as 9999 in stock.
                if (mProdShopDetailsEntity.getOnhand() == -1)
                {
                    leftCountTv.setText("还剩" + 9999 + "件");
                    shopBuyBtnTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + "购买(还剩" + 9999 + "件)");
                }
                else
                {
                    leftCountTv.setText("还剩" + mProdShopDetailsEntity.getOnhand() + "件");
                    shopBuyBtnTv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + "购买(还剩"
                            + mProdShopDetailsEntity.getOnhand() + "件)");
                }

            }
            else
            {
                // 已售和商品库存
                soldShopTv.setText("已售" + mProdShopDetailsEntity.getSale_count() + "件");
                if (mProdShopDetailsEntity.getOnhand() == -1)
                {
                    leftCountTv.setText("还剩9999件");
                }
                else
                {
                    leftCountTv.setText("还剩" + mProdShopDetailsEntity.getOnhand() + "件");
                }

                // 根据当前经纬度计算距离
                if (mProdShopDetailsEntity.getSend_type() == 1)
                {
                    freeShippingTv.setText(Util.getDistance(Double.valueOf(Constant.Location.LBS_LONGITUDE),
                            Double.valueOf(Constant.Location.LBS_LATITUDE),
                            Double.valueOf(mProdShopDetailsEntity.getLongitude()),
                            Double.valueOf(mProdShopDetailsEntity.getLatitude())) + "之内");

                    // The reservation button label uses the same -1 to 9999 rule as the stock
                    // text.
                    if (mProdShopDetailsEntity.getOnhand() == -1)
                    {
                        shopBuyBtnTv.setText("立即预约(还剩9999件)");
                    }
                    else
                    {
                        shopBuyBtnTv.setText("立即预约(还剩" + mProdShopDetailsEntity.getOnhand() + "件)");
                    }
                }
            }

            // 是否有图文说明
            if (mProdShopDetailsEntity.getImage_desc() != null && mProdShopDetailsEntity.getImage_desc().size() > 0)
            {
                lookGrapDetailsTv.setVisibility(View.VISIBLE);
            }
            else
            {
                lookGrapDetailsTv.setVisibility(View.GONE);
            }
            // 服务评分
            FindProdShopDetailsEntity.CommentScores mCommentScores = mProdShopDetailsEntity.getComment_scores();
            // Rebuilds the four labels in the fixed order quality, service, value, logistics, then
            // refreshes the grid adapter.
            if (mCommentScores != null)
            {
                mQualityList.clear();
                mQualityList.add("质量不错(" + mCommentScores.getQuality() + ")");
                mQualityList.add("服务态度好(" + mCommentScores.getService() + ")");
                mQualityList.add("性价比(" + mCommentScores.getPerformance() + ")");
                mQualityList.add("物流速度快(" + mCommentScores.getLogistics() + ")");
                mQualityServeAdapter.notifyDataSetChanged();
            }
            // 显示评论列表，显示位置0的那一个
            List<ProdDetailsCommentEntity> commentList = mProdShopDetailsEntity.getComments();
            if (commentList != null && commentList.size() > 0)
            {
                // 隐藏暂无评论的布局
                noCommentTv.setVisibility(View.GONE);

                // Only the first comment is previewed here. The full list opens through the
                // more-comments link.
                ProdDetailsCommentEntity commentEntity = commentList.get(0);
                // 评论信息，显示第0位的显示内容
                // 添加头像
                mImageLoader.display(discussHeadImg, commentEntity.getHeadimage());
                // 添加昵称
                discussNickeName.setText(PhoneUtils.MobileNumFormat(commentEntity.getNickname()));
                // 评论时间
                discussTimeTv.setText(commentEntity.getTime());
                // 评论分数+星级
                discussCountGrade.setText(commentEntity.getScore() + "分");
                // The score is halved to fit the rating bar, so a score of 8 shows 4 stars.
                discussRatingBar.setRating(Float.valueOf(commentEntity.getScore()) / 2);
                // 评论内容
                discussInfoTv.setText(commentEntity.getContent());
                
                //图片
                CommentPictureAdapter adapter = new CommentPictureAdapter(mContext,
                        mProdShopDetailsEntity.getComments().get(0).getThb_pictures(),
                        mProdShopDetailsEntity.getComments().get(0).getPictures(),BaseApplication.mScreenW/4);
                discussShowPicture.setAdapter(adapter);
                
                moreCommentTv.setText("更多评论(" + mProdShopDetailsEntity.getComment_count() + ")");
            }
            else
            {
                // 隐藏此部分布局
                discussLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置店铺信息
     */
    private void setShopStoreInfo()
    {
        // Writes into the views found in setStoreDetailsInfo, so that method must have run first.
        storeNameTv.setText(mProdShopDetailsEntity.getShopname());
        productDescriptionTv.setText(mProdShopDetailsEntity.getCom_quality_score() + "分");
        logisticsServiceTv.setText(mProdShopDetailsEntity.getCom_logistics_score() + "分");
        serviceAttitudeTv.setText(mProdShopDetailsEntity.getCom_service_score() + "分");
        mImageLoader.display(stroeNameIv, mProdShopDetailsEntity.getHeadimage());
    }

    /** 如果是到店体验需要显示地址图片以及地址详细信息 **/
    private void gpsAddressInfo()
    {
        // Like the store stub, this one can be inflated only once. It is reached only from the
        // send_type 1 branches, which are mutually exclusive.
        gpsAddressVs.inflate();
        GPSClickListener gpslisten = new GPSClickListener();
        RelativeLayout layout = (RelativeLayout) ProdDetailsActivity.this.findViewById(R.id.gps_parent_layout);
        TextView shopAddressTv = (TextView) findViewById(R.id.gps_address_tv);
        ImageView addressGpsIv = (ImageView) findViewById(R.id.address_gps_iv);
        shopAddressTv.setText(mProdShopDetailsEntity.getAddress());
        // One listener instance serves both views and tells them apart by view id.
        addressGpsIv.setOnClickListener(gpslisten);
        shopAddressTv.setOnClickListener(gpslisten);
    }

    private class GPSClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.address_gps_iv:
                    // gps地址的导航
                    if (mProdShopDetailsEntity.getLongitude() != null && mProdShopDetailsEntity.getLatitude() != null)
                    {
                        // Navigation starts only when both device coordinates are positive.
                        // Otherwise a toast says location is not available.
                        if (Constant.Location.LBS_LATITUDE > 0.0 && Constant.Location.LBS_LONGITUDE > 0.0)
                        {
                            Intent daohangIntent = new Intent(ProdDetailsActivity.this, SimpleGPSNaviActivity.class);
                            // Sends the product coordinates as their raw strings, whereas goLBSMap
                            // parses them to doubles for the map screen.
                            daohangIntent.putExtra("csl.map.lat", mProdShopDetailsEntity.getLatitude());
                            daohangIntent.putExtra("csl.map.lng", mProdShopDetailsEntity.getLongitude());
                            startActivity(daohangIntent);
                        }
                        else
                        {
                        	ViewInject.toast(getString(R.string.toast_gps_has_no_start));
                        }
                    }
                    else
                    {
                    	ViewInject.toast(getString(R.string.toast_gps_null));
                    }
                    break;
                case R.id.gps_address_tv:
                    // 地址位置
                    goLBSMap(mProdShopDetailsEntity.getLatitude(), mProdShopDetailsEntity.getLongitude());
                    break;
                default:
                    break;
            }
        }
    }

    /** 直接去定位地址 **/
    private void goLBSMap(String latitude, String longitude)
    {
        // 经纬度为空时提示
        if (StringUtils.isNullWithTrim(latitude) || StringUtils.isNullWithTrim(longitude))
        {
        	ViewInject.toast(getString(R.string.toast_gps_null));
            return;
        }
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("csl.map.lat", Double.valueOf(latitude));
        intent.putExtra("csl.map.lng", Double.valueOf(longitude));
        // Opens the map with "csl.map.lbs" set to false and the parsed coordinates.
        intent.putExtra("csl.map.lbs", false);
        startActivity(intent);
    }

    /**
     * 点击购买逻辑需要判断哪个商品的哪种购买
     */
    private void setBuyPopWindow()
    {
        // A new popup and view tree are built on every call. Selections carry over only through
        // checkAttrMap, isFirstSelect and mBuyCount.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.csl_commodity_attribute, null);
        popupWindow = new PopupWindow(popView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一些参数，点击外面可以取消显示
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 控件监听设置
        View attrParentLayout = popView.findViewById(R.id.attr_popwindow_layout);// 父布局
        // 商品关键显示控件
        ImageView showImg = (ImageView) popView.findViewById(R.id.prod_show_img);// 显示的图片
        ImageView closeIv = (ImageView) popView.findViewById(R.id.close_exit_iv);// 返回键
        TextView prodMoneyTv = (TextView) popView.findViewById(R.id.prod_money_tv);// 商品价格
        TextView prodStockTv = (TextView) popView.findViewById(R.id.prod_stock_tv);// 商品库存
        TextView submitTv = (TextView) popView.findViewById(R.id.submit_tv);// 提交订单的文字
        // 加减控件
        ImageView redImageView = (ImageView) popView.findViewById(R.id.redImageView);// 数值减
        ImageView addImageView = (ImageView) popView.findViewById(R.id.addImageView);// 数值加
        buyNumber = (TextView) popView.findViewById(R.id.buy_Number);
        // mBuyCount is an activity field, so reopening the popup shows the last chosen quantity.
        buyNumber.setText(mBuyCount + "");// 先设置默认值

        // 设置监听器
        attrParentLayout.setOnClickListener(new AttrPopWindowListener());
        closeIv.setOnClickListener(new AttrPopWindowListener());
        addImageView.setOnClickListener(new AttrPopWindowListener());
        redImageView.setOnClickListener(new AttrPopWindowListener());
        submitTv.setOnClickListener(new AttrPopWindowListener());

        LinearLayout dynamicAddLayout = (LinearLayout) popView.findViewById(R.id.dynamicAddLayout);
        RelativeLayout animationDisplayLayout = (RelativeLayout) popView
                .findViewById(R.id.animation_display_layout);
        // The content panel slides in with this animation when the popup appears.
        animationDisplayLayout.setAnimation(AnimationUtils.loadAnimation(popView.getContext(),
                R.anim.shopwindow_translate_in));

        mImageLoader.display(showImg, mProdShopDetailsEntity.getSmall_image());
        // 商品显示信息
        // 参数还是要区分抢购商品与普通商品：

        // 库存显示
        if (whereComeType.equals(NOWBUY_COME))
        {
            prodStockTv.setText("库存" + (mProdShopDetailsEntity.getPanic_onhand() -
                    mProdShopDetailsEntity.getPanic_saled_count())+"件");
        }
        else
        {
            if (mProdShopDetailsEntity.getOnhand() == -1)
            {
                prodStockTv.setText("库存9999件");
            }
            else
            {
                // An onhand of 0 only changes the submit background here. The sold-out toast comes
                // from the submit handler's own stock check.
                if (mProdShopDetailsEntity.getOnhand() == 0)
                {
                    // 这个商品卖完了
                    submitTv.setBackgroundResource(R.drawable.css_find_prod_noprod_btn);
                }
                prodStockTv.setText("库存" + mProdShopDetailsEntity.getOnhand() + "件");
            }
        }

        // The price source matches the mode: points amount, flash-sale price or discount price.
        // The points case shows the points label instead of the currency sign.
        if (whereComeType.equals(JIFEN_COME))
        {
            buyMoney = mProdShopDetailsEntity.getJfcount();
            prodMoneyTv.setText(buyMoney + Constant.TypeLable.TYPE_LABLE_JIFEN);
        }
        else if (whereComeType.equals(NOWBUY_COME))
        {
            buyMoney = mProdShopDetailsEntity.getPanic_buy_price();
            prodMoneyTv.setText("￥" + buyMoney);
        }
        else
        {
            buyMoney = mProdShopDetailsEntity.getDiscount_price();
            prodMoneyTv.setText("￥" + buyMoney);
        }

        // 商品属性列表
        List<AttrNodeEntity> nodeList = mProdShopDetailsEntity.getAttrs();

        // 存储每个类型中的所有textview
        List<TextView> buttonView;
        // 表示有很多类型的商品属性
        for (int i = 0; i < nodeList.size(); i++)
        {
            AttrNodeEntity mAttrNodeEntity = nodeList.get(i);
            // 设置每个Item的布局
            LinearLayout childLayoutOne = (LinearLayout) LayoutInflater.from(popView.getContext()).inflate(
                    R.layout.find_prods_details_attribute, null);
            // 设置标签，方便查找对象
            childLayoutOne.setTag(i);
            // 添加控件
            TextView typeTextName = (TextView) childLayoutOne.findViewById(R.id.typeTextName);
            NewLineViewGroup displayChildViewGroup = (NewLineViewGroup) childLayoutOne.findViewById(R.id.displayChildViewGroup);
            displayChildViewGroup.setTopBottomMargin(10);
            typeTextName.setText(mAttrNodeEntity.getName());

            // 存在属性的子节点--默认选中 checksubInfo --
            List<AttrNodeEntity.Sub> childSubList = mAttrNodeEntity.getSub();
            // A fresh list per node collects that node's option views for later highlight resets.
            buttonView = new ArrayList<TextView>();
            // 这时保存map对象需要按id 不能后面的替换前面的
            for (int j = 0; j < childSubList.size(); j++)
            {
                TextView button = new TextView(mContext);
                button.setText(childSubList.get(j).name);
                button.setTextColor(getResources().getColor(R.color.gray_71));
                button.setBackgroundResource(R.drawable.cs_black_round_normal);
                // 判断是否有记录记录，防止重复记录
                // 判断是否选中第一个
                if (checkAttrMap.size() == 0 || isFirstSelect)
                {
                    if (j == 0)
                    {
                        button.setTextColor(getResources().getColor(R.color.white));
                        button.setBackgroundResource(R.drawable.cs_yellow_round_pressed);// 背景和文字
                        checkAttrMap.put(mAttrNodeEntity.getId(), mAttrNodeEntity.getSub().get(j));
                    }
                }
                else
                {
                    
                    // 需要根据循环去判断
                    Iterator<Map.Entry<String, AttrNodeEntity.Sub>> itera = checkAttrMap.entrySet().iterator();
                    while (itera.hasNext())
                    {
                        Map.Entry<String, AttrNodeEntity.Sub> type = itera.next();
                        AttrNodeEntity.Sub ceckSub = type.getValue();
                        // 如果相等，则只有是高亮状态
                        if (mAttrNodeEntity.getId().equals(type.getKey()))
                        {
                            if (ceckSub.id.equals(childSubList.get(j).id))
                            {
                                button.setTextColor(getResources().getColor(R.color.white));
                                button.setBackgroundResource(R.drawable.cs_yellow_round_pressed);// 背景和文字
                            }
                        }
                    }
                }
                button.setTextSize(14);// 文字的大小
                displayChildViewGroup.addView(button);
                buttonView.add(button);
                // 添加监听器 position以区别哪个类型
                button.setOnClickListener(new CheckAttrClickListener(i, j, nodeList));
            }
            // Each popup build replaces the node's entry with the new views, so a listener only
            // resets options that are currently visible.
            attrAllTvMap.put(nodeList.get(i).getId(), buttonView);
            dynamicAddLayout.addView(childLayoutOne);
        }
        // Anchors the popup at the bottom of the root layout.
        popupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 00, 0);
    }

    /** 规格框的监听器 **/
    private class AttrPopWindowListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.close_exit_iv: // 退出按钮
                case R.id.attr_popwindow_layout:// 主布局
                    // Clearing the field after dismiss lets the later isShowing checks see that no
                    // popup is open.
                    if (popupWindow != null && popupWindow.isShowing())
                    {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    break;
                case R.id.submit_tv: // 确认提交
                    // 验证属性是否存在，都选择了
                    // 商品属性存在，而且被选中
                    if (whereComeType.equals(NOWBUY_COME)
                            ? mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count() > 0
                            : mProdShopDetailsEntity.getOnhand() != 0)
                    {
                        // Every attribute node must have a chosen entry in the map before an order
                        // or cart request goes out.
                        if (mProdShopDetailsEntity.getAttrs().size() == checkAttrMap.size())
                        {
                            switch (buyType)
                            {
                                case BUY_TYPE_NOWBUY:
                                case BUY_TYPE_JIFEN:
                                case BUY_TYPE_NOW_BUY:
                                    if (isLogined())
                                    {
                                        // 处理相关跳转，去填写订单的逻辑
                                        Intent orderIntent = new Intent(mContext, OrderSubmitActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("buyCount", mBuyCount);// 购买数量
                                        bundle.putInt("send_type", mProdShopDetailsEntity.getSend_type());// 商品类型
                                        bundle.putString("type", "buy");// 哪个按钮过来的
                                        bundle.putString("price", buyMoney);// 商品金额
                                        bundle.putString("shopName", mProdShopDetailsEntity.getName());// 商品名称
                                        bundle.putString("companyid", mProdShopDetailsEntity.getShopid());// 所属公司id
                                        bundle.putString("storeName", mProdShopDetailsEntity.getShopname());// 公司名称
                                        bundle.putString("headImage", mProdShopDetailsEntity.getSmall_image());// 头像
                                        bundle.putString("goodsid", mProdShopDetailsEntity.getId() + "");// 商品id
                                        bundle.putDouble("shipping_fee", mProdShopDetailsEntity.getShipping_fee());// 运费
                                        // The selections and the full attribute list go to the
                                        // order screen, so it can show what was chosen.
                                        bundle.putSerializable("attributeMap", checkAttrMap);// 属性map参数

                                        bundle.putSerializable("attributeList",
                                                (Serializable) mProdShopDetailsEntity.getAttrs());
                                        
                                        // The points flag is 1 or 0. The flash-sale flag is 1 for
                                        // flash sale and 2 otherwise.
                                        int isJifenType = whereComeType.equals(ProdDetailsActivity.JIFEN_COME) ? 1 : 0;//是否积分
                                        int isPancy = whereComeType.equals(NOWBUY_COME) ? 1 : 2;//1抢购 2不是抢购
                                        bundle.putInt("is_jifen_buy", isJifenType);
                                        bundle.putInt("is_pancy", isPancy);
                                        orderIntent.putExtras(bundle);
                                        startActivity(orderIntent);
                                    }
                                    break;
                                case BUY_TYPE_ADDSHOP:
                                    if (isLogined())
                                    {
                                        addShopCart();
                                    }
                                    break;
                            }
                            // The popup closes after a submit that passed the checks, even if the
                            // login check sent the user to the login screen.
                            if (popupWindow != null && popupWindow.isShowing())
                            {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }
                        else
                        {
                            ViewInject.toast("请选择要购买的商品属性!");
                        }
                    }
                    else
                    {
                    	ViewInject.toast("该商品已售完!");
                    }
                    break;
                case R.id.redImageView: // 减按钮
                    // 减法
                    if (mBuyCount > 1)
                    {
                        mBuyCount--;
                    }
                    buyNumber.setText(mBuyCount + "");
                    break;
                case R.id.addImageView: // 加按钮
                    // Sets the upper bound for the count. Flash sale uses panic_onhand minus
                    // panic_saled_count. Other
                    // modes use onhand, with -1 treated as 9999. An onhand of 0 gives a bound of
                    // 0, so the count cannot grow.
                    int count = 0;
                    if (whereComeType.equals(NOWBUY_COME))
                    {
                        count=mProdShopDetailsEntity.getPanic_onhand() - mProdShopDetailsEntity.getPanic_saled_count();
                    }
                    else
                    {
                        if (mProdShopDetailsEntity.getOnhand() == -1)
                        {
                            count = 9999;
                        }
                        else
                        {
                            count = mProdShopDetailsEntity.getOnhand();
                        }
                    }
                    // For example, with a bound of 3 and a count of 3 the click does nothing. Both
                    // the count and its text change only while the count is below the bound.
                    if (mBuyCount < count)
                    {
                        mBuyCount++;
                        buyNumber.setText(mBuyCount + "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 判断是否登录，未登录则跳转登录页面 **/
    private boolean isLogined()
    {
        // Re-reads the stored user on every call, so mLoginBean always reflects the latest login
        // before a caller uses its id.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null)
        {
            // Opens the login screen and returns false. Callers then skip their action, and the
            // user must tap again after logging in.
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /** 规格框的tect点击监听器 **/
    private class CheckAttrClickListener implements View.OnClickListener
    {
        private int parentPosition;// 父布局的位置
        private int attrPosition;// 属性的位置 Like 红色 黑色
        private List<AttrNodeEntity> attrNodeList;// 暂存

        public CheckAttrClickListener(int pPosition, int attrPosition, List<AttrNodeEntity> arrtList)
        {
            super();
            this.parentPosition = pPosition;
            this.attrPosition = attrPosition;
            this.attrNodeList = arrtList;
        }

        @Override
        public void onClick(View v)
        {
            // 选中哪一个
            checkAttrMap.put(attrNodeList.get(parentPosition).getId(), attrNodeList.get(parentPosition).getSub()
                    .get(attrPosition));
            // 挨个改变颜色
            v.setBackgroundResource(R.drawable.cs_yellow_round_pressed);// 背景和文字
            ((TextView) v).setTextColor(getResources().getColor(R.color.white));

            // Looks up the node's option views through the entity's attribute list. That is the
            // same list the popup iterated, so the indices match.
            List<TextView> childAllTv = attrAllTvMap.get(mProdShopDetailsEntity.getAttrs().get(parentPosition)
                    .getId());
            // The clicked option keeps its highlight, and every other option of the same node
            // returns to the normal colours.
            for (int i = 0; i < childAllTv.size(); i++)
            {
                // 排除点击的对象
                if (i == attrPosition)
                {
                    continue;
                }
                childAllTv.get(i).setBackgroundResource(R.drawable.cs_black_round_normal);
                childAllTv.get(i).setTextColor(getResources().getColor(R.color.gray_71));
            }
            // After the first click, later popups restore the choices from checkAttrMap instead of
            // preselecting option 0.
            if (isFirstSelect)
            {
                isFirstSelect = false;
            }
        }

    }

    /** 添加购物车 **/
    private void addShopCart()
    {
        // Builds a JSON object of the form {nodeId: [subId]} on a worker thread, then posts the
        // cart request. The reply comes back as FIND_COMMODITY_ADDCART_TYPE.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject jsonOb = new JSONObject();
                for (Map.Entry<String, AttrNodeEntity.Sub> entry : ProdDetailsActivity.this.checkAttrMap.entrySet())
                {
                    JSONArray value = new JSONArray();
                    value.put(entry.getValue().getId());
                    try
                    {
                        jsonOb.put(entry.getKey(), value);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                if (isLogined())
                {
                    // Sends the quantity and the product's list price from getPrice, not buyMoney,
                    // along with the attribute JSON.
                    FindRequestHelper.addShopCar(ProdDetailsActivity.this, mLoginBean.id,
                            mProdShopDetailsEntity.getShopid(), mProdShopDetailsEntity.getId() + "",
                            mProdShopDetailsEntity.getName(), mProdShopDetailsEntity.getPrice(), mBuyCount + "", jsonOb);
                }
            }
        }).start();
    }

    /*** Viewpager 2个change的监听,更新view的信息 ***/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Pages are zero-based, so page index 2 shows "3".
        pictureAddTv.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    // 处理网络请求结果
    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object)
    {
        super.dispatchNetResponse(responsecode, key, json, object);

        // The key tells the responses apart: detail, add-to-cart or favourite.
        switch (key)
        {
            case Constant.ResponseConstant.FIND_COMMODITY_DETAIL_TYPE:// 显示商品详情
            	cancelProgressDialog();
                // A response code of "500" is the success path. Its "msg" field holds a JSON
                // string that is parsed into the detail entity and then rendered.
                if ("500".equals(responsecode))
                {
                    try
                    {
                        JSONObject root = new JSONObject(json);
                        String msg = root.getString("msg");
                        mProdShopDetailsEntity = GsonUtil.toBean(msg, FindProdShopDetailsEntity.class);
                        // 添加数据
                        setProdDetailsInfo();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        ViewInject.toast(getString(R.string.exception_toast_interface_error));
                    }
                }
                else if ("503".equals(responsecode))
				{// 接口错误
					ViewInject.toast(getString(R.string.exception_toast_interface_error));
				}
				else if ("501".equals(responsecode))
				{// 参数错误
					ViewInject.toast(getString(R.string.exception_toast_param_error));
				}
                else if ("502".equals(responsecode))
				{// 商品下架或没查询到此商品
					ViewInject.toast(getString(R.string.exception_toast_prod_not_find));
				}
                break;
            case Constant.ResponseConstant.FIND_COMMODITY_ADDCART_TYPE:// 添加到购物车
                // The code is parsed as an integer. Codes other than 500, 502 and 503 are ignored.
                switch (Integer.valueOf(responsecode))
                {
                    case 500:
                        // Shows the badge on the first add when no count was displayed before.
                        if (cartCountNumber == 0)
                        {
                            // 需要显示添加的数量
                            cartNumberTv.setVisibility(View.VISIBLE);
                        }
                        // 解析json中的数据
                        try
                        {
                            JSONObject root = new JSONObject(json);
                            String msg = root.getString("msg");
                            JSONObject msgObj = new JSONObject(msg);
                            // The server's add_count is added to the badge total, so 2 in the cart
                            // plus 3 added shows 5. A missing field only logs the error and leaves
                            // the count unchanged.
                            int buyCount = msgObj.getInt("add_count");
                            if (buyCount != 0)
                            {
                                cartCountNumber += buyCount;
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        cartNumberTv.setText(Util.pioNum(cartCountNumber));
                        ViewInject.toast("添加购物车成功!");
                        break;
                    case 502:
                    	ViewInject.toast("库存数量不够!");
                        break;
                    case 503:
                    	ViewInject.toast("接口异常!");
                        break;
                }
                break;
            case Constant.ResponseConstant.APP_COLLECT_ADD:// 收藏
            	cancelProgressDialog();
                if ("500".equals(responsecode))
                {
                    ViewInject.toast(getString(R.string.toast_collect_success));
                    if (mProdShopDetailsEntity != null)
                    {
                        mProdShopDetailsEntity.setCollect_flag("1");
                        displayCollectIv.setImageResource(R.drawable.cs_pro_collection_collected);
                    }
                }
                else
                {
                    // On failure the error object's text is shown as the toast.
                    ViewInject.toast(object.toString());
                }
                break;
        }
    }

    /** 获取当前详细信息 **/
    private void getShopDetailsThread()
    {
        // A local value, separate from the buyType field: 1 requests flash-sale detail data and 0
        // requests normal data.
        int buyType = 0;// 是否是抢购商品的标识
        if (whereComeType.equals(NOWBUY_COME)) 
        {
            buyType = 1;
        }
        showProgressDialog();
        FindRequestHelper.getProdDetail(this, mShopId,buyType);
    }
}
