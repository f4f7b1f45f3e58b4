/*
 * Gathers the app's fixed settings as public static fields. These are identifiers sent with
 * requests, server base addresses, URLs derived from those addresses, and the string names of
 * remote methods, grouped by feature: shop, forum, yellow pages, addresses, one-yuan draws and red
 * packets. Derived URLs are built by concatenating APP_WEBSITE_URI with a path and sometimes
 * PUBLIC_APPID, so they follow those fields. Two money-record URLs end in a bare userid= parameter
 * left for the caller to append. ONESHOP_DETAIL_PAGE_URL holds %1$s and %2$s positional
 * placeholders for the product and term ids.
 */
package com.ralnevio.wuhuashenghuoquan.config;

/**
 * Every field except APP_IMG_SERVER is a final String or int set from literals or from + of other
 * constants. Each is therefore a compile-time constant that javac copies into the classes that use
 * it. After changing a value, rebuild those classes too, or they keep the old one. The class has
 * no methods or instance state, only static fields.
 */
public class AppConfig {
    /**
     * 设备标识符
     */
    public final static String PUBLIC_DEVICE_ID = "1234569";
    /**
     * 手机应用版本号
     */
    public final static String PUBLIC_VERSION = "v2.0";
    /**
     * 密钥
     */
    public final static String PUBLIC_KEYCODE = "YOUR_KEYCODE";

    /**
     * appid 公共 app 唯一标识
     */
    public final static String PUBLIC_APPID = "78";

    /**
     * These three ids are kept as Strings, like the other PUBLIC_ values, rather than as ints.
     * Nothing in this class reads or checks their numbers, so their meaning lies with the code
     * that uses them.
     */
    public final static String PUBLIC_CITYID = "0";
    public final static String PUBLIC_PROVINCEID = "0";
    public final static String PUBLIC_DEVICE_TYPE = "2";

    /**
     * userid 公共 用户id
     */
    public static final String PUBLIC_USERID = "";

    /**
     * 微信支付通知URL
     */
    public final static String APP_WEIXIN_PAY_URL = "http://service.example/weixin/notify/78";
    /**
     * 支付宝支付通知URL
     */
    public final static String APP_ALIPAY_NOTIFICATION_URL = "&notify_url=\"http://service.example/alipay/notify_url_1city/78";
    /**
     * 服务器地址
     */
    public final static String APP_WEBSITE_URL = "http://service.example/";
    /**
     * 服务器地址
     */
    public final static String APP_WEBSITE_URI = "http://service.example/";

    /**
     * Root of a second host, separate from APP_WEBSITE_URI; no other field in this class is
     * derived from it.
     */
    public final static String APP_SOAP_URI = "https://www.platform.example/";
    /**
     * Full WSDL location for the SOAP endpoint, written out as a literal rather than built from
     * APP_SOAP_URI. Changing the host therefore means editing both fields.
     */
    public final static String APP_SOAP_URL = "https://www.platform.example/openapi/soap/apiserver_1city.php?wsdl";

    /**
     * The namespace string has the same value as APP_WEBSITE_URI but is a separate literal, so the
     * two drift apart if only one is edited. It does not match the SOAP host above.
     */
    public final static String APP_COMMON_NAMESPACE = "http://service.example/";

    /**
     * APP_WEBSITE_URI ends in a slash, so every path appended to it here, such as uploadify.php or
     * wweb_8/rule.html, starts without one. A leading slash on the path would put a double slash
     * in the result.
     */
    public final static String APP_HEADER_UPLOAD_URL = APP_WEBSITE_URI + "uploadify.php";

    /**
     * The only non-final field: it can be reassigned at run time, and readers see its current
     * value rather than an inlined copy. It is a relative path with no host. Its 78 segment is
     * written out rather than taken from PUBLIC_APPID, as in the notification URLs above, so
     * changing the app id does not update it.
     */
    public static String APP_IMG_SERVER = "upload/78/share/";

