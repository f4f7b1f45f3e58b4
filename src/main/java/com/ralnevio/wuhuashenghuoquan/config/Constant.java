/*
 * Groups the app's shared numbers and strings into nested static holder classes, one per concern:
 * paging results, handler messages, request type codes, parameter keys, broadcast actions, intent
 * extras, storage keys, file paths and payment ways. Most fields are static final with literal
 * values, so Java copies them into each class that reads them, and changing one means rebuilding
 * every user. A few fields are not final and act as process-wide mutable state that any code can
 * read or overwrite, with no locking here: INDUSTRY_ID, sdataTime, two TypeLable labels,
 * SELECTED_IMAGS and the Location coordinates. Keys and codes match only by exact value, so the
 * sending and receiving sides must use the same constant.
 */
package com.ralnevio.wuhuashenghuoquan.config;

public final class Constant {
    /**
     * Not final, so any code can reassign it at runtime and every later reader sees the new value
     * instead of 78.
     */
    public static int INDUSTRY_ID = 78;

    /**
     * Has no initializer, so it reads 0 until some code assigns it.
     */
    public static long sdataTime;
    /**
     * The four result codes run 257 to 260 without gaps, so a handler can switch on them as
     * distinct cases. REQUEST_DATA_SIZE beside them is a count, not a code.
     */
    public static final class PullToConstant {
        public static final int REQUEST_DATA_SUCCESS = 257; // 成功
        public static final int REQUEST_DATA_ERROR = 258; // 逻辑错误
        public static final int REQUEST_DATA_FAIL = 259; // fail
        public static final int REQUEST_NETWORK_ERROR = 260; // 网络
        public static final int REQUEST_DATA_SIZE = 10; // 默认分页
    }

    /**
     * Handler消息处理
     *
     */
    public static final class HandlerConstant {
        /** 网络请求处理 **/
        // 获取网络数据成功
        public static final int NET_GET_DATA_FOR_REMOTE_SUCCESS = 1;
        // 获取网络数据失败
        public static final int NET_GET_DATA_FOR_REMOTE_FAILURE = 2;
        //数据刷新
        public static final int LIST_REFRESH = 4097;
    }


    /**
     * Receiver and sender types are 1 and 0, and the default uid is also 0, so a bare 0 does not
     * show which of these was meant.
     */
    public static final class MsgConstant {
        public static final int MSG_RECEIVER_TYPE = 1; // 接收消息类型
        public static final int MSG_SENDER_TYPE = 0; // 发送消息类型
        public static final int MSG_DEFAULT_UID = 0; // 默认uid
        /**
         * The platform and system chat objects use the negative ids -1 and -2, which keeps them
         * apart from any id of zero or above.
         */
        public static final int CHATOBJ_PALFORM_ID = -1; // 平台id
        public static final int CHATOBJ_SYSTEM_ID = -2; // 系统消息Id
        /**
         * These names are prefixed with the package name, and a match is made only on the exact
         * string, so both ends must use the constant.
         */
        public static final String MSG_EXTRAS_DATA = "com.ralnevio.wuhuashenghuoquan.MSG_EXTRAS_DATA";
        public static final String MSG_ACTION_CLICK = "com.ralnevio.wuhuashenghuoquan.MSG_ACTION_CLICK";
        public static final String MSG_ACTION_RESP = "com.ralnevio.wuhuashenghuoquan.MSG_ACTION_RESP";
        public static final String MSG_ACTION_ONLINE = "com.ralnevio.wuhuashenghuoquan.MSG_ACTION_ONLINE";
        public static final String MSG_ACTION_OFFLINE = "com.ralnevio.wuhuashenghuoquan.MSG_ACTION_OFFLINE";

    }


    /**
     * Only the first label is final. The other two are plain statics, so they can be reassigned at
     * runtime, and they are read from this class rather than copied into callers.
     */
    public static final class TypeLable {
        public static final String TYPE_LABLE_QG = "抢购";
        public static String TYPE_LABLE_JIFEN = "积分";
        public static String TYPE_LABLE_GOLD = "同城币";
    }

