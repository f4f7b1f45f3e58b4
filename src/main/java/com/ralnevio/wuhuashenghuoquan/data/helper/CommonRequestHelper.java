/*
 * Builds shared requests used across screens: listing and posting comments, favouriting, reporting
 * a share and looking up payment accounts. Each method fills a Param with an operation name and
 * its keys, then sends it through the BaseActivity. The exception is share, which goes straight to
 * HttpHelper.send with the caller's Handler. No state is kept between calls, so they can be made
 * in any order.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.os.Handler;
import android.util.Base64;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;
import com.ralnevio.wuhuashenghuoquan.data.find.PayAccountBean;

public class CommonRequestHelper {

	public static void getCommentList(BaseActivity baseActivity,String subjectId,int type,int page){
		Param param=new Param("commentlist");
		param.add("subjectid", subjectId);
		param.add("type", type);
		param.add("page", page);
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_COMMENT_LIST,false,param.getParams(),CommentEntity.class,true);
	}

	public static void submitComment(BaseActivity baseActivity, String ownId, String subjectId, int type, String content, String lbsId) {
		Param param = new Param("submitcomments");
		param.add("member_id", ownId);
		param.add("subject_id", subjectId);
		param.add("type", type);
		// Text that StringUtils.isNullWithTrim flags is sent unchanged. Any other text is
		// Base64-encoded from its platform-default bytes with Base64.DEFAULT, which also inserts
		// line breaks into long output.
		param.add("message", StringUtils.isNullWithTrim(content)?content:Base64.encodeToString(content.getBytes(), Base64.DEFAULT));
		param.add("ip_address", "");
		baseActivity.sendRemoteProtoByNoCache(Constant.ResponseConstant.APP_COMMENT_COMMIT,param.getParams());
	}

	/**
	 * 所有列表详情的收藏
	 */
	public static void collection(BaseActivity baseActivity,int subjectId,int type,String userId){
		baseActivity.showProgressDialog(baseActivity.getString(R.string.progress_collect_add));
		Param param=new Param("collection");
		param.add("subjectid", subjectId);
		param.add("type", type);
		// This key is camel-case userId, while most requests in these helpers use userid. Keys are
		// sent exactly as written, so changing the spelling changes the request.
		param.add("userId", userId);
		baseActivity.sendRemoteProto(Constant.ResponseConstant.APP_COLLECT_ADD,false,param.getParams());
	}

	/**
	 * Bypasses the activity's send methods: the request goes through HttpHelper.send in SOAP mode
	 * and the supplied Handler is passed along, and no progress dialog is shown.
	 */
	public static void share(BaseActivity baseActivity,String userId,int shareType,String targetId,Handler mHandler){
		Param param=new Param("share");
		param.add("userid",userId);
		param.add("share_type",shareType);
		param.add("target_id",targetId);
		HttpHelper.send(null, baseActivity, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), null, false, Constant.ResponseConstant.APP_SHARE, mHandler);
	}
	
	/**
	 * 获取支付方式
	 */
	public static void getPayAccount(BaseActivity act,String companyId,String type) {
      Param param = new Param("getpayaccount");
      param.add("companyid", companyId);
      param.add("type", type);
      act.sendRemoteProto(Constant.ResponseConstant.COMM_GET_PAY_ACCOUNT_TYPE, false, param.getParams(), PayAccountBean.class, true);
	}
}
