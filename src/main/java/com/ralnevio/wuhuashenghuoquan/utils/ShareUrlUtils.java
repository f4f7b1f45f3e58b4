/*
 * Builds share links by putting an id into a fixed page template with String.format. When a user
 * id is present, an "&scode=" parameter computed by Util.get16MD5 from that id is appended. Most
 * methods share one two-branch pattern keyed on StringUtils.isNullWithTrim. getShareAppUrl and
 * getWebViewShareUrl instead take a finished URL and a LoginBean. Each template already holds a
 * query string, so "&" joins the extra parameter.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;

public class ShareUrlUtils {

	// 新闻详情地址
	private static final String NEWS_DETAILS_URL = "http://share-host.example/wweb_8/news.php?accid=78&id=%s";

	// 产品详情地址
	private static final String PROD_DETAILS_URL = "http://share-host.example/wweb_8/product.php?accid=78&id=%s";

	/**
	 * The single %s receives the content id passed by the caller.
	 */
	private static final String YELLOWPAGE_DETAILS_URL = "http://share-host.example/wweb_8/yellow.php?accid=78&id=%s";

	/**
	 * This template takes the user id itself rather than a content id.
	 */
	private static final String REDPACKET_MY_SHARE_URL = "http://share-host.example/wweb_8/myluck_moneys.php?accid=78&uid=%s";

	// 论坛帖子详情地址
	private static final String FORUM_DETAIL_URL = "http://share-host.example/wweb_8/share.php?accid=78&id=%s";

	// 房产详情地址
	private static final String HOUSE_DETAIL_URL = "http://share-host.example/wweb_8/house.php?accid=78&id=%s";

	// 店铺详情
	private static final String FIND_SHOPS_DETAILS_URL = "http://share-host.example/wweb_8/shop.php?accid=78&id=%s";

	// 1元购商品评论地址
	private static final String ONESHOP_COMMENT_SHARE_PAGE_URL = "http://share-host.example/wweb_8/1yuan_products_comment.php?accid=78&id=%s";
	// 1元购商品详情地址
	private static final String ONESHOP_SHARE_PAGE_URL = "http://share-host.example/wweb_8/1yuan_products_detail.php?accid=78&pid=%1$s&tid=%2$s";

	// 红包领取详情地址
	private static final String REDPACKET_DETAIL_SHARE_URL = "http://share-host.example/wweb_8/luck_moneys_detail.php?accid=78&id=%s";

	/**
	 * Despite its name, yellowPageDetailUrl is used as the id value. A null id is printed as
	 * "null" by String.format.
	 */
	public static String getYellowPageDetailShareUrl(String yellowPageDetailUrl, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			shareUrl = String.format(YELLOWPAGE_DETAILS_URL, yellowPageDetailUrl);
		} else {
			// The template is formatted first, so scode always comes after the id parameter.
			shareUrl = String.format(YELLOWPAGE_DETAILS_URL, yellowPageDetailUrl) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	public static String getRedPacketGetShareUrl(String redPacketUrl, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			shareUrl = String.format(REDPACKET_DETAIL_SHARE_URL, redPacketUrl);
		} else {
			shareUrl = String.format(REDPACKET_DETAIL_SHARE_URL, redPacketUrl) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	public static String getProdDetailsShareUrl(String prodUrl, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			shareUrl = String.format(PROD_DETAILS_URL, prodUrl);
		} else {
			shareUrl = String.format(PROD_DETAILS_URL, prodUrl) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	public static String getNewsDeatilsShareUlr(String newsId, String uId) {
		String shareUrl = null;
		// A null, empty or whitespace-only uId yields the bare template link without scode.
		if (StringUtils.isNullWithTrim(uId)) {
			shareUrl = String.format(NEWS_DETAILS_URL, newsId);
		} else {
			shareUrl = String.format(NEWS_DETAILS_URL, newsId) + "&" + "scode=" + Util.get16MD5(uId);
		}
		return shareUrl;
	}

	/**
	 * Returns an empty string, not a link, when uId is blank. Otherwise uId fills the uid
	 * parameter and also feeds scode.
	 */
	public static String getMyRedPacketShareUrl(String uId) {
		String shareUrl = "";
		if (!StringUtils.isNullWithTrim(uId)) {
			shareUrl = String.format(REDPACKET_MY_SHARE_URL, uId) + "&" + "scode=" + Util.get16MD5(uId);
		}
		return shareUrl;
	}

	/**
	 * 分享应用页面地址
	 * 
	 * @param url
	 * @param user
	 * @return
	 */
	public static String getShareAppUrl(String url, LoginBean user) {
		// A null user or a blank id leaves url untouched. The parameter is joined with "&"
		// whatever url holds.
		if (user != null && !StringUtils.isNullWithTrim(user.id)) {
			url = url + "&" + "scode=" + Util.get16MD5(user.id);
		}
		return url;
	}

	/**
	 * 分享房产详情地址
	 * 
	 * @param houseUrl
	 * @param uid
	 * @return
	 */
	public static String getHouseDetailShareUrl(String houseUrl, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			// Same pattern as the other detail links: houseUrl is used as the id value, and scode
			// is added only for a non-blank uid.
			shareUrl = String.format(HOUSE_DETAIL_URL, houseUrl);
		} else {
			shareUrl = String.format(HOUSE_DETAIL_URL, houseUrl) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	public static String getForumDetailShareUrl(String forumUrl, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			shareUrl = String.format(FORUM_DETAIL_URL, forumUrl);
		} else {
			shareUrl = String.format(FORUM_DETAIL_URL, forumUrl) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	/**
	 * 分享商家类详情页面地址
	 * 
	 * @param shopId
	 * @param uid
	 * @return
	 */
	public static String getShopDetailsShareUrl(String shopId, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			// shopId fills the id parameter of the shop template.
			shareUrl = String.format(FIND_SHOPS_DETAILS_URL, shopId);
		} else {
			shareUrl = String.format(FIND_SHOPS_DETAILS_URL, shopId) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	public static String getOneShopCommentShareUrl(String productId, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			shareUrl = String.format(ONESHOP_COMMENT_SHARE_PAGE_URL, productId);
		} else {
			// The scode value comes from uid, not from productId.
			shareUrl = String.format(ONESHOP_COMMENT_SHARE_PAGE_URL, productId) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	public static String getOneShopShopDetailShareUrl(String productId, String termId, String uid) {
		String shareUrl = null;
		if (StringUtils.isNullWithTrim(uid)) {
			// The positional %1$s and %2$s mean productId fills pid and termId fills tid, in that
			// order.
			shareUrl = String.format(ONESHOP_SHARE_PAGE_URL, productId, termId);
		} else {
			shareUrl = String.format(ONESHOP_SHARE_PAGE_URL, productId, termId) + "&" + "scode=" + Util.get16MD5(uid);
		}
		return shareUrl;
	}

	/**
	 * 分享各个webView界面地址
	 * 
	 * @param mUri
	 * @param user
	 * @return
	 */
	public static String getWebViewShareUrl(String mUri, LoginBean user) {
		// Behaves like getShareAppUrl: a null user or a blank id returns mUri unchanged, and
		// otherwise "&scode=" is appended.
		if (user != null && !StringUtils.isNullWithTrim(user.id)) {
			mUri = mUri + "&scode=" + Util.get16MD5(user.id);
		}
		return mUri;
	}
}