    /**
     * 接口请求类型
     *
     */
    public static final class ResponseConstant {
        /**
         * Request codes come in runs of consecutive values per feature, such as the address run
         * 4353 to 4358. Nothing enforces uniqueness, so give a new code the next free value in its
         * run and check it against every other run here.
         */
        public static final int APP_INDEX_INFO = 3;
        public static final int APP_YELLOW_CATEGORY_LIST = 4;
        public static final int APP_YELLOWPAGE_DETAIL = 5;
        public static final int APP_YELLOWPAGE_CALL_TOTAL = 6;
        public static final int APP_COMMENT_COMMIT = 7;
        public static final int APP_COMMENT_LIST = 8;
        /**
         * Shares the value 7 with APP_COMMENT_COMMIT, so one switch cannot list both as separate
         * cases, and a response tagged 7 matches either.
         */
        public static final int YELLOW_LIST_TYPE_4 = 7;

        public static final int APP_SIGN_INFO = 1025;
        public static final int APP_LOGIN_INFO = 1281;
        public static final int APP_USER_PWD_CHANGE = 1282;
        public static final int APP_REQUEST_MSG_CODE = 1283;
        public static final int APP_REGISTER_INFO = 1284;
        public static final int APP_VALIDATE_MSG_CODE = 1285;
        public static final int APP_RESET_PASSWORD = 1286;

        public static final int APP_COLLECT_LIST = 1793;
        public static final int APP_COLLECT_DELETE = 1794;
        public static final int APP_COLLECT_ADD = 1795;
        public static final int APP_NOTIFICATION_LIST = 2049;

        /**
         * Equals HandlerConstant.LIST_REFRESH (4097). This matters only if both are tested against
         * the same variable.
         */
        public static final int APP_PROFILE_QUERY = 4097;
        public static final int APP_PROFILE_UPDATE = 4098;
        public static final int APP_NEW_LIST = 4112;
        public static final int APP_NEW_DETAILS = 4113;

        public static final int APP_ADDRESS_LIST = 4353;
        public static final int APP_ADDRESS_ADD = 4354;
        public static final int APP_ADDRESS_UPDATE = 4355;
        public static final int APP_ADDRESS_DELETE = 4356;
        public static final int APP_DEFAULT_ADDRESS_SET = 4357;
        public static final int APP_PCD_LIST = 4358;

        public static final int APP_ORDER_LIST = 4609;
        public static final int APP_ORDER_DELETE = 4610;
        public static final int APP_ORDER_UPDATE = 4611;

        public static final int APP_COUPON_LIST = 4865;
        public static final int APP_COUPON_GANT = 4866;
        public static final int APP_COUPON_DELETE = 4867;

        public static final int APP_SHOP_CART_LIST = 8193;
        public static final int APP_SHOP_CART_GOOD_DEL = 8194;

        public static final int APP_FORUM_HOTBBS_LIST = 16385;
        public static final int APP_FORUM_LIST = 16386;
        public static final int APP_FORUM_DETAIL = 16387;
        public static final int APP_FORUM_CREATE = 16388;
        public static final int APP_FORUM_PUBLISH = 16389;
        public static final int APP_FORUM_MY_LIST = 16390;
        public static final int APP_FORUM_MY_DELETE = 16391;
        public static final int APP_FORUM_APPLY_ADMIN = 16392;
        public static final int APP_FORUM_APPLY_ADMIN_QUERY = 16393;
        /**
         * The forum admin codes 262160 to 262162 sit far above the other forum codes, 16385 to
         * 16393, but stay distinct from them.
         */
        public static final int APP_FORUM_ADMIN_DELETE = 262160;
        public static final int APP_FORUM_ADMIN_CONFIG = 262161;
        public static final int APP_FORUM_ADMIN_CONFIG_MSG = 262162;

        public static final int APP_SHARE = 32769;
        public static final int APP_VERSION_CHECK = 39169;
        public static final int APP_FEEDBACK_ADD = 39170;
        public static final int APP_REPORT_ADD = 39171;

        /**
         * The house codes 524289 to 524293 and the used-goods codes 589825 to 589829 are the
         * largest values here, and all fit easily in an int.
         */
        public static final int APP_HOUSE_LIST = 524289;
        public static final int APP_HOUSE_DETAIL = 524290;
        public static final int APP_VILLAGE_LIST = 524291;
        public static final int APP_HOUSE_CREATE = 524292;
        public static final int APP_HOUSE_DELETE = 524293;