    /**
     * Same value as APP_HEADER_UPLOAD_URL: both resolve to uploadify.php under APP_WEBSITE_URI.
     * They point at one endpoint unless one of them is redefined.
     */
    public final static String APP_IMG_UPLOAD_SERVER = APP_WEBSITE_URI + "uploadify.php";
    /**
     * 包名称
     */
    public final static String APP_PACKAGE_NAME = "com.ralnevio.wuhuashenghuoquan";
    public final static String APP_NAME = "";

    /**
     * Port and host are kept as separate fields. IM_HOST is a bare host name with no scheme or
     * path, so unlike the URL constants it cannot take appended paths and needs IM_PORT alongside
     * it.
     */
    public final static int IM_PORT = 8080;
    public final static String IM_HOST = "platform.example";

    /**
     * 获取应用初始化信息
     */
    public final static String APP_INDEX_INFO = "getindex";

    /**
     * Method names below are plain strings, and most are lowercase. Several use capitals:
     * AddShopCar, AddOrder, ShopCarList, DelShopCar, ShopCarOrder, OrderLists, DelOrder,
     * Upgradeorders and PcdJson. Copy each spelling exactly when adding or comparing names.
     */
    public final static String COMM_GET_PAY_ACCOUNT = "getpayaccount";

    //商城
    /** 商品列表接口 **/
    public final static String FIND_PRODUCT_LIST = "prodlist";
    /*** 商品详情接口**/
    public final static String FIND_PRODUCT_DETAIL = "proddetail";
    /*** 商品添加购物车 ***/
    public final static String FIND_PRODUCT_ADDCART = "AddShopCar";
    /*** 下订单***/
    public final static String FIND_SHOP_ADD_ORDER = "AddOrder";
    /****店铺**/
    public final static String FIND_SHOP_LIST = "shoplist";
    /**
     * Detail counterpart of FIND_SHOP_LIST, following the same lowercase list/detail naming as
     * prodlist and proddetail.
     */
    public final static String FIND_SHOP_DETAIL = "shopdetail";
    //商品评论列表
    public final static String FIND_COMMENT_LIST = "prodcommentlist";
    //发现列表
    public final static String FIND_FIND_LIST = "findlist";

    /**
     * 微信下单
     */
    public final static String ORDER_GET_QRCODE = "createorderqrcode";
    /**
     * 省市区列表
     */
    public final static String METHOD_PCD_LIST = "PcdJson";
    /**
     * 社区论坛列表
     */
    public final static String METHOD_FORUM_LIST = "bbsforumlist";
    /**
     * 搜索商家或商品
     */
    public final static String METHOD_SEARCH_SHOPORPRO = "searchlist";

    /**
     * 购物车列表
     */
    public final static String METHOD_SHOP_CART_LIST = "ShopCarList";
    /**
     * 删除购物车商品
     */
    public final static String METHOD_SHOP_CART_GOOD_DEL = "DelShopCar";

    /**
     * 添加结算
     */
    public final static String SHOP_CAR_ORDER = "ShopCarOrder";

    /**
     * 我的订单列表
     */
    public final static String METHOD_ORDER_LIST = "OrderLists";
    /**
     * 删除订单
     */
    public final static String METHOD_ORDER_DELETE = "DelOrder";
    /**
     * 修改订单
     */
    public final static String METHOD_ORDER_UPDATE = "Upgradeorders";


