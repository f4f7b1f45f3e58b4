/*
 * Sends the account requests (login, register, message codes, password reset and change) through
 * the calling BaseActivity. Each method fills a Param with the user's fields and calls
 * act.sendRemoteProto with its own response code; login and register also name LoginBean as the
 * reply type. Most open a progress dialog before sending; login does so only when showProgress is
 * true, and changPassword never does.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;

public class UserRemoteRequestHelper {

    /**
     * With showProgress false the request is sent with no dialog; the reply is read into LoginBean
     * under APP_LOGIN_INFO.
     */
    public static void login(BaseActivity act, String username, String userpass, boolean showProgress) {
        if (showProgress) {
            act.showProgressDialog();
        }

        Param param = new Param("memberlogin");
        param.add("username", username);
        param.add("userpass", userpass);
        act.sendRemoteProto(Constant.ResponseConstant.APP_LOGIN_INFO, false, param.getParams(), LoginBean.class, false);
    }

    public static void getValidateCode(BaseActivity act, String mobile, int codeType) {
        act.showProgressDialog(act.getString(R.string.progress_user_get_validate));

        Param param = new Param("requestmsgcode");
        param.add("mobile", mobile);
        // codeType goes out as its decimal string, so 2 becomes "2".
        param.add("code_type", new StringBuilder().append(codeType).toString());
        act.sendRemoteProto(Constant.ResponseConstant.APP_REQUEST_MSG_CODE, false, param.getParams());
    }

    public static void register(BaseActivity act, String username, String userpass, String validate_code) {
        act.showProgressDialog(act.getString(R.string.progress_user_register_ing));

        Param param = new Param("memberregister");
        param.add("username", username);
        param.add("userpass", userpass);
        param.add("validate_code", validate_code);
        // Register's reply is read into the same LoginBean as login, under its own
        // APP_REGISTER_INFO code.
        act.sendRemoteProto(Constant.ResponseConstant.APP_REGISTER_INFO, false, param.getParams(), LoginBean.class, false);
    }

    public static void vaildateCode(BaseActivity act, String mobile, String validate_code) {
        act.showProgressDialog(act.getString(R.string.progress_user_check_validate));

        Param param = new Param("validatemsgcode");
        param.add("mobile", mobile);
        param.add("validate_code", validate_code);
        act.sendRemoteProto(Constant.ResponseConstant.APP_VALIDATE_MSG_CODE, false, param.getParams());
    }

    /**
     * Reset is keyed by mobile alone with no old password, while changPassword below needs userid
     * and old_pass.
     */
    public static void resetPassword(BaseActivity act, String mobile, String new_pass) {
        act.showProgressDialog(act.getString(R.string.progress_user_reset_password));
        Param param = new Param("resetpassword");
        param.add("mobile", mobile);
        param.add("new_pass", new_pass);
        act.sendRemoteProto(Constant.ResponseConstant.APP_RESET_PASSWORD, false, param.getParams());
    }

    public static void changPassword(BaseActivity act, String userid, String old_pass, String new_pass) {
        Param param = new Param("changepassword");
        param.add("userid", userid);
        param.add("old_pass", old_pass);
        param.add("new_pass", new_pass);
        act.sendRemoteProto(Constant.ResponseConstant.APP_USER_PWD_CHANGE, false, param.getParams());
    }
}