        public static final int APP_USED_LIST = 589825;
        public static final int APP_USED_DETAIL = 589826;
        public static final int APP_USED_SORT_LIST = 589827;
        public static final int APP_USED_CREATE = 589828;
        public static final int APP_USED_DELETE = 589829;

        /**
         * 4112 and 4113 equal APP_NEW_LIST and APP_NEW_DETAILS, so the merchant list and detail
         * requests share codes with the news requests.
         */
        public static final int FIND_MERCHANT_TYPE_1 = 4112;//列表 门店
        public static final int FIND_MERCHANT_TYPE_2 = 4113;
        public static final int FIND_MERCHANT_COMMOD_TYPE = 4114;
        public static final int FIND_RECOMMEND_TYPE_1 = 4144;

        /**
         * The search and commodity codes fill 4104 to 4105 and 4128 to 4137, between the run
         * ending at 4114 and FIND_RECOMMEND_TYPE_1 at 4144.
         */
        public static final int SEARCH_SHOP_LIST = 4104;//门店搜索列表
        public static final int SEARCH_PRODUCT_LIST = 4105;//商品搜索列表
        public static final int FIND_COMMODITY_TYPE_1 = 4128;//列表  商品
        public static final int FIND_COMMODITY_DETAIL_TYPE = 4129; //商品详情
        public static final int FIND_COMMODITY_ADDCART_TYPE = 4130; //添加购物车
        public static final int FIND_COMMODITY_ADDORDER_TYPE = 4131; //添加订单
        public static final int FIND_COMMODITY_COMMENT_TYPE = 4135; //根据商品获取评论列表

        /**
         * 支付完成 交易关闭
         * 更新订单状态
         */
        public static final int COMM_GET_PAY_ACCOUNT_TYPE = 4132;
        public static final int COMM_UPDATE_ORDER_STATUS_TYPE = 4133;
        /**
         * 超市订单
         * 根据购物车生成订单
         */
        public static final int SHOP_CAR_ORDER_TYPE = 4134;

        /**
         * 获取二维码
         */
        public static final int ORDER_GET_QRCORD_TYPE = 4136;
        /**
         * 提交评价
         */
        public static final int ORDER_SUBMIT_COMMENT_TYPE = 4137;

        /**
         * The one-shop codes are not declared in numeric order. They cover 5377 to 5385, 5392 to
         * 5397 and 86038 to 86041, so scan the whole block before picking a new value.
         */
        public static final int  ONE_SHOPPGIN_GETDB_NUMBER = 5393;//我的抢购币
        public static final int  ONE_SHOPPGIN_END_LIST = 5378;//期数列表
        public static final int ONE_SHOPPGIN_OPEN_LIST = 5377;//开奖列表
        public static final int ONE_SHOPPGIN_DETAIL = 5379;//商品详情
        public final static int ONE_SHOPPGIN_BUY_LIST = 5380; //购买记录列表
        public final static int ONE_SHOPPGIN_TERM_LIST = 5381; //第几期抢购列表
        public final static int ONE_SHOPPGIN_CMT_LIST = 5382; //买家晒单列表
        public final static int ONE_SHOPPGIN_ADD_CART = 5383; //添加到购物车
        public final static int ONE_SHOPPGIN_CART_LIST = 5384;//购物车列表
        public final static int ONE_SHOPPGIN_DELTE_LIST = 5385;//购物车版本删除列表
        public final static int ONE_SHOPPGIN_UPDATE_CART_NUMBER = 5394; // 购物车修改数量
        public final static int ONE_SHOPPGIN_MY_BUY_LIST = 5392; // 我的抢购币列表
        public final static int ONE_SHOPPGIN_MYCMT_LIST = 86039; //我的晒单
        public final static int ONE_SHOPPGIN_MYWINNERRECORDE_LIST = 86038; //查看往期中奖记录
        public final static int ONE_SHOPPGIN_DETAIL_CHECKWIN = 86041; //查看中奖纪录
        public final static int ONE_SHOPPGIN_YUAN_ORDER = 5396;
        public final static int ONE_SHOPPGIN_COMMENT_CREATE = 5397; //新增用户评论
        public final static int ONE_SHOPPGIN_GET_MYBALACNE = 5395; //获取余额
        public final static int ONE_SHOPPGIN_END_LISTRS = 86040; //历史抢购活动

