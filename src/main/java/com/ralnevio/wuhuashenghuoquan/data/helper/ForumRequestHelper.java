/*
 * Builds the forum requests: recommended and filtered thread lists, circle detail, creating and
 * publishing posts, the user's own threads and favourites, deletions, moderator applications and
 * admin thread actions. Each method packs a Param under a server operation name. Most then send it
 * through the calling BaseActivity or BaseFragment. The Context overloads call HttpHelper.send
 * directly with a Handler after a network check. Post title and body are Base64-encoded, and
 * images become a JSON array of full URLs.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumBean;
import com.ralnevio.wuhuashenghuoquan.data.forum.ForumDetailEntity;
import com.ralnevio.wuhuashenghuoquan.data.forum.PublishImgItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛首页、列表、详情请求封装类
 */
public class ForumRequestHelper {

	/**
	 * 获取推荐论坛
	 * @param fragment
	 */
	public static void getRecommendForum(BaseFragment fragment) {
		// The request carries only the operation name and no other keys.
		Param param = new Param("hotbbsforumlist");
		fragment.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_HOTBBS_LIST, false, param.getParams(),ForumBean.class,true);
	}
	
	/**
	 * 获取论坛默认列表
	 * @param type_id
	 * @param order_type
	 * @param page
	 */
	public static void getForumList(BaseFragment fragment, int type_id, int order_type, int page, int isadmin) {
		Param param = new Param("bbsforumlist");
		param.add("type_id",type_id);
		param.add("order_type",order_type);
		param.add("page",page);
		param.add("isadmin",isadmin);
		fragment.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_LIST, false, param.getParams(),ForumBean.class,true);
	}
	
	/**
	 * 获取论坛圈子详情
	 * @param baseActivity
	 * @param id
	 */
	public static void getForumDetail(BaseActivity baseActivity, String id) {
		Param param = new Param("bbsforumdetail");
		param.add("id", id);
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_DETAIL, false, param.getParams(),ForumDetailEntity.class,true);
	}
	
	/**
	 * 发布论坛帖子
	 */
	public static void bbsFourmCreate(BaseActivity baseActivity, int type_id, String userid, String title, String content, String address, String latitude, String longitude,List<PublishImgItem> images) {
		// This is the only Param here built with a second false argument.
		Param param = new Param("bbsforumcreate",false);
		param.add("type_id",type_id);
		param.add("userid",userid);
		// Title and content are Base64-encoded with Base64.DEFAULT unless
		// StringUtils.isNullWithTrim flags them, in which case they are sent unchanged.
		param.add("title",StringUtils.isNullWithTrim(title)?title:Base64.encodeToString(title.getBytes(), Base64.DEFAULT));
		param.add("content",StringUtils.isNullWithTrim(content)?content:Base64.encodeToString(content.getBytes(), Base64.DEFAULT));
		param.add("address",address);
		param.add("latitude",latitude);
		param.add("longitude",longitude);
	      // Both null and empty image lists leave the images key out entirely.
	      if(images != null&&!images.isEmpty())
	      {
	    	  JSONArray array = new JSONArray();
	    	  // The index advances only when both puts succeed, so a failed image does not leave a
	    	  // gap. For example, if the first of two fails, the second lands at index 0.
	    	  int i=0;
	    	  for(PublishImgItem img:images)
	    	  {
	    		  JSONObject obj = new JSONObject();
	    		 try {
					obj.put("url", AppConfig.APP_IMG_SERVER+img.getUrl());
					obj.put("thumb_url", AppConfig.APP_IMG_SERVER+img.getThumb_url());
					array.put(i, obj);
					i++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	  }
	    	 // Logs the assembled image array at debug level under the tag "tt" before it is
	    	 // attached.
	    	 Log.d("tt", array.toString());
	    	  param.add("images", array);
	      }
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_CREATE, false, param.getParams());
	}
	
	/**
	 * Unlike most forum calls, the forum and user ids here are ints. They are sent through the
	 * shorter sendRemoteProto overload that takes no result class.
	 */
	public static void bbsForumPublish(BaseActivity baseActivity, int bbsforumid, int userid){
		Param param = new Param("bbsforumpublish");
		param.add("bbsforumid",bbsforumid);
		param.add("userid",userid);
        baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_PUBLISH,param.getParams());
	}
	
	//获取我的贴子列表
	public static void myForumList(BaseActivity ctx,String userid,String id,int type) {
		Param params=new Param("mythreadlist");
		params.add("userid", userid);
		params.add("id",id);
		params.add("type",type);
		ctx.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_MY_LIST,false,params.getParams(),ForumBean.class,true);
	}
	
	//获取我的收藏的帖子列表
	public static void myCollectionForumList(BaseActivity ctx,String userid,int page,int type) {
		Param params = new Param("collectionlist");
		// Favourites use the camel-case key userId, matching the collection request in
		// CommonRequestHelper. Thread requests use userid instead.
		params.add("userId", userid);
		params.add("page", page);		
		params.add("type", type);
		ctx.sendRemoteProto(Constant.ResponseConstant.APP_COLLECT_LIST,false,params.getParams(),ForumBean.class,true);
	}
	
	//删除收藏
	public static void deteteMyColForum(BaseActivity baseActivity,String subjectid,String userid,int type){
		Param params = new Param("deletecollection");
		params.add("subjectid", subjectid);
		params.add("userId", userid);
		params.add("type",type);
		// Deleting a favourite reuses the subjectid and type keys used when adding one, plus
		// userId.
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_COLLECT_DELETE,params.getParams());
	}
	
	//删除贴子
	public static void deleteMyForum(BaseActivity context,String userid,String id,int type){
		Param params = new Param("deletethread");
		params.add("userid", userid);
		params.add("id", id);		
		params.add("type", type);
		context.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_MY_DELETE,params.getParams());
	}
	//申请管理员
	public static void applyForumAdmin(BaseActivity baseActivity,String typeid,String userid,String realname,String telephone,String message){
		// Real name, telephone and message are sent as plain text, with no Base64 step unlike post
		// content.
		Param params = new Param("moderatorrequest");
		params.add("type_id", typeid);
		params.add("userid", userid);		
		params.add("realname", realname);
		params.add("telephone", telephone);
		params.add("message", message);
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_APPLY_ADMIN,params.getParams());
	}
	
	//申请管理员查询
	public static void applyForumAdminQuery(BaseFragment fragment,String userid){
		Param params = new Param("moderatorquery");
		params.add("userid", userid);		
		fragment.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_APPLY_ADMIN_QUERY,params.getParams());
	}
	
	/**
	 * @param context
	 * @param forumid
	 * @param userid
	 * @param type （type=1 管理人,2 店铺管理人,3 平台管理人）
	 */
	public static void forumAdminDelete(Context context,String forumid,String userid,int type,Handler mHandler){
		// The thread id is passed under the key "id", not "forumid".
		Param params = new Param("admindeletethread");
		params.add("userid", userid);
		params.add("id", forumid);		
		params.add("type", type);
		// The network check runs first, but its result is not inspected before the request is
		// handed to HttpHelper.send with the caller's Handler.
		NetUtil.checkNetWork(context);
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, params.getParams(), null, false, Constant.ResponseConstant.APP_FORUM_ADMIN_DELETE, mHandler);
	}
