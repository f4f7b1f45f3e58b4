/*
 * Turns taps on carousel banners, shortcuts, service icons and ads into navigation, either by
 * starting an activity or by sending a broadcast for a receiver elsewhere. The three Mapping-based
 * entry points normalise their input the same way into a detail id (0 when missing or not all
 * digits) and an int array of parent ids (null when empty). They then call jumpToBrower, which
 * picks a target from the type string and from whether a detail id or parent ids are present.
 * Carousel entries use their own int-typed scheme and send local broadcasts. Some targets require
 * a stored login and open the login screen otherwise.
 */
package com.ralnevio.wuhuashenghuoquan.activity.item.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.HouseListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.IntegralShoppingMallActivity;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsLocalActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RedPacketMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.RecommendProdEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAdvEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppServiceEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;

import java.util.ArrayList;
import java.util.List;

public class MappingUtils {

	/**
	 * 轮播图跳转
	 */
	public static void mappingJumByAdShow(Context mContext,
			RecommendProdEntity entity) {
		// Type 0 targets an in-app product or shop through its mapping. Type 1 opens entity.url in
		// the web view unless the url is null or the literal "[]". Other types do nothing.
		int type = entity.type;
		switch (type) {
		case 0:
			RecommendProdEntity.Mapping mapp = entity.mapping;
			// For mapping type 1 (product) and 2 (shop), a positive id opens the detail screen.
			// Otherwise a local broadcast carries showtype "0" or "1", plus the parent ids when
			// there are any. Receivers must be registered with LocalBroadcastManager, unlike the
			// global broadcasts sent by jumpToBrower.
			switch (mapp.type) {
			case 1:
				if (mapp.id > 0) {
					Intent intent = new Intent(mContext,
							ProdDetailsActivity.class);
					intent.putExtra("prod_id_key",
							new StringBuilder(String.valueOf(mapp.id))
									.toString());
					mContext.startActivity(intent);
				} else {
					int parentId[] = mapp.parent_id;
					Intent intentBroadcast = new Intent(
							"csl.find.receive.broadcast");
					intentBroadcast.putExtra("intent.showtype", "0");
					if (parentId != null && parentId.length > 0) {
						intentBroadcast.putExtra("intent.parentId", parentId);
					}
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
				}
				break;
			case 2:
				if (mapp.id > 0) {
					Intent intent = new Intent(mContext,
							FindShopsDetailsActivity.class);
					intent.putExtra("shop_id",
							new StringBuilder(String.valueOf(mapp.id))
									.toString());
					mContext.startActivity(intent);
				} else {
					int parentId[] = mapp.parent_id;
					Intent intentBroadcast = new Intent(
							"csl.find.receive.broadcast");
					intentBroadcast.putExtra("intent.showtype", "1");
					if (parentId != null && parentId.length > 0) {
						intentBroadcast.putExtra("intent.parentId", parentId);
					}
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBroadcast);
				}
				break;
			default:
				break;
			}
			break;
		case 1:
			if (null != entity.url && !entity.url.equals("[]")) {
				mappingJumpTOWeb(mContext, entity.url, entity.name);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Example: id "12" gives detailId 12, id "12a" fails isDigitsOnly and gives 0, so it is
	 * treated as a category or list jump. Parent ids [3, 7] become int[]{3, 7}, and an empty list
	 * leaves null. A null or empty type sends nothing.
	 */
	public static void mappingJumpByShortCart(Context mContext,
			AppShortcutEntity.Mapping map) {
		if (map != null) {
			String type = map.getType();
			ArrayList<Integer> parntList = map.getParent_id();
			int parent_id[] = null;
			if (!StringUtils.isEmpty(type)) {
				int detailId = 0;
				if (!TextUtils.isEmpty(map.getId())
						&& TextUtils.isDigitsOnly(map.getId())) {
					detailId = Integer.valueOf(map.getId());
				}
				if (parntList != null && parntList.size() > 0) {
					parent_id = new int[parntList.size()];
					for (int i = 0; i < parntList.size(); i++) {
						parent_id[i] = parntList.get(i);
					}
				}
				jumpToBrower(mContext, type, detailId, parent_id);
			}
		}
	}

	/**
	 * Same normalisation as the shortcut version, applied to service entries.
	 */
	public static void mappingJumpByOS(Context mContext,
			AppServiceEntity.Mapping map) {
		if (map != null) {
			String type = map.getType();
			ArrayList<Integer> parntList = map.getParent_id();
			int parent_id[] = null;
			if (!StringUtils.isEmpty(type)) {
				int detailId = 0;
				if (!TextUtils.isEmpty(map.getId())
						&& TextUtils.isDigitsOnly(map.getId())) {
					detailId = Integer.valueOf(map.getId());
				}
				if (parntList != null && parntList.size() > 0) {
					parent_id = new int[parntList.size()];
					for (int i = 0; i < parntList.size(); i++) {
						parent_id[i] = parntList.get(i);
					}
				}
				jumpToBrower(mContext, type, detailId, parent_id);
			}
		}
	}

	/**
	 * Same normalisation as the shortcut version, applied to ad entries.
	 */
	public static void mappingJumpByAd(Context mContext,
			AppAdvEntity.Mapping map) {
		if (map != null) {
			String type = map.getType();
			List<Integer> parntList = map.getParent_id();
			int parent_id[] = null;
			if (!StringUtils.isEmpty(type)) {
				int detailId = 0;
				if (!TextUtils.isEmpty(map.getId())
						&& TextUtils.isDigitsOnly(map.getId())) {
					detailId = Integer.valueOf(map.getId());
				}
				if (parntList != null && parntList.size() > 0) {
					parent_id = new int[parntList.size()];
					for (int i = 0; i < parntList.size(); i++) {
						parent_id[i] = parntList.get(i);
					}
				}
				jumpToBrower(mContext, type, detailId, parent_id);
			}
		}
	}

	/**
	 * Because only digit strings are parsed, detailId is never negative here; 0 means "no detail".
	 * A type outside "1" to "11" matches no branch and does nothing. Types 1, 2 and the forum
	 * fallback use global broadcasts, and the rest start activities.
	 */
	private static void jumpToBrower(Context mContext, String type,
			int detailId, int... parent_id) {
		Intent intent = new Intent();
		// Goods: a positive id sends the detail broadcast with the id as a String. Otherwise the
		// find broadcast is sent with showtype "0" and the parent ids when present.
		if (type.equalsIgnoreCase("1")) {
			if (detailId > 0) {
				intent.setAction("csl.shortcuts.good.detail.jump.broadcast");
				intent.putExtra("intent.detailId", String.valueOf(detailId));
			} else {// 发现
				intent.setAction("csl.shortcuts.find.jump.broadcast");
				intent.putExtra("intent.showtype", "0");
				if (parent_id != null)
					intent.putExtra("intent.parentId", parent_id);
			}
			mContext.sendBroadcast(intent);
		} else if (type.equalsIgnoreCase("2")) {
			// The find action is set first and overwritten with the shop detail action only when
			// detailId is nonzero. Both no-id paths use showtype "1", and parent ids are added
			// only when non-empty.
			intent.setAction("csl.shortcuts.find.jump.broadcast");
			if (detailId == 0 && parent_id != null && parent_id.length > 0) {
				intent.putExtra("intent.showtype", "1");
				intent.putExtra("intent.parentId", parent_id);
			} else if (detailId == 0) {
				intent.putExtra("intent.showtype", "1");
			} else {
				intent.setAction("csl.shortcuts.shop.detail.jump.broadcast");
				intent.putExtra("intent.detailId", String.valueOf(detailId));
			}
			mContext.sendBroadcast(intent);
		} else if (type.equalsIgnoreCase("3")) {
			// Types 3 and 4 pass only the first parent id, converted to a String, to the category
			// screen.
			if (detailId == 0 && parent_id != null && parent_id.length > 0) {//黄页分类
				intent.setClass(mContext, YellowPageMainActivity.class);
				intent.putExtra("intent.parentId", String.valueOf(parent_id[0]));
			} else if (detailId == 0) {
				intent.setClass(mContext, YellowPageMainActivity.class);
			} else {//黄页详情
				intent.setClass(mContext, YellowPageDetailActivity.class);
				intent.putExtra("intent.detailId", String.valueOf(detailId));
			}
			mContext.startActivity(intent);
		} else if (type.equalsIgnoreCase("4")) {
			if (detailId == 0 && parent_id != null && parent_id.length > 0) {//新闻分类
				intent.setClass(mContext, NewsLocalActivity.class);
				intent.putExtra("intent.parentId", String.valueOf(parent_id[0]));
			} else if (detailId == 0) {
				intent.setClass(mContext, NewsLocalActivity.class);
			} else {//新闻详情
				intent.setClass(mContext, NewsdetailsActivity.class);
				intent.putExtra("intent.detailId", String.valueOf(detailId));
			}
			mContext.startActivity(intent);
		} else if (type.equalsIgnoreCase("5")) {
			// With neither a detail id nor parent ids, the forum is reached through a broadcast
			// instead of an activity.
			if (detailId > 0) {//论坛详情
				intent.setClass(mContext, ForumDetailActivity.class);
				intent.putExtra("intent.detailId", String.valueOf(detailId));
				mContext.startActivity(intent);
			} else if (detailId == 0 && parent_id != null && parent_id.length > 0) {//论坛分类
				intent.setClass(mContext, ForumSortActivity.class);
				intent.putExtra("intent.parentId", String.valueOf(parent_id[0]));
				mContext.startActivity(intent);
			} else {//论坛
				intent.setAction("csl.shortcuts.forum.jump.broadcast");
				mContext.sendBroadcast(intent);
			}
		} else if (type.equalsIgnoreCase("6")) {
			// The detail jump passes the id under "intent.detailId" with source "jifen_come",
			// unlike the "prod_id_key" extra used for plain products. Showtype is put as an int 0,
			// and the no-parent case passes a one-element array {0}.
			if (detailId > 0) {//积分详情
				intent.setClass(mContext, ProdDetailsActivity.class);
				intent.putExtra("intent.detailId", String.valueOf(detailId));
				intent.putExtra("come_in", "jifen_come");
				mContext.startActivity(intent);
			} else if (detailId == 0 && parent_id != null && parent_id.length > 0) {//积分分类
				intent.setClass(mContext, IntegralShoppingMallActivity.class);
				intent.putExtra("intent.showtype", 0);
				intent.putExtra("intent.parentId", parent_id);
				mContext.startActivity(intent);
			} else {//积分
				intent.setClass(mContext, IntegralShoppingMallActivity.class);
				int id[] = new int[1];
				id[0] = 0;
				intent.putExtra("intent.parentId", id);
				mContext.startActivity(intent);
			}
		} else if (type.equalsIgnoreCase("7")) {
			// Both non-detail branches start the same list screen; in the last one parent_id may
			// be null.
			if (detailId > 0) {//房屋详情
				intent.setClass(mContext, HouseDetailActivity.class);
				intent.putExtra("intent.detailId", String.valueOf(detailId));
				mContext.startActivity(intent);
			} else if (detailId == 0 && parent_id != null && parent_id.length > 0) {//房屋分类
				intent.setClass(mContext, HouseListActivity.class);
				intent.putExtra("intent.parentId", parent_id);
				mContext.startActivity(intent);
			} else {
				intent.setClass(mContext, HouseListActivity.class);
				intent.putExtra("intent.parentId", parent_id);
				mContext.startActivity(intent);
			}
		} else if (type.equalsIgnoreCase("8")) {
			OLog.d("TAG", "二手市场: " + detailId + " , " + parent_id);
			if (detailId > 0) {//二手市场详情
				intent.setClass(mContext, UsedDetailActivity.class);
				intent.putExtra("intent.detailId", String.valueOf(detailId));
				mContext.startActivity(intent);
			} else if (detailId == 0 && parent_id != null && parent_id.length > 0) {
				intent.setClass(mContext, UsedListActivity.class);
				intent.putExtra("intent.parentId", parent_id);
				mContext.startActivity(intent);
			} else {
				intent.setClass(mContext, UsedSortListActivity.class);
				mContext.startActivity(intent);
			}
		} else if (type.equalsIgnoreCase("9")) {// 红包
			// isLogin itself opens the login screen when no user is stored, so nothing more is
			// done on false.
			if (isLogin(mContext)) {
				intent.setClass(mContext, RedPacketMainActivity.class);
				mContext.startActivity(intent);
			}
		} else if (type.equalsIgnoreCase("10")) {// 一元夺宝
			// The detail screen gets the id under "id" and term_id "0"; an id of 0 opens the main
			// list.
			if (detailId > 0) {
				intent.setClass(mContext, OneShoppingDetailActivity.class);
				intent.putExtra("id", String.valueOf(detailId));
				intent.putExtra("term_id", "0");
				mContext.startActivity(intent);
			} else {
				intent.setClass(mContext, OneShoppingMainActivity.class);
				mContext.startActivity(intent);
			}
		} else if (type.equalsIgnoreCase("11")) {// 一元夺宝中奖记录
			// Also gated on a stored login.
			if (isLogin(mContext)) {
				intent.setClass(mContext, OneShoppingMyWinnerRecordActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Reads the saved user object under "APP_USER_KEY"; null counts as logged out. As a side
	 * effect, a null result starts LoginActivity before returning false.
	 */
	private static boolean isLogin(Context mContext) {
		LoginBean mLoginBean = (LoginBean) BaseApplication.getApp()
				.getUserPreferenceHelper(BaseApplication.getApp())
				.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * 使用WebView加载网络H5页面
	 */
	public static void mappingJumpTOWeb(Context context, String url, String name) {
		// The url goes under "uri_key" with the display name, and sharing is always enabled.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("uri_key", url);
		intent.putExtra("name", name);
		intent.putExtra("shareflag", true);
		context.startActivity(intent);
	}

	/**
	 * Sends a global broadcast carrying the network on/off state as a boolean.
	 */
	public static void sendNetBro(Context context, boolean isOpen) {
		Intent intent = new Intent();
		intent.setAction("csl.main.receiver.main_network");
		intent.putExtra("intent.network", isOpen);
		context.sendBroadcast(intent);
	}
}