        public static final int MY_GET_COUNT_TYPE = 20481;//我的同城币
        /**
         * 4868 to 4870 carry on straight from the coupon run 4865 to 4867, while MY_GET_COUNT_TYPE
         * sits apart at 20481.
         */
        public static final int MY_MONEY_GET_COUNT = 4868;//查询余额
        public static final int MY_MONEY_RECHARGE_DEPOSITORDER = 4869;//充值产生订单
        public static final int MY_MONEY_RECHARGE_DEPOSITORDERS = 4870;//超市充值产生订单

        /**
         * The red-packet codes run 5121 to 5127, just below the one-shop block that starts at
         * 5377.
         */
        public static final int REDPACKET_GET_INDEX = 5121;//红包首页 | 最新红包
        public static final int REDPACKET_GET_INDEX_LUCKY = 5122;//红包首页 | 手气最佳
        public static final int REDPACKET_DETAIL = 5123;//红包详情
        public static final int REDPACKET_DETAIL_LIST = 5124;//红包详情列表
        public static final int REDPACKET_MY_COUNT = 5125;//我的红包统计
        public static final int REDPACKET_MY_LIST = 5126;//我的红包列表
        public static final int REDPACKET_GET_MONEY_GET = 5127;//抢红包
    }

    /**
     * Callers depend on the string values, not the field names. Renaming a field is harmless, but
     * editing a value changes every parameter key built from it.
     */
    public final static class RequestParamConstant {
        public final static String PAGE_KEY = "page";
        public final static String USER_ID_KEY = "userid";
        public static final String METHOD_KEY = "operate";
        /**
         * 是否是黄页
         */
        public static final String YELLOW_FORUM_TYPE_KEY = "ytype";

        /**
         * 纬度keyCode
         */
        public static final String LATITUDE = "latitude";
        /**
         * 经度keyCode
         */
        public static final String LONGGITUDE = "longitude";
    }

    /**
     * These action strings use two prefixes, csl and chance.app. A receiver reacts only to the
     * exact action string the sender uses, so both ends must read the same constant.
     */
    public final static class BrodCast {
        public final static String MAIN_NETWORK = "csl.main.receiver.main_network";

        public final static String COUNT_TIME_ACTION = "chance.app.count.time.broadcast"; // 计时

        /**
         * 刷新我的界面用户数据
         */
        public final static String MINE_REFRESH_USER_ACTION = "csl.loginchangstate.broadcast";

        /**
         * 充值成功
         */
        public final static String RECHARGE_MONEY_SUCCED = "csl.recharge.money.broadcast";

        //跳转快捷方式
        public final static String MAIN_SHORTCART_FORUM_JUMP_ACTION = "csl.shortcuts.forum.jump.broadcast";//论坛快捷方式
        public final static String MAIN_SHORTCART_FIND_JUMP_ACTION = "csl.shortcuts.find.jump.broadcast";//发现 快捷方式
        public final static String MAIN_SHORTCART_HOME_JUMP_ACTION = "csl.shortcuts.home.jump.broadcast";//首页 快捷方式
        public final static String MAIN_SHORTCART_MINE_JUMP_ACTION = "csl.shortcuts.mine.jump.broadcast";//我的 快捷方式
        public final static String MAIN_SHORTCART_GOOD_DETAIL_JUMP_ACTION = "csl.shortcuts.good.detail.jump.broadcast";//商品详情 快捷方式
        public final static String MAIN_SHORTCART_SHOP_DETAIL_JUMP_ACTION = "csl.shortcuts.shop.detail.jump.broadcast";//商家详情 快捷方式

        public final static String FIND_RECEIVE_ACTION = "csl.find.receive.broadcast";//发现秒杀、优惠券刷新
        public final static String FIND_SHOPEANDPRO_ACTION = "csl.find.shopandpro.receive.broadcast";//发现商家、商品刷新


        /**
         * These two end in .action rather than .broadcast, so a filter written against the suffix
         * of the others would miss them.
         */
        public static final String ORDER_IS_PAY_ACTION = "csl.order.pay.refresh.action"; // 订单支付成功刷新
        public static final String ORDER_IS_DISCUSS_ACTION = "csl.order.discuss.refresh.action";//提交评论订单状态刷新
    }

