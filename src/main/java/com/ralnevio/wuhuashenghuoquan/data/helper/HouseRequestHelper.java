package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.util.Base64;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseListItemBean;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseVillageBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseRequestHelper {  
	
	/**
	 * 租房列表
	 * @param mActivity
	 * @param userId
	 * @param page
	 * @param max_rent 最高金额
	 * @param min_rent 最低金额
	 * @param room 房
	 * @param hall 厅
	 * @param identity 用户身份
	 */
	public static void getHouseList(BaseActivity mActivity, String userId, int page, String max_rent, String min_rent,
			String room, String hall,String identity) {
		// Every filter is added even when null or empty, and page stays an int; how Param handles
		// such values decides what the server receives.
		Param params = new Param("houselist");
		params.add("userid", userId);
		params.add("page", page);
		params.add("max_rent", max_rent);
		params.add("min_rent", min_rent);
		params.add("room", room);
		params.add("hall", hall);
		params.add("identity", identity);
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_HOUSE_LIST, false, params.getParams(), HouseListItemBean.class, true);
	}

	/**
	 * 租房详情
	 * @param mActivity
	 * @param id
	 * @param page
	 */
	public static void getHouseDetail(BaseActivity mActivity, String id, int page) {
		Param params = new Param("housedetail");
		params.add("id", id);
		params.add("page", page);
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_HOUSE_DETAIL, false, params.getParams(), HouseDetailBean.class, true);
	}

	/**
	 * 小区列表
	 * @param mActivity
	 * @param keyword
	 * @param page
	 */
	public static void getVillageList(BaseActivity mActivity, String keyword, int page) {
		Param params = new Param("villagelist");
		params.add("keyword", keyword);
		params.add("page", page);
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_VILLAGE_LIST, false, params.getParams(), HouseVillageBean.class, true);
	}

	/**
	 * 租房信息发布
	 * @param userId			用户Id
	 * @param title				标题
	 * @param images			房源图片
	 * @param village_id		小区Id
	 * @param rent				租金
	 * @param room				房
	 * @param hall				厅
	 * @param bathroom			卫
	 * @param description		房源描述
	 * @param rental_mode_bet	租金押付方式
	 * @param rental_mode_pay	租金支付方式
	 * @param orientation		朝向
	 * @param renovation_type	装修类型
	 * @param housing_type		房型
	 * @param housing_area		面积
	 * @param the_floor			楼层
	 * @param highest_floor		总楼层
	 * @param equipmentIds		配套设施
	 * @param type				房源类型
	 * @param link_man			联系人
	 * @param mobile			联系方式
	 * @param identity			用户身份
	 * @param rental_type 		租赁方式
	 */
	public static void houseCreate(BaseActivity mActivity,String userId,String title,List<PublishImgItem> images,
							String village_id,String rent,String room,String hall,String bathroom,String description
							,String rental_mode_bet ,String rental_mode_pay,String orientation,String renovation_type,
							String housing_type,String housing_area,String the_floor,String highest_floor,List<String> equipmentIds
							,String type,String link_man,String mobile,String identity,String rental_type) {
		// Text fields for which StringUtils.isNullWithTrim holds go out unchanged. Others are
		// Base64-encoded from the platform default charset, and Base64.DEFAULT wraps long output
		// and ends it with a newline, so the receiving side must accept that form.
		Param params = new Param("housecreate");
		params.add("userid", userId);
		params.add("title", StringUtils.isNullWithTrim(title)?title:Base64.encodeToString(title.getBytes(), Base64.DEFAULT));
		params.add("village_id", village_id);
		params.add("rent", rent);
		params.add("room", room);
		params.add("hall", hall);
		params.add("bathroom", bathroom);
		params.add("description", StringUtils.isNullWithTrim(description)?description:Base64.encodeToString(description.getBytes(), Base64.DEFAULT));
		params.add("rental_mode_bet", rental_mode_bet);
		params.add("rental_mode_pay", rental_mode_pay);
		params.add("orientation", orientation);
		params.add("renovation_type", renovation_type);
		params.add("housing_type", housing_type);
		params.add("housing_area", housing_area);
		params.add("the_floor", the_floor);
		params.add("highest_floor", highest_floor);
		params.add("type", type);
		params.add("link_man", StringUtils.isNullWithTrim(link_man)?link_man:Base64.encodeToString(link_man.getBytes(), Base64.DEFAULT));
		params.add("mobile", mobile);
		params.add("identity", identity);
		params.add("rental_type", rental_type);
		
		// The images key is sent only for a non-empty list. Each entry becomes {url, thumb_url},
		// both prefixed with AppConfig.APP_IMG_SERVER, so a relative path p is sent as
		// APP_IMG_SERVER + p. A null path becomes the text "null".
		if(images != null && !images.isEmpty()){
			JSONArray itemArr = new JSONArray();
			int i = 0;
			for(PublishImgItem imageItem:images){
				JSONObject itemJson = new JSONObject();
				try {
					itemJson.put("url", AppConfig.APP_IMG_SERVER + imageItem.getUrl());
					itemJson.put("thumb_url", AppConfig.APP_IMG_SERVER + imageItem.getThumb_url());
					itemArr.put(i++, itemJson);
				} catch (JSONException e) {
					// An entry that fails is logged and skipped, and the remaining images are
					// still sent.
					e.printStackTrace();
				}
			}
			Log.d("images", itemArr.toString());
			params.add("images", itemArr);
		}
		
		// Equipment ids keep their list order. The key is left out when the list is null or empty.
		if(equipmentIds !=null && !equipmentIds.isEmpty()){
			JSONArray itemSelectArr = new JSONArray();
			for(int i = 0;i<equipmentIds.size();i++){
				try {
					itemSelectArr.put(i, equipmentIds.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			params.add("equipment", itemSelectArr);
		}
		
		// No result bean class is passed here, unlike the list and detail requests.
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_HOUSE_CREATE,params.getParams());
	}

	/**
	 * 租房删除
	 * @param userId 用户Id
	 * @param id 租房Id
	 */
	public static void houseDelete(BaseActivity mActivity,String userId,String id) {
		Param params = new Param("housedelete");
		params.add("userId", userId);
		params.add("id", id);
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_HOUSE_DELETE, params.getParams());
	}
}
