/*
 * Sends version checks, feedback, bad-content reports and notification list requests through the
 * calling screen's sendRemoteProto. The feedback, report and notification calls show a progress
 * dialog before sending. Feedback is stamped with the device's local time text from creatTime.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.util.Base64;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.NotificationBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppVersionEntity;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 系统相关服务器请求集合
 */
public class SystemRemoteRequestHelper {

	public static void checkVersion(BaseActivity act,String mVersion) {
		Param param = new Param("checkversion");
		param.add("version", mVersion);
		// Both overloads send the same fields and pass false as the last argument, where the other
		// bean-mapped requests in these helpers pass true.
		act.sendRemoteProto(Constant.ResponseConstant.APP_VERSION_CHECK,false, param.getParams(),AppVersionEntity.class,false);
	}
	
	public static void checkVersion(BaseFragment act,String mVersion) {
	  Param param = new Param("checkversion");
	  param.add("version", mVersion);
	  act.sendRemoteProto(Constant.ResponseConstant.APP_VERSION_CHECK,false, param.getParams(),AppVersionEntity.class,false);
	}
	
	public static void submitFeedBack(BaseActivity act,String context,String  userId) {
		act.showProgressDialog();
		Param param = new Param("feedback");
		param.add("message", context);
		// created is the device's current local time as text, not a value supplied by the server.
		param.add("created", creatTime());
		param.add("member_id", userId);
		act.sendRemoteProto(Constant.ResponseConstant.APP_FEEDBACK_ADD, false, param.getParams());
	}
	
	public static void submitReport(BaseActivity act,int report_type,String more_info,String mobile,int bad_type,String report_id) {
		act.showProgressDialog();
		Param param = new Param("badreport");
		param.add("report_type", report_type);
		// Same rule as comment content: null or blank text is sent as is, and other text is
		// Base64-encoded with DEFAULT flags, trailing newline included.
		more_info=StringUtils.isNullWithTrim(more_info) ? more_info : Base64.encodeToString(more_info.getBytes(), Base64.DEFAULT);
		param.add("more_info", more_info);
		param.add("mobile", mobile);
		param.add("bad_type", bad_type);
		param.add("report_id", report_id);
		act.sendRemoteProto(Constant.ResponseConstant.APP_REPORT_ADD, false, param.getParams());
	}
	
	public static void getNotification(BaseActivity act,String userId,String app_type) {
		act.showProgressDialog();
		Param param = new Param("notificationlist");
		param.add("app_type", app_type);
		param.add("userid", userId);
		act.sendRemoteProto(Constant.ResponseConstant.APP_NOTIFICATION_LIST, false, param.getParams(),NotificationBean.class,true);
	}
	
	/**
	 * Formats the current moment in the default time zone and locale as year, month and day joined
	 * by hyphens, then a space-colon-space separator, then the 24-hour hour, minute and second
	 * joined by hyphens.
	 */
	private static String creatTime(){  
        long time = System.currentTimeMillis();  
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd : HH-mm-ss");
        // java.sql.Date is a java.util.Date subclass, so SimpleDateFormat formats its full
        // timestamp, clock part included.
        Date d = new Date(time);  
        return format.format(d);
    } 
}