    /**
     * 活动帖子
     */
    public final static String METHOD_FORUM_HOTBBS_LIST = "hotbbsforumlist";
    /**
     * 社区论坛详情
     */
    public final static String METHOD_FORUM_DETAIL = "bbsforumdetail";
    /**
     * 黄页小区列表
     */
    public final static String METHOD_VILLAGE_LIST = "villagelist";
    /**
     * 获取手机号码验证码
     */
    public final static String METHOD_REQUEST_MSG_CODE = "requestmsgcode";
    /**
     * 验证手机验证码
     */
    public final static String METHOD_VALIDATE_MSG_CODE = "validatemsgcode";
    /**
     * 黄页分类列表
     */
    public final static String APP_YELLOW_LIST = "yellowlist";
    /**
     * 发表论坛帖子
     */
    public final static String METHOD_FORUM_PUBLISH = "bbsforumpublish";
    /**
     * 管理员列表
     */
    public final static String METHOD_FORUM_APPLY_ADMIN_QUERY = "moderatorquery";
    /**
     * 申请管理员
     */
    public final static String METHOD_FORUM_APPLY_ADMIN = "moderatorrequest";
    /**
     * Holds the same value as METHOD_FORUM_LIST, so both names select one method, but editing one
     * does not change the other. Likewise, UPDATE_ORDER_STATUS repeats the value of
     * METHOD_ORDER_UPDATE.
     */
    public final static String APP_FORUM_LIST = "bbsforumlist";
    /**
     * 申请创建论坛
     */
    public final static String METHOD_FORUM_CREATE = "bbsforumcreate";
    /**
     * 评论发表
     */
    public final static String METHOD_COMMENT_COMMIT = "submitcomments";
    /**
     * 删除自己的帖子
     */
    public final static String METHOD_FORUM_MY_DELETE = "deletethread";
    /**
     * 论坛管理配置
     */
    public final static String METHOD_FORUM_ADMIN_CONFIG = "admincfgthread";
    /**
     * 分享统计
     */
    public final static String METHOD_SHARE = "share";
    /**
     * 投诉
     */
    public final static String METHOD_REPORT_ADD = "badreport";
    /**
     * 帖子收藏
     */
    public final static String METHOD_COLLECT_ADD = "collection";
    /**
     * 收藏删除
     */
    public final static String METHOD_COLLECT_FORUM_DELETE = "deletecollection";
    /**
     * 帖子管理删除
     */
    public final static String METHOD_FORUM_ADMIN_DELETE = "admindeletethread";
    /**
     * 二手物品列表
     */
    public final static String METHOD_USED_LIST = "usedlist";
    /**
     * 物品详情
     */
    public final static String METHOD_USED_DETAIL = "useddetail";
    /**
     * 物品删除
     */
    public final static String METHOD_USED_DELETE = "useddelete";
    /**
     * 黄页详情
     */
    public final static String METHOD_YELLOWPAGE_DETAIL = "yellowdetail";
    /**
     * 黄页拨打次数统计
     */
    public final static String METHOD_YELLOWPAGE_CALL_TOTAL = "submitcallcount";
    /**
     * 二手创建
     */
    public final static String METHOD_USED_CREATE = "usedcreate";
    /**
     * 设置默认地址
     */
    public final static String METHOD_DEFAULT_ADDRESS_SET = "setdefaultaddress";
    /**
     * 删除地址
     */
    public final static String METHOD_ADDRESS_DELETE = "deleteaddress";
    /**
     * 新增地址
     */
    public final static String METHOD_ADDRESS_ADD = "addaddress";
    /**
     * 修改地址
     */
    public final static String METHOD_ADDRESS_UPDATE = "changeaddress";
    /**
     * 地址列表
     */
    public final static String METHOD_ADDRESS_LIST = "addresslist";
    /**
     * 评论列表
     */
    public final static String METHOD_COMMENT_LIST = "commentlist";
    /**
     * 网站版本管理
     */
    public final static String METHOD_VERSION_CHECK = "checkversion";
    /**
     * 获取签到信息
     */
    public final static String METHOD_SIGN_INFO = "sign";
    /**
     * 修改密码
     */
    public final static String METHOD_PWD_CHANGE = "changepassword";
    /**
     * 重置密码
     */
    public final static String METHOD_RESET_PASSWORD = "resetpassword";
    /**
     * 反馈
     */
    public final static String METHOD_FEEDBACK_ADD = "feedback";
    /**
     * 用户注册
     */
    public final static String METHOD_REGISTER_INFO = "memberregister";
    /**
     * 用户登录
     */
    public final static String METHOD_LOGIN_INFO = "memberlogin";
    /**
     * 小区物业列表
     */
    public final static String METHOD_HOUSE_LIST = "houselist";
    /**
     * 我的论坛列表
     */
    public final static String METHOD_FORUM_MY_LIST = "mythreadlist";
    /**
     * 用户信息查询
     */
    public final static String METHOD_PROFILE_QUERY = "memberprofilequery";
    /**
     * 用户信息修改
     */
    public final static String METHOD_PROFILE_UPDATE = "memberprofilechange";
    /**
     * 优惠卡
     */
    public final static String METHOD_COUPON_LIST = "couponlist";
    /**
     * 优惠卡领取
     */
    public final static String METHOD_COUPON_GANT = "couponrequest";
    /**
     * 优惠卡删除
     */
    public final static String METHOD_COUPON_DELETE = "coupondelete";
    /**
     * 收藏论坛列表
     */
    public final static String METHOD_COLLECT_FORUM_LIST = "collectionlist";
    /**
     * 消息通知列表
     */
    public final static String METHOD_NOTIFICATION_LIST = "notificationlist";
    /**
     * 小区物业删除
     */
    public final static String METHOD_HOUSE_DELETE = "housedelete";
    /**
     * 小区物业详情
     */
    public final static String METHOD_HOUSE_DETAIL = "housedetail";
    /**
     * 小区物业创建
     */
    public final static String METHOD_HOUSE_CREATE = "housecreate";
    /**
     * 获取不同用户状态的已读、未读、草稿、发布总数
     */
    public final static String METHOD_MY_COUNT = "mycount";