/**
 * 
 * @param baseActivity
 * @param forumid
 * @param userid
 * @param type （type=1 管理人,2 店铺管理人,3 平台管理人）
 */
	public static void forumAdminDelete(BaseActivity baseActivity,String forumid,String userid,int type){
		// This overload builds the same admindeletethread request as the Context version but sends
		// it through the activity instead of a Handler.
		Param params = new Param("admindeletethread");
		params.add("userid", userid);
		params.add("id", forumid);		
		params.add("type", type);
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_FORUM_ADMIN_DELETE,params.getParams());
	}
	
	/**
	 * 
	 * @param context
	 * @param forumid
	 * @param userid
	 * @param cfg_type （management 1：置顶,2：加精,3:锁定,4：帖子类型为独家爆料 ,
		                business:5：帖子类型为商家发言 6：置顶）
		@param cfg_flag 更改状态 （0 取消，1 设置）
	 * @param mHandler
	 * 
	 */
	public static void forumAdminConfig(Context context,String forumid,String userid,int cfg_type,int cfg_flag,Handler mHandler){
		// cfg_type picks the admin action and cfg_flag sets or clears it. For example, cfg_type 2
		// with cfg_flag 0 removes the highlight.
		Param params = new Param("admincfgthread");
		params.add("userid", userid);
		params.add("id", forumid);		
		params.add("cfg_type", cfg_type);
		params.add("cfg_flag", cfg_flag);
		// The network check and the HttpHelper.send call follow the same pattern as the Context
		// delete overload, with the same Handler-based delivery.
		NetUtil.checkNetWork(context);
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, params.getParams(), null, false, Constant.ResponseConstant.APP_FORUM_ADMIN_CONFIG, mHandler);
	}
	
}