    /**
     * Most keys here start with intent., but the last two are bare upper-case names. The put side
     * and the get side must use the same constant to find the value.
     */
    public final static class IntentConstant {
        /** 快捷方式参数 **/
        public final static String MAPPING_PARAM_SHOWTYPE = "intent.showtype"; //显示所跳转页面的类型
        public final static String MAPPING_PARAM_PARENT_ID = "intent.parentId";  //页面所需参数
        public final static String MAPPING_PARAM_DETAIL_ID = "intent.detailId";  //页面所需参数

        public final static String IS_SHOW_NETWORK = "intent.network"; //是否显示网络状态
        public final static String MAPPING_JUMP_TYPE_TO_BACK = "intent.jumptoback"; //页面所需参数
        public final static String INTENT_JPUSH_EXTRA_KEY = "INTENT_JPUSH_EXTRA_KEY"; //极光推送key
        /** 电话 **/
        public final static String INTENT_USER_PHONE_KEY = "INTENT_USER_PHONE_KEY";
    }


    /**
     * Most values repeat their field name, but some don't: the splash keys use lower-case values
     * such as main_background_key. The short-click key is a format template, so String.format with
     * "5" yields APP_PLATEFORM_INFO_SHORT_CLICK_5, one key per item.
     */
    public static final class ShareConstant {
        public final static String APP_ADDRESS_MANAGER_SHARE_KEY = "APP_ADDRESS_MANAGER_SHARE_KEY"; // 收货地址
        public final static String APP_USER_KEY = "APP_USER_KEY";
        public final static String SPLASH_BACKGROUND_KEY = "main_background_key";
        public final static String SPLASH_BOX_KEY = "main_box_key";

        public final static String APP_PLATEFORM_INFO = "APP_PLATEFORM_INFO";
        public final static String APP_SPLASH_INFO = "APP_SPLASH_INFO";

        /** 平台首页信息 **/
        public final static String APP_PLATEFORM_HOME_INDEX_KEY = "APP_PLATEFORM_HOME_INDEX_KEY";
        //记录启动页广告信息，用来对比数据
        public final static String APP_PLATEFORM_HOME_INDEX_STARTAD_KEY = "APP_PLATEFORM_HOME_INDEX_STARTAD_KEY";
        public final static String APP_USER_INFO = "APP_USER_INFO";
        public final static String APP_SYS_INFO = "APP_SYS_INFO";
        public final static String APP_JPUSH_REGISTERID_KEY = "APP_JPUSH_REGISTERID_KEY";
        public final static String SPLASH_CONTENT_KEY = "main_content_key";
        public final static String SPLASH_HEAD_IMG_KEY = "headimage_key";
        public final static String APP_MEMBER_KEY = "APP_MEMBER_KEY";
        /**
         * The value is APP_GET_INDEX_TIME, with an underscore and word order that differ from the
         * field name.
         */
        public final static String APP_GETINDEX_TIME = "APP_GET_INDEX_TIME";
        public final static String CACHE_TIME_KEY = "cache_time_key";

        // 所在地区
        public final static String APP_PLATEFORM_CITY_LOCAL_KEY = "APP_PLATEFORM_CITY_LOCAL_KEY";
        public final static String APP_USER_PASSWORD_KEY = "APP_USER_PASSWORD_KEY";

        public final static String APP_PLATEFORM_SHORTNEW_KEY = "APP_PLATEFORM_SHORTNEW_KEY";

        public final static String APP_USER_NAME_KEY= "APP_USER_NAME_KEY";

        //快捷方式首次点击
        public final static String APP_PLATEFORM_INFO_SHORT_CLICK="APP_PLATEFORM_INFO_SHORT_CLICK_%s";
    }

    public static final class Map {
        public static final String MAP_LAT = "csl.map.lat";
        public static final String MAP_LNG = "csl.map.lng";
        public static final String MAP_LBS = "csl.map.lbs";
    }


    public static final class Memcache {
        public static final String CACHE_CART_PAY_SUCCESS = "CACHE_CART_PAY_SUCCESS";

        public static final String CACHE_NO_NET_ISCANCEL = "CACHE_NO_NET_ISCANCEL";