    /**
     * 修改订单状态
     */
    public final static String UPDATE_ORDER_STATUS = "Upgradeorders";

    //==========================临时支付界面
    /**
     * 商品详情，多次购买
     */
    public static final int PROD_DETAILS_TOGETHER = 80;

    //==========================判断给产品还是商家评论
    /**
     * 给产品评论
     */
    public static final String ORDER_PRODS_SUBMIT_COMMENT = "prodsubmitcomment";


    /**
     * 我的充值列表
     */
    public static final String MY_MONEY_RECHARGE_RECORD_URL = APP_WEBSITE_URI + "wweb_8/deposits.php?accid=" + PUBLIC_APPID + "&userid=";
    /**
     * 我的消费信息记录，配置商家显示
     */
    public static final String MY_MONEY_CONSUMPTION_RECORD_URL = APP_WEBSITE_URI + "wweb_8/consumer_record.php?accid=" + PUBLIC_APPID + "&userid=";
    /**
     * 获取余额统计
     */
    public static final String MY_MONEY_GET_COUNT = "mybalancecount";

    /**
     * 一元夺宝充值生成订单
     */
    public static final String MY_MONEY_RECHARGE_DEPOSITORDER = "depositorder";
    /**
     * 一元夺宝充值成功之后调用更改订单状态
     */
    public static final String MY_MONEY_RECHARGE_DEPOSITORDERS = "depositorderrs";
    //==========================获取一元我的余额
    /**
     * 获取一元夺宝我的余额
     */
    public static final String ONE_SHOPPGIN_GET_MYBALACNE = "mybalance";
    //==========================获取一元夺宝个数
    /**
     * 获取一元商品详情本次夺宝数量选择
     */
    public static final String ONE_SHOPPGIN_GETDB_NUMBER = "oneyuanmybuydetail";
    /**
     * 一元夺宝个数选择点击确定
     */
    public static final String ONE_SHOPPGIN_DETAIL_CHECKPRODWIND = "oneyuanendrs";
    //==========================一元夺宝首页
    /**
     * 一元夺宝下单
     */
    public static final String ONE_SHOPPGIN_YUAN_ORDER = "oneyuanorder";
    /**
     * 一元商城购物车列表
     */
    public static final String ONE_SHOPPGIN_CART_LIST = "oneyuancartlist";
    /**
     * 一元商城 点击购物车添加按钮
     */
    public static final String ONE_SHOPPGIN_ADD_CART = "oneyuanaddcart";
    /**
     * 选中之后删除商品
     */
    public static final String ONE_SHOPPGIN_DELTE_LIST = "oneyuandelcart";
    /**
     * 更新购物车产品数量
     */
    public static final String ONE_SHOPPGIN_UPDATE_CART_NUMBER = "oneyuanupdatecarts";
    /**
     * 参与夺宝列表
     */
    public static final String ONE_SHOPPGIN_BUY_LIST = "oneyuanbuylist";
    /**
     * 商品详情
     */
    public static final String ONE_SHOPPGIN_DETAIL = "oneyuandetail";
    /**
     * 我的评论列表
     */
    public static final String ONE_SHOPPGIN_MYCMT_LIST = "oneyuanmycmtlist";
    /**
     * 我的中奖记录
     */
    public static final String ONE_SHOPPGIN_MYWINNERRECORDE = "oneyuanmygetlist";
    /**
     * 一元商城 评论列表
     */
    public static final String ONE_SHOPPGIN_CMT_LIST = "oneyuancmtlist";
    /**
     * 一元商城 商品评论提交
     */
    public static final String ONE_SHOPPGIN_SUBMITCMT = "oneyuansubmitcmt";
    /**
     * 一元商城 期数列表
     */
    public static final String ONE_SHOPPGIN_TERM_LIST = "oneyuantermlist";

