/*
 * Builds the app's title bars through static factory methods, each of which configures a
 * TitleBarBuilder for one screen, calls build() and returns the builder. Most screens go through
 * four shared helpers. showCommTitleBar gives a back arrow plus a centered text title. The three
 * showCommOperatorTitleBar overloads add a right-hand operator, shown either as an image or as
 * colored text. Each helper creates the builder from the Activity alone or from the Activity plus
 * a caller's RelativeLayout, chains left, center and right settings, and then calls build() once.
 * The home, menu list, forum and map bars spell out their own chains, and callers get the built
 * builder back so they can keep changing it, as the phone and sign setting methods do.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder.ShowCenter;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder.ShowLeft;

/**
 * Lint would flag the calls below that pass resource IDs, such as R.color and R.drawable values,
 * to color setters like setLeftTextColor and setRightTextColor. This annotation silences that
 * check for the whole class.
 */
@SuppressLint("ResourceAsColor")
public class TitleBarUtils {
	
	/**
	 * Holds the same color selector resource ID that most of the operator-text methods below pass
	 * as the literal R.color.csc_public_title_operator_text_selector argument.
	 */
	public static final int mDefColor = R.color.csc_public_title_operator_text_selector;
	
	/***
	 * 首页标题栏
	 * @param act
	 * @param layout
	 * @return
	 */
	public static TitleBarBuilder showHomeTitleBar(Activity act,RelativeLayout layout){
		// Uses the two-argument constructor, so the bar goes into the layout the caller passes in,
		// instead of the Activity-only constructor most other methods use.
		TitleBarBuilder tb = new TitleBarBuilder(act,layout);
		// Unlike the common helpers, the left side shows a scan icon instead of the back arrow,
		// though enableBackAction(true) is still set. The center uses the SHOW_SEARCH_TEXT type
		// with enableCenterAction(true), and the right side shows a message image.
		// setLeftTextColor receives a drawable selector ID, which is the kind of call the
		// class-level lint suppression covers.
		tb.enableBackAction(true).showBack(true)
		.setLeftBtnResource(R.drawable.cs_pub_title_scann).setLeftTextColor(R.drawable.public_color_black_green_selector)
		.showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE)
		
		.enableCenterAction(true).showTitle(true).setCenterType(ShowCenter.SHOW_SEARCH_TEXT).setCenterTitle(act.getString(R.string.title_index_home))
		
