/*
 * Turns one JSON response into a bean holding configuration sections: template, start ad, version,
 * about info, payment settings, menus, ads, recommendations and category lists. parser reads the
 * text into a JSONObject, then pulls each key through getBean for single objects, getList for
 * arrays, or getPayConfig for the payment array. It stores each result on this instance and
 * returns it. The helpers catch and log their own failures and return null, so one missing or
 * malformed section leaves only its field null while the rest still fill in. Parsing also writes
 * the about section's jifen_name and money_name into the static Constant.TypeLable fields, so it
 * changes app-wide state, not only this bean.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAboutEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAdvEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppBottomMenuEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppFindProductCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumTopicEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppHotNews;
import com.ralnevio.wuhuashenghuoquan.data.home.AppHouseEquipmentEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppNewsCategotyEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppNewsNew;
import com.ralnevio.wuhuashenghuoquan.data.home.AppPanicprodTimeEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppPaymentEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppServiceEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShopCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppStartedAdEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppTemplatesEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedDistrictEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppUsedSortEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppVersionEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppYellowPageCategoryEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据
 */
public class HomeResultBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 7093065104516832482L;
	/**
	 * Every field below is assigned by parser from one key of the response, and is null after a
	 * parse whose text lacks that key or whose value cannot be bound.
	 */
	private AppPanicprodTimeEntity mPanicprodTime;
	private AppTemplatesEntity mTemplate;
	private AppNewsNew mNewsNew;
	/**
	 * Kept as raw text rather than parsed; parser stores null, not an empty string, when
	 * index_set_more is absent.
	 */
	private String index_set_more;
	private List<AppShortcutEntity> mShortcuts;// index_set
	private List<AppServiceEntity> mServiceList;// SERVICE
	private List<AppRecommendedShopEntity> mRecommendedShopLists;
	/**
	 * Shares its element type with mRecommendProductList; the two lists differ only in their
	 * source key, panicprodlist versus productlist.
	 */
	private List<AppRecommendProductEntity> mPanicProductList;
	private List<AppRecommendProductEntity> mRecommendProductList;
	private List<AppForumTopicEntity> mForumTopicList;
	private List<AppShopCategoryEntity> mShopCategoryList;
	/**
	 * Same element type as mShopCategoryList but read from lbs.menus instead of shop.menus.
	 */
	private List<AppShopCategoryEntity> mShopSqCategoryList;
	private List<AppNewsCategotyEntity> mNewsCategotyList;
	private List<AppYellowPageCategoryEntity> mYellowCategoryTypeList;
	private List<AppBottomMenuEntity> mBottomMenuList;
	private List<AppAdvEntity> mAdvList;
	private List<AppForumCategoryEntity> mForumCategory;
	private List<AppFindProductCategotyEntity> mFindProductCategotyList;
	private List<AppHouseEquipmentEntity> furniture;
	private List<AppUsedSortEntity> usedSortList;
	private List<AppUsedDistrictEntity> districtList;
	/**
	 * Filled through getPayConfig rather than getList, so an empty config array inside each entry
	 * is rewritten to an empty object before binding.
	 */
	private List<AppPaymentEntity> mPaymentList;
	private AppHotNews mHotNew;
	private AppVersionEntity mVersion;
	/**
	 * Besides being stored here, its jifen_name and money_name values are copied into the
	 * Constant.TypeLable labels by parser when StringUtils.isNullWithTrim rejects them.
	 */
	private AppAboutEntity mAbout;
	private AppStartedAdEntity mStartAd;
	
	

	public String getIndex_set_more() {
		return index_set_more;
	}

	public void setIndex_set_more(String index_set_more) {
		this.index_set_more = index_set_more;
	}

	public AppNewsNew getmNewsNew() {
		return mNewsNew;
	}

	public void setmNewsNew(AppNewsNew mNewsNew) {
		this.mNewsNew = mNewsNew;
	}

	public AppHotNews getmHotNew() {
		return mHotNew;
	}

	public void setmHotNew(AppHotNews mHotNew) {
		this.mHotNew = mHotNew;
	}

	public List<AppBottomMenuEntity> getmBottomMenuList() {
		// Returns the stored list itself, not a copy, so edits by the caller change this bean;
		// every list getter in this class does the same.
		return mBottomMenuList;
	}

	public void setmBottomMenuList(List<AppBottomMenuEntity> mBottomMenuList) {
		this.mBottomMenuList = mBottomMenuList;
	}

	public AppPanicprodTimeEntity getmPanicprodTime() {
		return mPanicprodTime;
	}

	public void setmPanicprodTime(AppPanicprodTimeEntity mPanicprodTime) {
		this.mPanicprodTime = mPanicprodTime;
	}
	public AppAboutEntity getAbout() {
		return mAbout;
	}

	/**
	 * Only stores the entity; unlike parser it does not update Constant.TypeLable, so the labels
	 * keep whatever was last set.
	 */
	public void setAbout(AppAboutEntity mAbout) {
		this.mAbout = mAbout;
	}
	public AppVersionEntity getmVersion() {
		return mVersion;
	}

	public void setmVersion(AppVersionEntity mVersion) {
		this.mVersion = mVersion;
	}

	public AppTemplatesEntity getmTemplate() {
		return mTemplate;
	}

	public void setmTemplate(AppTemplatesEntity mTemplate) {
		this.mTemplate = mTemplate;
	}

	public List<AppShortcutEntity> getmShortcuts() {
		return mShortcuts;
	}

	public void setmShortcuts(List<AppShortcutEntity> mShortcuts) {
		this.mShortcuts = mShortcuts;
	}

	
	public List<AppRecommendedShopEntity> getmRecommendedShopLists() {
		return mRecommendedShopLists;
	}

	public void setmRecommendedShopLists(
			List<AppRecommendedShopEntity> mRecommendedShopLists) {
		this.mRecommendedShopLists = mRecommendedShopLists;
	}

	public List<AppRecommendProductEntity> getmRecommendProductList() {
		return mRecommendProductList;
	}

	public void setmRecommendProductList(
			List<AppRecommendProductEntity> mRecommendProductList) {
		this.mRecommendProductList = mRecommendProductList;
	}
	
	
	public List<AppRecommendProductEntity> getmPanicProductList() {
		return mPanicProductList;
	}

	public void setmPanicProductList(
			List<AppRecommendProductEntity> mPanicProductList) {
		this.mPanicProductList = mPanicProductList;
	}

	public List<AppAdvEntity> getmAdvList() {
		return mAdvList;
	}

	public void setmAdvList(List<AppAdvEntity> mAdvList) {
		this.mAdvList = mAdvList;
	}

	public List<AppShopCategoryEntity> getmShopCategoryList() {
		return mShopCategoryList;
	}
	public List<AppShopCategoryEntity> getmShopSqCategoryList() {
		return mShopSqCategoryList;
	}

	public void setmShopSqCategoryList(List<AppShopCategoryEntity> mShopSqCategoryList) {
		this.mShopSqCategoryList = mShopSqCategoryList;
	}
	

	public void setmShopCategoryList(
			List<AppShopCategoryEntity> mShopCategoryList) {
		this.mShopCategoryList = mShopCategoryList;
	}

	public List<AppNewsCategotyEntity> getmNewsCategotyList() {
		return mNewsCategotyList;
	}

	public void setmNewsCategotyList(
			List<AppNewsCategotyEntity> mNewsCategotyList) {
		this.mNewsCategotyList = mNewsCategotyList;
	}

	public List<AppYellowPageCategoryEntity> getmYellowCategoryTypeList() {
		return mYellowCategoryTypeList;
	}

	public void setmYellowCategoryTypeList(
			List<AppYellowPageCategoryEntity> mYellowCategoryTypeList) {
		this.mYellowCategoryTypeList = mYellowCategoryTypeList;
	}

	public List<AppForumCategoryEntity> getmForumCategory() {
		return mForumCategory;
	}

	public void setmForumCategory(List<AppForumCategoryEntity> mForumCategory) {
		this.mForumCategory = mForumCategory;
	}

	public List<AppFindProductCategotyEntity> getmFindProductCategotyList() {
		return mFindProductCategotyList;
	}

	public void setmFindProductCategotyList(
			List<AppFindProductCategotyEntity> mFindProductCategotyList) {
		this.mFindProductCategotyList = mFindProductCategotyList;
	}

	public List<AppForumTopicEntity> getmForumTopicList() {
		return mForumTopicList;
	}

	public void setmForumTopicList(List<AppForumTopicEntity> mForumTopicList) {
		this.mForumTopicList = mForumTopicList;
	}

	public List<AppServiceEntity> getmServiceList() {
		return mServiceList;
	}

	public void setmServiceList(List<AppServiceEntity> mServiceList) {
		this.mServiceList = mServiceList;
	}

	public List<AppHouseEquipmentEntity> getFurniture() {
		return furniture;
	}

	public void setFurniture(List<AppHouseEquipmentEntity> furniture) {
		this.furniture = furniture;
	}

	public List<AppUsedSortEntity> getUsedSortList() {
		return usedSortList;
	}

	public void setUsedSortList(List<AppUsedSortEntity> usedSortList) {
		this.usedSortList = usedSortList;
	}

	public List<AppUsedDistrictEntity> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<AppUsedDistrictEntity> districtList) {
		this.districtList = districtList;
	}
	/**
	 * 支付配置
	 * @return
	 */
	public List<AppPaymentEntity> getmPaymentList() {
		return mPaymentList;
	}

	public void setmPaymentList(List<AppPaymentEntity> mPaymentList) {
		this.mPaymentList = mPaymentList;
	}
	/**
	 * 开启封面配置
	 * @return
	 */
	public AppStartedAdEntity getmStartAd() {
		return mStartAd;
	}

	public void setmStartAd(AppStartedAdEntity mStartAd) {
		this.mStartAd = mStartAd;
	}

	/**
	 * Parses t.toString() as a JSON object and returns this same instance, filled in. It returns
	 * null if the text is not a JSON object.
	 */
	@Override
	public <T> T parser(T t) {
		// parser fills and returns this instance, so calling it again on the same bean overwrites
		// every field, putting null where the new text lacks a section.
		HomeResultBean bean = this;
		JSONObject result;
		try {
			// t is used only through toString, so a String or a JSONObject both work; a null t
			// throws NullPointerException, which the JSONException catch does not handle.
			result = new JSONObject(t.toString());
			/////支付配置
			mPaymentList = (List<AppPaymentEntity>) getPayConfig(result,new TypeToken<List<AppPaymentEntity>>() {}.getType(), "payment", null);
			// Each getBean call is independent: a missing or non-object key logs a stack trace and
			// yields null without stopping the calls after it.
			mTemplate = (AppTemplatesEntity) getBean(result, AppTemplatesEntity.class, "index_template");
			////// 开启封面配置
			mStartAd = (AppStartedAdEntity) getBean(result, AppStartedAdEntity.class, "startad");
			mPanicprodTime = (AppPanicprodTimeEntity) getBean(result, AppPanicprodTimeEntity.class, "panicprodtime");
			// 关于我们传递过来的积分和金币标签名
			mAbout = (AppAboutEntity) getBean(result, AppAboutEntity.class, "aboutus");
			// mAbout is null when aboutus is absent or fails to bind, and this guard then skips
			// the label update entirely.
			if(mAbout != null){
				// A name that StringUtils.isNullWithTrim accepts is skipped, leaving the previous
				// label in place instead of clearing it.
				if(!StringUtils.isNullWithTrim(mAbout.getJifen_name())){
					Constant.TypeLable.TYPE_LABLE_JIFEN = mAbout.getJifen_name();
				}
				if(!StringUtils.isNullWithTrim(mAbout.getMoney_name())){
					Constant.TypeLable.TYPE_LABLE_GOLD = mAbout.getMoney_name();
				}
			}
			////// 版本信息
			mVersion = (AppVersionEntity) getBean(result, AppVersionEntity.class, "version");
			/////最新
			mNewsNew = (AppNewsNew) getBean(result, AppNewsNew.class, "new_news");
			//热点
			mHotNew = (AppHotNews) getBean(result, AppHotNews.class, "hot_news");
			// 首页更多
			index_set_more = result.optString("index_set_more", null);
			// 底部
			mBottomMenuList = (List<AppBottomMenuEntity>) getList(result,new TypeToken<List<AppBottomMenuEntity>>() {}.getType(), "bottom", null);
			// 首页快捷菜单
			mShortcuts = (List<AppShortcutEntity>) getList(result,new TypeToken<List<AppShortcutEntity>>() {}.getType(), "index_set", null);

			// 便民服务
			mServiceList = (List<AppServiceEntity>) getList(result,new TypeToken<List<AppServiceEntity>>() {}.getType(), "service", null);
			
			// 广告
			OLog.d("TAG", result.optString("ad"));
			// The log line above reads "ad" with optString, which gives an empty string when the
			// key is absent. This getList call then just returns
			// null.
			mAdvList = (List<AppAdvEntity>) getList(result,new TypeToken<List<AppAdvEntity>>() {}.getType(), "ad", null);
			// 推荐好店
			mRecommendedShopLists = (List<AppRecommendedShopEntity>) getList(result,new TypeToken<List<AppRecommendedShopEntity>>() {}.getType(), "shoplist", null);
			// 推荐商品
			mRecommendProductList = (List<AppRecommendProductEntity>) getList(result,new TypeToken<List<AppRecommendProductEntity>>() {}.getType(), "productlist", null);
			// 论坛
			mForumTopicList = (List<AppForumTopicEntity>) getList(result,new TypeToken<List<AppForumTopicEntity>>() {}.getType(), "forumlist", null);
			// 抢购
			mPanicProductList = (List<AppRecommendProductEntity>) getList(result,new TypeToken<List<AppRecommendProductEntity>>() {}.getType(), "panicprodlist", null);
			// 商店分类=====
			mShopCategoryList = (List<AppShopCategoryEntity>) getList(result,new TypeToken<List<AppShopCategoryEntity>>() {}.getType(), "shop", "menus");
			// 商店分类===附近商家
			mShopSqCategoryList = (List<AppShopCategoryEntity>) getList(result,new TypeToken<List<AppShopCategoryEntity>>() {}.getType(), "lbs", "menus");
			// 新闻分类
			mNewsCategotyList = (List<AppNewsCategotyEntity>) getList(result,new TypeToken<List<AppNewsCategotyEntity>>() {}.getType(), "news", "menus");
			// 黄页分类
			mYellowCategoryTypeList = (List<AppYellowPageCategoryEntity>) getList(result,new TypeToken<List<AppYellowPageCategoryEntity>>() {}.getType(), "yellow", "menus");
			// 论坛分类
			mForumCategory = (List<AppForumCategoryEntity>) getList(result,new TypeToken<List<AppForumCategoryEntity>>() {}.getType(), "forum", "menus");
			// 找商品分类=========
			mFindProductCategotyList = (List<AppFindProductCategotyEntity>) getList(result,new TypeToken<List<AppFindProductCategotyEntity>>() {}.getType(), "product", "menus");
			// 家具
			furniture = (List<AppHouseEquipmentEntity>) getList(result, new TypeToken<List<AppHouseEquipmentEntity>>() {}.getType(), "furniture", "menus");
			// 二手分类
			usedSortList = (List<AppUsedSortEntity>) getList(result,new TypeToken<List<AppUsedSortEntity>>() {}.getType(), "used", "menus");
			// 区域
			districtList = (List<AppUsedDistrictEntity>) getList(result,new TypeToken<List<AppUsedDistrictEntity>>() {}.getType(), "district", null);
		} catch (JSONException e) {
			e.printStackTrace();
			// Only a text that is not a JSON object lands here, before any field is set.
			bean = null;
		}
		// The cast is unchecked: the caller receives this bean or null typed as its own T, and a
		// mismatched T fails only where the caller uses the result.
		return (T) bean;
	}
	
	/**
	 * 数据模型的json
	 * 
	 * @param rootName
	 *            根节点的名称
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private Object getBean(JSONObject obj, Class clazz, String rootName) {
		// Every failure, from a missing rootName to a value Gson cannot bind to clazz, is caught
		// and logged here, and the method falls through to return null.
		try {
			Gson gson = new Gson();

			JSONObject item = obj.getJSONObject(rootName);
			if (item != null) {
				// Re-serialising the sub-object lets Gson map its keys onto clazz's field names,
				// e.g. for {"version":{...}} only the inner object is bound.
				return gson.fromJson(item.toString(), clazz);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 列表的json
	 * 
	 * @param rootName
	 *            根节点的名称
	 * @return
	 */
	private Object getList(JSONObject json, Type clazz, String rootName,
			String nodeName) { 

		try {

			Gson gson = new Gson();
			JSONArray item = null;

			// With nodeName "menus", as the category calls in parser pass, the array sits one
			// level down, e.g. {"shop":{"menus":[...]}}; otherwise rootName itself must hold the
			// array, e.g. {"bottom":[...]}. A wrong shape throws and ends in null.
			if (com.ralnevio.wuhuashenghuoquan.utils.StringUtils.isEmpty(nodeName)) {
				item = json.getJSONArray(rootName);
			} else {
				item = json.getJSONObject(rootName).getJSONArray(nodeName);
			}

			if (item != null) {
				// JSONArray.toString writes compact JSON, so an empty mapping array appears
				// exactly as "mapping":[] and this replace turns it into an empty object, e.g.
				// [{"mapping":[]}] becomes [{"mapping":{}}]; a non-empty mapping array is left
				// unchanged.
				String str = item.toString().replace("\"mapping\":[]",
						"\"mapping\":{}");
				// Re-parsing the rewritten text checks it is still a valid array; if not, the
				// JSONException is caught below and null returned.
				JSONArray itemNew = new JSONArray(str);

				// clazz is the TypeToken type from parser, so Gson builds a List of the right
				// element type rather than a list of maps.
				return gson.fromJson(itemNew.toString(), clazz);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * 支付配置的解析
	 * @param json
	 * @param clazz
	 * @param rootName
	 * @param nodeName
	 * @return
	 */
	private Object getPayConfig(JSONObject json, Type clazz, String rootName,
			String nodeName) { 

		// Follows the same steps as getList; only the key rewritten from an empty array to an
		// empty object differs, config instead of mapping. parser calls it once, with nodeName
		// null, for payment.
		try {

			Gson gson = new Gson();
			JSONArray item = null;

			if (com.ralnevio.wuhuashenghuoquan.utils.StringUtils.isEmpty(nodeName)) {
				item = json.getJSONArray(rootName);
			} else {
				item = json.getJSONObject(rootName).getJSONArray(nodeName);
			}

			if (item != null) {
				String str = item.toString().replace("\"config\":[]",
						"\"config\":{}");
				JSONArray itemNew = new JSONArray(str);

				return gson.fromJson(itemNew.toString(), clazz);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
