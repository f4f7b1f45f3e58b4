/*
 * Sends the yellow-page requests (shop list, shop detail, call count, comment submission and
 * comment list) through the calling BaseActivity. Each method puts its fields into a Param and
 * calls act.sendRemoteProto with a response code, naming YellowPageBean, YellowPageDetailBean or
 * CommentEntity when the reply is read into a bean. Every method but setCallCount opens a progress
 * dialog from a string resource before sending.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.util.Base64;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageBean;
import com.ralnevio.wuhuashenghuoquan.data.YellowPageDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;

public class YellowPageRequestHelper {

    /**
     * 黄页列表
     *
     * @param act
     * @param ytype
     * @param pageNo
     * @param latitude
     * @param longitude
     */
    public static void getYellowList(BaseActivity act, String ytype, int pageNo, double latitude, double longitude) {
        act.showProgressDialog(act.getString(R.string.progress_yellowpage_list_loading));
        Param param = new Param("yellowlist");
        // A ytype that StringUtils.isEmpty reports as empty is replaced by "" before it is added.
        param.add("ytype", StringUtils.isEmpty(ytype) ? "" : ytype);
        // pageNo is turned into its decimal string, 3 to "3", while latitude and longitude are
        // added as doubles.
        param.add("page", new StringBuilder().append(pageNo).toString());
        param.add("latitude", latitude);
        param.add("longitude", longitude);
        act.sendRemoteProto(Constant.ResponseConstant.APP_YELLOW_CATEGORY_LIST, false, param.getParams(), YellowPageBean.class, true);
    }


    /**
     * 黄页详情
     *
     * @param act
     * @param shopId
     */
    public static void getShopDetail(BaseActivity act, String shopId) {
        act.showProgressDialog(act.getString(R.string.progress_yellowpage_detail_list_loading));
        Param param = new Param("yellowdetail");
        param.add("shopid", shopId);
        act.sendRemoteProto(Constant.ResponseConstant.APP_YELLOWPAGE_DETAIL, false, param.getParams(), YellowPageDetailBean.class, false);
    }

    /**
     * 给商家拨打电话
     *
     * @param act
     * @param userId
     * @param shopId
     */
    public static void setCallCount(BaseActivity act, String userId, String shopId) {
        Param param = new Param("submitcallcount");
        param.add("userid", userId);
        param.add("shopid", shopId);
        // No dialog and no reply bean here: only the APP_YELLOWPAGE_CALL_TOTAL code marks the
        // reply.
        act.sendRemoteProto(Constant.ResponseConstant.APP_YELLOWPAGE_CALL_TOTAL, false, param.getParams());
    }

    /**
     * 提交黄页评论
     *
     * @param act
     * @param memberId
     * @param subjectId
     * @param type
     * @param message
     */
    public static void submitToYellowDiscuss(BaseActivity act, String memberId, String subjectId, String type, String message) {
        act.showProgressDialog(act.getString(R.string.progress_yellowpage_detail_comment_sumbit));
        Param param = new Param("submitcomments");
        param.add("member_id", memberId);
        param.add("subject_id", subjectId);
        param.add("type", type);
        // As in the second-hand helper, non-blank message text goes out as Base64.DEFAULT of its
        // default-charset bytes, with a trailing newline; blank or null text is sent as given.
        if(!StringUtils.isNullWithTrim(message)){
            message = Base64.encodeToString(message.getBytes(), Base64.DEFAULT);
        }
        param.add("message", message);
        act.sendRemoteProto(Constant.ResponseConstant.APP_COMMENT_COMMIT, false, param.getParams());
    }

    /**
     * 黄页评论列表
     * @param act
     * @param subjectId
     * @param type
     * @param page
     */
    public static void getYellowPageCommentList(BaseActivity act, String subjectId, String type, String page){
        act.showProgressDialog(act.getString(R.string.progress_public_list));
        Param param = new Param("commentlist");
        param.add("subjectid", subjectId);
        param.add("type", type);
        // Here page is passed through as a String, and the list reply is read into CommentEntity
        // under APP_COMMENT_LIST.
        param.add("page", page);
        act.sendRemoteProto(Constant.ResponseConstant.APP_COMMENT_LIST, false, param.getParams(), CommentEntity.class, true);
    }
}