        public static final String CAHCE_BTN_PAY_SUCCESS = "CAHCE_BTN_PAY_SUCCESS";// 订单付款成功
        /**
         * The value spells NO_PAY with an underscore, unlike the field name, so look-ups must pass
         * the constant rather than a retyped name.
         */
        public static final String CAHCE_NOPAY_ORDER_FERESH = "CAHCE_NO_PAY_ORDER_FERESH";//选择支付方式没操作直接取消，刷新列表


        /**
         * 充值
         */
        public static final String CAHCE_RECHARGE_WEIXIN = "CAHCE_RECHARGE_WEIXIN";
        public static final String CAHCE_RECHARGE_SUCCESS = "CAHCE_RECHARGE_SUCCESS";

        public static final String CAHCE_EVALUATE_SUCCESS = "CAHCE_EVALUATE_SUCCESS";//延迟评价发布刷新我的评价列表、积分

        public static final String CAHCE_DISCUSS_ORDER_FERESH = "CAHCE_DISCUSS_ORDER_FERESH";//一元抢购，订单提交评论刷新

        public static final String CAHCE_DISCUSS_ORDER_CHILD_FERESH = "CAHCE_DISCUSS_ORDER_CHILD_FERESH";//一元抢购，子订单评价刷新

        public static final String CAHCE_RED_COUNT = "CAHCE_RED_COUNT";


    }

    /**
     * These paths are joined with + from SAVE_FOLDER at compile time and have no leading slash, so
     * where files land depends on the base a caller puts in front. For example,
     * IMAGE_DOWNLOAD_AD_PAHT is com.ralnevio.wuhuashenghuoquan/images/ad.
     */
    public final static class Path {
        /** 保存文件夹路径 **/
        public final static String SAVE_FOLDER = "com.ralnevio.wuhuashenghuoquan";

        /**
         * 图片下载目录
         */
        public final static String IMAGE_DOWNLOAD_PAHT = SAVE_FOLDER + "/images";

        /**
         * 广告下载目录
         */
        public final static String IMAGE_DOWNLOAD_AD_PAHT = SAVE_FOLDER + "/images/ad";

        /**
         * 文件下载目录
         */
        public final static String FILE_DOWNLOAD_PATH = SAVE_FOLDER + "/Download";

        /** 文件缓存路径 **/
        public static final String FILE_CACHE_PATH = SAVE_FOLDER + "/file/Cache/";
        /**
         * Only FILE_CACHE_PATH ends in a slash. These do not, so appending a file name to them
         * needs a separator.
         */
        public static final String audioPath = SAVE_FOLDER + "/Audio";
        public static final String httpCachePath = SAVE_FOLDER + "/HttpCache";
        // 图片路径
        public static final String imgCachePath = SAVE_FOLDER + "/ImageCache";
    }

    /**
     * A mutable shared count that starts at 0 and is seen by all code that reads or writes it.
     */
    public final static class TakePhotoImages {
        public static int SELECTED_IMAGS = 0;
    }

    /**
     * Both coordinates start at 0 and are not final, so readers see 0,0 until some code stores a
     * position, and they cannot tell that from a real point at 0,0.
     */
    public static final class Location {
        /** 纬度 **/
        public static double LBS_LATITUDE = 0;
        /** 经度 **/
        public static double LBS_LONGITUDE = 0;

    }

    /**
     * The codes 0x101 to 0x104 are 257 to 260, the same numbers as the PullToConstant results.
     * This matters only if both sets reach one switch.
     */
    public final static class ActivityResult {
        /** 收货地址来自 订单的 **/
        public static final int RESULT_ADDRESS_BY_ORDER_CODE = 0x103;
        /** 收货地址来自 我的 **/
        public static final int RESULT_ADDRESS_BY_SELF_CODE = 0x102;
        /** 更新收货地址 **/
        public static final int RESULT_ADDRESS_UPDATE_CODE = 0x104;
        public static final int RESULT_COUPON_CODE = 0x101;
    }

    /**
     * Payment ways are plain lower-case strings rather than enum constants, so compare them with
     * equals.
     */
    public static final class PayWay {
        public final static String BALANCE = "balance";
        public final static String WEIXIN = "weixin";
        public final static String ALIPAY = "alipay";

    }
}