		.enableRightAction(true).showOperator(true).setRightOperatorImageResource(R.drawable.cs_pub_title_msg);
		// build() runs only after every setter in the chain, so all left, center and right
		// settings are in place when it runs; every method that builds directly keeps this order.
		tb.build();
		return tb;
	}
	
	/***
	 * 显示菜单列表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMenuListBar(Activity act){
		// Uses the Activity-only constructor, unlike showHomeTitleBar. Otherwise the chain matches
		// showCommTitleBar, except that the title comes from a string resource and showTitle(true)
		// appears twice in the chain.
		TitleBarBuilder tb = new TitleBarBuilder(act);
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_pub_base_back).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle(act.getResources().getString(R.string.title_menu_list));
		tb.build();
		return tb;
	}
	
	
	/***
	 * 一元购首页标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingMainTitleBar(Activity act){
		// Delegates to the image-operator overload, so the right side is enabled and shows the
		// cart drawable.
		return showCommOperatorTitleBar(act, "一元购", R.drawable.one_shopping_cart_icon);
	}
	
	/***
	 * 最新开奖列表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingEndTitleBar(Activity act){
		// The title text is a hardcoded literal rather than a string resource, as in several
		// one-shop, used-goods and house methods, so changing the displayed text here means
		// editing the literal.
		return showCommTitleBar(act, "最新揭晓");
	}
	
	/***
	 * 往期揭晓列表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingWinnerRecordeTitleBar(Activity act){
		return showCommTitleBar(act, "往期揭晓");
	}
	
	
	/***
	 * 我的中奖列表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingMyWinnerRecordeTitleBar(Activity act){
		return showCommTitleBar(act, "中奖记录");
	}
	
	/***
	 * 获奖晒单列表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingCommentTitleBar(Activity act){
		return showCommTitleBar(act, "往期晒单");
	}
	
	/***
	 * 我的获奖晒单列表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingMyCommentTitleBar(Activity act){
		return showCommTitleBar(act, "晒单记录");
	}
	
	/***
	 * 我的一元购
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder myOneShopMineTtileBart(Activity act){
		// Same common bar as the literal-title methods, but the title is read from resources
		// through act.getString, so it follows the app's resource selection for the current
		// locale.
		return showCommTitleBar(act, act.getString(R.string.oneshop_in_mine_title_bart));
	}
	
	
	/***
	 * 一元购商品详情栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingDetailTitleBar(Activity act){
		return showCommOperatorTitleBar(act, "奖品详情", R.drawable.one_shopping_cart_icon);
	}
	
	/***
	 * 获奖晒单详情标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShoppingCommentDetailTitleBar(Activity act){
		// Kept in a local before returning, which gives the same result as returning the helper's
		// builder directly; the share drawable becomes the right-hand image.
		TitleBarBuilder tb = showCommOperatorTitleBar(act, "晒单详情", R.drawable.one_shopping_detail_share);
		return tb;
	}
	
	/***
	 * 二手标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMyUsedTitleBar(Activity act){
		return showCommTitleBar(act, "我的二手");
	}
	
	
	/***
	 * 二手列表
	 * @param act
	 * @return
	 */
	
	public static  TitleBarBuilder showUsedSortListTitleBar(Activity act){
		return showCommOperatorTitleBar(act, "二手市场", R.drawable.cs_forum_sort_publish);
	}
	
	
	/***
	 * 二手详情标题栏
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showUsedDetailTitleBar(Activity act){
		return showCommOperatorTitleBar(act, "二手详情", R.drawable.cs_forum_detail_share);
	}
	
	/***
	 * 区县选择
	 * @param act
	 * @return
	 */
	
	public static  TitleBarBuilder showUsedChooseDisstritTitleBar(Activity act){
		return showCommTitleBar(act, "区县选择");
	}
	
	/***
	 * 新旧程度
	 * @param act
	 * @return
	 */
	
	public static  TitleBarBuilder showUsedChooseNewOrOldTitleBar(Activity act){
		// The used-goods selection screens, for district, condition and category, share the plain
		// bar with no right-side operator.
		return showCommTitleBar(act, "新旧程度");
	}
	
	/***
	 * 分类选择
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showUsedChooseTypeTitleBar(Activity act){
		return showCommTitleBar(act, "分类选择");
	}
	
	
	/***
	 * 我的租房
	 * @param act
	 * @return
	 */
	
	public static  TitleBarBuilder showMyHouseTitleBar(Activity act){
		return showCommTitleBar(act, "我的租房");
	}
	
	/***
	 * 出租信息列表标题
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showHouseListTitleBar(Activity act){
		return showCommOperatorTitleBar(act, "租房信息", R.drawable.cs_forum_sort_publish);
	}
	
	/***
	 * 出租信息发布标题
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showHousePublishTitleBar(Activity act){
		// Calls the four-argument text overload, so the right side shows operator text in a color
		// selector. That overload passes a null layout, which leads to the Activity-only
		// constructor.
		return showCommOperatorTitleBar(act, "信息发布","发布",R.color.csc_public_title_operator_text_selector);
	}
	
	
	/***
	 * 小区
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showHouseVillageTitleBar(Activity act){
		return showCommTitleBar(act, "小区");
	}

	/***
	 * 朝向
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showHouseOrientaionTitleBar(Activity act){
		return showCommTitleBar(act, "朝向");
	}
	
	/***
	 * 装修类型
	 * @param act
	 * @return
	 */
	public static  TitleBarBuilder showHouseRenovationTitleBar(Activity act){
		return showCommTitleBar(act, "装修类型");
	}
	
	
	
	
	/***
	 * 论坛首页标题栏
	 * @param act
	 */
	public static TitleBarBuilder showForumTitleBar(Activity act,RelativeLayout mTitleLay){
		// Built into the caller's mTitleLay. The left side shows a slide-menu drawable instead of
		// the back arrow while back action stays enabled, and the center title is an empty string.
		TitleBarBuilder tb = new TitleBarBuilder(act,mTitleLay);
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_forum_slidemenu).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle("");
		tb.build();
		return tb;
	}
	
	
	/***
	 * 发帖内容标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showForumPublishTitleBar(Activity act){
		// Uses a confirm literal as the right text with the shared public color selector;
		// showOneshopCommentPublishTitleBar passes the same arguments apart from the title.
		return showCommOperatorTitleBar(act, "发帖内容", "确定",R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 晒单发表标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneshopCommentPublishTitleBar(Activity act){
		return showCommOperatorTitleBar(act, "晒单发表", "确定",R.color.csc_public_title_operator_text_selector);
	}
	
	/**
	 * 申请板块标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showForumApplyTitleBar(Activity act){
		// The right text color here is csc_forum_text_selector, while every other text-operator
		// call in the class uses csc_public_title_operator_text_selector.
		return showCommOperatorTitleBar(act, act.getString(R.string.title_forum_apply),act.getString(R.string.opeartor_save),R.color.csc_forum_text_selector);
	}
	
	/***
	 * 我的板块
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMyForumTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_my_forum_index));
	}
	
	/***
	 * 我回复的板块
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMyReplyForumTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_my_forum_reply_forum));
	}
	
	/***
	 * 收藏的帖子
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMyCollectionForumTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_my_forum_collect));
	}
	
	/***
	 * 我管理的版块
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showAdminForumTitleBar(Activity act){
		return showCommOperatorTitleBar(act, act.getString(R.string.title_admin_forum),act.getString(R.string.opeartor_record_manager),R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 登录界面标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showLoginTitleBar(Activity act){
		// The right text is the register string resource; like the other text-operator bars built
		// from an Activity only, this path goes through the null-layout branch.
		return showCommOperatorTitleBar(act, act.getString(R.string.title_login),act.getString(R.string.opeartor_register),R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 注册标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showRegisterTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_register));
	}
	
	/***
	 * 忘记密码修改
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showForgetPassChangeTitleBar(Activity act){
		return showCommOperatorTitleBar(act, act.getString(R.string.title_forget_change),act.getString(R.string.opeartor_ok),R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 忘记密码验证
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showForgetPassWordTitleBar(Activity act){
		return showCommOperatorTitleBar(act, act.getString(R.string.title_forget),act.getString(R.string.opeartor_forget),R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 更多
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMoreTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_more));
	}
	
	/***
	 * 收藏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showCollectTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_mine_collect));
	}
	/***
	 * 一元购订单记录
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOneShopOrderRecorderTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.oneshop_order_record_title));
	}
	
	/***
	 * 地图
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showMapTitleBar(Activity act){
		// Same shape as the image-operator helper, but with a location title resource and an
		// about-intent drawable on the right, written out in full rather than delegated.
		TitleBarBuilder tb = new TitleBarBuilder(act);
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_pub_base_back).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle(act.getString(R.string.title_location)).
		enableRightAction(true).showOperator(true).setRightOperatorImageResource(R.drawable.cs_about_intent);
		tb.build();
		return tb;
	}
	
	/***
	 * 通知标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showNotificationTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_more_notification));
	}
	
	/***
	 * 资讯标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showNewsTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_news_index));
	}
	
	
	/***
	 * 资讯详情标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showNewsDetilsTitleBar(Activity act,RelativeLayout titleBarLay){
		// Passes the caller's layout through the three-argument showCommTitleBar. Unlike the
		// five-argument operator overload, that path does no null check on titleBarLay.
		return showCommTitleBar(act,titleBarLay, act.getString(R.string.title_news_detail));
	}
	
	
	/***
	 * 关于我们
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showAboutUsTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_about_us));
	}
	
	/***
	 * 搜索
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showSearchTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_search));
	}
	
	/***
	 * 抢购商品
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showPanicByuyProductTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_panic_byuy_product));
	}

	/***
	 * 推荐商家
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showRecommendShopTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_recommend_shop));
	}
	
	
	/***
	 * 地址管理
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showAddressManagerTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_address_manager));
	}
	
	/***
	 * 公共网页webview
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showWebViewTitleBar(Activity act,RelativeLayout titleBar,String title){
		// Thin wrapper in which the caller supplies both the layout and the title text;
		// showOrderOkTitleBar, oneShopShopCartTitleBar and oneShopCartPayTiteBar have the same
		// body.
		return showCommTitleBar(act, titleBar, title);
	}
	
	/***
	 * 下单成功页面标题栏
	 * @param act
	 * @param titleBar
	 * @param title
	 * @return
	 */
	public static TitleBarBuilder showOrderOkTitleBar(Activity act,RelativeLayout titleBar,String title){
		return showCommTitleBar(act, titleBar, title);
	}
	
	/***
	 * 投诉
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showReportTitleBar(Activity act){
		// Image overload with the css_submit_btn drawable on the right, the same drawable
		// showFeedBackTitleBar uses.
		return showCommOperatorTitleBar(act, act.getString(R.string.title_report),R.drawable.css_submit_btn);
	}
	
	/***
	 * 意见反馈
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showFeedBackTitleBar(Activity act){
		return showCommOperatorTitleBar(act, act.getString(R.string.title_feedback),R.drawable.css_submit_btn);
	}
	
	/***
	 * 用户信息设置
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showUserInfoTitleBar(Activity act){
		return showCommOperatorTitleBar(act, act.getString(R.string.title_person_info),act.getString(R.string.opeartor_save),R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 图片选择标题栏
	 * @param act
	 * @param titleName
	 * @return
	 */
	public static TitleBarBuilder showSelectPicTitleBar(Activity act,RelativeLayout titleLay,String titleName,String operator){
		// Chooses the bar by titleName. When StringUtils.isEmpty reports it empty, a plain bar
		// with the picture-select title resource is built and operator is ignored. Otherwise, the
		// five-argument overload shows titleName with operator as the right text. Both branches
		// pass titleLay on, but only the operator branch falls back to the Activity-only
		// constructor when titleLay is null. For example, an empty titleName with any operator
		// yields just a back arrow and the resource title.
		return StringUtils.isEmpty(titleName) ? showCommTitleBar(act,titleLay,act.getString(R.string.title_pic_select)) : 
			showCommOperatorTitleBar(act,titleLay, titleName,operator,R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 新增地址
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showAddressAddTitleBar(Activity act){
		return showCommOperatorTitleBar(act, act.getString(R.string.title_address_add),act.getString(R.string.opeartor_save),R.color.csc_public_title_operator_text_selector);
	}
	
	/***
	 * 手机号设置
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showPhoneSettingTitleBar(Activity act,String titleName){
		// Builds a full text-operator bar with the confirm string, so build() has already run
		// before the next line.
		TitleBarBuilder titleBar = showCommOperatorTitleBar(act, titleName,act.getString(R.string.opeartor_ok),R.color.csc_public_title_operator_text_selector);
		// Disables the right action on the builder after it was built, so callers receive it with
		// enableRightAction(false) as the last setting applied.
		titleBar.enableRightAction(false);
		return titleBar;
	}
	
	/***
	 * 签名设置
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showSignSettingTitleBar(Activity act){
		// Same pattern as showPhoneSettingTitleBar, but the title comes from the
		// personal-signature resource instead of a caller argument.
		TitleBarBuilder titleBar = showCommOperatorTitleBar(act, act.getString(R.string.title_person_sign),act.getString(R.string.opeartor_ok),R.color.csc_public_title_operator_text_selector);
		titleBar.enableRightAction(false);
		return titleBar;
	}
	
	/***
	 * 生日选择标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showBirthdayTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_person_birthday));
	}
	
	/***
	 * 性别选择
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showSexSelectedTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_person_sex));
	}
	
	/***
	 * 密码修改
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showUpdatePwdTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_person_pwd_update));
	}
	
	
	/***
	 * 城市选择
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showCitysTitleBar(Activity act,String title){
		// The caller decides the title text, and it reaches setCenterTitle unchanged, whatever
		// value is passed.
		return showCommTitleBar(act, title);
	}

	/***
	 * 我的订单
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showOrderTitleBar(Activity act,String mTitleContent){
		return showCommTitleBar(act, mTitleContent);
	}
	
	
	/***
	 * 我的优惠券
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showCouponTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_mine_coupon));
	}
	
	/***
	 * 黄页首页
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showYellowPageCategoryTitleBar(Activity act){
		// Image overload with a yellow-page item drawable as the right operator.
		return showCommOperatorTitleBar(act, act.getString(R.string.title_yellow_page_index),R.drawable.cs_yellowpage_item);
	}
	
	
	/***
	 * 黄页全部评论
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showAllCommentsTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_yellow_page_all_comments));
	}

	/***
	 * 购物车
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showCartTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_shop_cart));
	}
	
	
	/***
	 * 商品介绍
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showProdIntroduceTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_good_detail));
	}
	
	/***
	 * 二维码标题栏
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showQRCordTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_qrcord_bar));
	}
	
	
	
	
	/***
	 * 商品图文详情
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showProdGraphicDetailsTitleBar(Activity act){
		return showCommTitleBar(act, act.getString(R.string.title_prod_graphic_details));
	}
	
	/***
	 * 全部评论
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder showProdCommentListTitleBar(Activity act){
		return showCommTitleBar(act, "全部评论");
	}
	
	
	/***
	 * 积分商城首页
	 * @param act
	 * @return
	 */
	public static TitleBarBuilder shoIntegralShoppingMallTitleBar(Activity act){
		// The title is built at call time by joining Constant.TypeLable.TYPE_LABLE_JIFEN with a
		// literal suffix, so changing that constant changes this title.
		return showCommTitleBar(act, Constant.TypeLable.TYPE_LABLE_JIFEN+"商城");
	}
	
	/***
	 * 一元购购物车
	 * @param act
	 * @param titleBar
	 * @param title
	 * @return
	 */
	public static TitleBarBuilder oneShopShopCartTitleBar(Activity act,RelativeLayout titleBar,String title){
		return showCommTitleBar( act, titleBar, title);
	}
	
	/***
	 * 支付列表标题栏
	 * @param act
	 * @param titleBar
	 * @param title
	 * @return
	 */
	public static TitleBarBuilder oneShopCartPayTiteBar(Activity act,RelativeLayout titleBar,String title){
		return showCommTitleBar(act, titleBar, title);
	}
	
	/**
	 * 下单成功标题栏
	 * @param act
	 */
	public static TitleBarBuilder oneShopBuySuccedTitleBar(Activity act){
		return showCommTitleBar(act, "订单");
	}
	
	/**
	 * 我的钱包充值标题栏
	 * @param act
	 */
	public static TitleBarBuilder myMomeyRechargeTitleBart(Activity act,RelativeLayout tite){
		return showCommTitleBar(act, tite, act.getString(R.string.my_money_tite_chongzhi));
	}
	
	/**
	 * 我的发布
	 * @param act
	 */
	public static TitleBarBuilder myIssueMineTitleBart(Activity act){
		// Title resource for the user's own postings on the plain common bar.
		return showCommTitleBar(act, act.getString(R.string.fragment_mine_issuce_str));
	}
	
	
	/**
	 * 通用标题栏具备操作图片
	 * @param title 标题
	 * @param operator 操作内容资源id 类对象 R.drawable.xxx
	 * @return
	 */
	public static TitleBarBuilder showCommOperatorTitleBar(Activity act,String title,int operator){
		// Creates its builder from the Activity alone; the class has no layout-taking form of this
		// image overload.
		TitleBarBuilder tb = new TitleBarBuilder(act);
		// Left side is the back arrow with back action on, the center is plain text with center
		// action off, and the right side is enabled and shows operator. Because operator goes to
		// setRightOperatorImageResource, it must be a drawable ID; a color ID belongs in the text
		// overloads instead.
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_pub_base_back).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle(title).
		enableRightAction(true).showOperator(true).setRightOperatorImageResource(operator);
		tb.build();
		return tb;
	}
	
	
	
	/**
	 * 通用标题栏具备操作灰色文字
	 * @param title 标题
	 * @param operatorText 操作内容string
	 * @param operator 操作内容资源id  R.color.xxx
	 * @return
	 */
	public static TitleBarBuilder showCommOperatorTitleBar(Activity act,String title,String operatorText,int operator){
		// Forwards with a null layout, which makes the five-argument overload use the
		// Activity-only constructor; operatorText and the operator color ID keep their order.
		return showCommOperatorTitleBar( act, null, title, operatorText, operator);
	}
	
	
	/**
	 * 通用标题栏具备操作灰色文字
	 * @param titleLay 标题栏父类对象，为null时使用默认布局
	 * @param title 标题
	 * @param operatorText 操作内容string
	 * @param operator 操作内容资源id  R.color.xxx
	 * @return
	 */
	public static TitleBarBuilder showCommOperatorTitleBar(Activity act,RelativeLayout titleLay,String title,String operatorText,int operator){
		TitleBarBuilder tb;
		// A null titleLay selects the Activity-only constructor, and any other value builds into
		// the given layout. This is the only method in the class that checks the layout for null.
		// For example, showLoginTitleBar arrives here through the four-argument overload with
		// titleLay null and takes the first branch, while showSelectPicTitleBar with a real layout
		// takes the second.
		if(null == titleLay) {
			tb = new TitleBarBuilder(act);
		}else {
			tb = new TitleBarBuilder(act,titleLay);
		}
		// setUseRightTitle supplies the right text, and setRightTextColor receives operator, a
		// color selector resource ID rather than a resolved color value.
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_pub_base_back).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle(title).
		enableRightAction(true).showOperator(true).setUseRightTitle(operatorText).setRightTextColor(operator);
		tb.build();
		return tb;
	}

	/**
	 * 通用标题栏
	 * @param title 标题
	 * @return
	 */
	public static TitleBarBuilder showCommTitleBar(Activity act,String title){
		// Most screens end up here: the Activity-only constructor, a back arrow with back action,
		// and a text title with center action off. No right-side setter is called on this path.
		TitleBarBuilder tb = new TitleBarBuilder(act);
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_pub_base_back).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle(title);
		tb.build();
		return tb;
	}
	
	
	
	/**
	 * 通用标题栏
	 * @param tbLay 标题栏父类对象
	 * @param title 标题
	 * @return
	 */
	public static TitleBarBuilder showCommTitleBar(Activity act,RelativeLayout tbLay,String title){
		// Same chain as the two-argument showCommTitleBar, but built into the caller's tbLay,
		// which goes straight to the constructor without the null fallback of the five-argument
		// operator overload.
		TitleBarBuilder tb = new TitleBarBuilder(act, tbLay);
		tb.showBack(true).showTitle(true).showLeftOnly(ShowLeft.SHOW_LEFT_IMAGE).enableBackAction(true).setLeftBtnResource(R.drawable.cs_pub_base_back).
		enableCenterAction(false).showTitle(true).setCenterType(ShowCenter.ONLY_TEXT).setCenterTitle(title);
		tb.build();
		return tb;
	}
	

}
