/*
 * Builds the request fields for the second-hand listing screens and hands them to the calling
 * BaseActivity to send. Each method starts a Param with a fixed string, adds named fields, and
 * passes param.getParams() to act.sendRemoteProto with a Constant.ResponseConstant code. The list
 * and detail requests also pass the bean class the reply is read into, while create and delete use
 * the shorter overload. The methods keep no state of their own, so they can be called in any
 * order.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.util.Base64;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedListItemBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedRequestHelper {
    /**
     * 二手列表
     *
     * @param act
     * @param userid
     * @param page
     * @param parentId
     * @param typeId
     * @param maxPrice
     * @param minPrice
     * @param districtId
     * @param identity
     */
    public static void getUsedList(BaseActivity act, String userid, int page, String parentId, String typeId, String maxPrice, String minPrice, String districtId,String identity) {
        Param param = new Param("usedlist");
        param.add("userid", userid);
        param.add("page", page);
        param.add("parent_id", parentId);
        param.add("type_id", typeId);
        param.add("max_price", maxPrice);
        param.add("min_price", minPrice);
        param.add("district_id", districtId);
        param.add("identity", identity);
        // The reply is tagged APP_USED_LIST and read into UsedListItemBean; page is added as an
        // int, unlike the yellow-page list, which turns its page into a string first.
        act.sendRemoteProto(Constant.ResponseConstant.APP_USED_LIST, false, param.getParams(), UsedListItemBean.class, true);

    }


    /**
     * 二手详情
     *
     * @param act
     * @param id
     * @param page
     */
    public static void getUsedDetail(BaseActivity act, String id, int page) {
        Param param = new Param("useddetail");
        param.add("id", id);
        param.add("page", page);
        act.sendRemoteProto(Constant.ResponseConstant.APP_USED_DETAIL, false, param.getParams(), UsedDetailBean.class, true);
    }

    /***
     *  二手发布
     * @param act
     * @param userid
     * @param title
     * @param images
     * @param districtId
     * @param price
     * @param prePrice
     * @param old
     * @param parentId
     * @param typeId
     * @param description
     * @param linkMan
     * @param mobile
     * @param identity
     */
    public static void UsedCreate(BaseActivity act, String userid, String title, List<PublishImgItem> images, String districtId,
                                  String price, String prePrice, String old, String parentId, String typeId,
                                  String description, String linkMan, String mobile, String identity) {

        Param param = new Param("usedcreate");
        param.add("userid", userid);
        // Text for which isNullWithTrim is true is sent as given; other text goes out as Base64 of
        // its default-charset bytes, and Base64.DEFAULT adds a trailing newline, so "abc" is sent
        // as "YWJj\n".
        if(!StringUtils.isNullWithTrim(title)){
            title = Base64.encodeToString(title.getBytes(), Base64.DEFAULT);
        }
        param.add("title", title);

        param.add("district_id", districtId);
        param.add("price", price);
        param.add("pre_price", prePrice);
        param.add("old", old);
        param.add("parent_id", parentId);
        param.add("type_id", typeId);
        // description and link_man follow the same rule as title, while mobile, prices and ids go
        // out as plain text.
        if(!StringUtils.isNullWithTrim(description)){
            description = Base64.encodeToString(description.getBytes(), Base64.DEFAULT);
        }
        param.add("description", description);
        if(!StringUtils.isNullWithTrim(linkMan)){
            linkMan = Base64.encodeToString(linkMan.getBytes(), Base64.DEFAULT);
        }
        param.add("link_man", linkMan);
        param.add("mobile", mobile);
        param.add("identity", identity);
        // With a null or empty list no images field is added at all. Each image becomes an object
        // whose url and thumb_url are APP_IMG_SERVER with the item's path appended, so a server
        // prefix S and a url "a.jpg" give S + "a.jpg".
        if (images != null && !images.isEmpty()) {
            JSONArray jArray = new JSONArray();
            int i = 0;
            for (PublishImgItem img : images) {
                JSONObject item = new JSONObject();
                try {
                    item.put("url", new StringBuilder(String.valueOf(AppConfig.APP_IMG_SERVER)).append(img.getUrl()).toString());
                    item.put("thumb_url", new StringBuilder(String.valueOf(AppConfig.APP_IMG_SERVER)).append(img.getThumb_url()).toString());
                    // i moves on only after both puts succeed, so an item whose JSONException is
                    // caught is left out and the array indices stay without a gap.
                    jArray.put(i, item);
                    i++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("images", jArray.toString());
            param.add("images", jArray);
        }
        // The create reply comes back under APP_USED_CREATE with no bean class given.
        act.sendRemoteProto(Constant.ResponseConstant.APP_USED_CREATE, param.getParams());
    }

    /**
     * 删除二手商品
     * @param act
     * @param userId
     * @param id
     */
    public static void UsedDelete(BaseActivity act, String userId, String id) {
        Param param = new Param("useddelete");
        param.add("userId", userId);
        param.add("id", id);
        act.sendRemoteProto(Constant.ResponseConstant.APP_USED_DELETE, param.getParams());
    }


}