    /**
     * 一元商城 我参与的夺宝
     */
    public static final String ONE_SHOPPGIN_MY_BUY_LIST = "oneyuanmybuylist";

    /**
     * 一元商城 已经开始的列表
     */
    public static final String ONE_SHOPPGIN_OPEN_LIST = "oneyuanopenlist";
    /**
     * 一元商城 已经结束的列表
     */
    public static final String ONE_SHOPPGIN_END_LIST = "oneyuanendlist";
    /**
     * 一元商城 已经结束的详情
     */
    public static final String ONE_SHOPPGIN_END_LISTRS = "oneyuanendlistrs";

    /**
     * 红包
     */
    public static final String REDPACKET_GET_INDEX = "luckymoneyindex";
    /**
     * The red-packet names all share the luckymoney prefix and differ only in their suffix; keep
     * that pattern when adding one.
     */
    public static final String REDPACKET_GET_MONEY_GET = "luckymoneyget";
    public static final String REDPACKET_GET_OTHRE_LUCK = "luckymoneylist";
    public static final String REDPACKET_DETAIL_LIST = "luckymoneygetlist";
    public static final String REDPACKET_DETAIL = "luckymoneydetail";
    public static final String REDPACKET_MY_LIST = "luckymoneymylist";// 未领取红包列表
    public static final String REDPACKET_MY_COUNT = "luckymoneymycount";// 已领取、未领取红包数量获取

    /**
     * Built as APP_WEBSITE_URI plus wweb_8/rule.html and takes no accid or user parameter, so it
     * can be used as is. The detail template below it must go through String.format with prodid as
     * the first argument and termid as the second. For example, format(template, "12", "3") yields
     * ...&prodid=12&termid=3.
     */
    public static final String ONESHOP_DETALL_PAGE_RULE_URL = APP_WEBSITE_URI + "wweb_8/rule.html";
    /**
     * 商品id termid
     */
    public static final String ONESHOP_DETAIL_PAGE_URL = APP_WEBSITE_URI + "wweb_8/compute.php?accid=" + PUBLIC_APPID + "&prodid=%1$s&termid=%2$s";

}
