/*
 * Serializable base for instant-messaging requests that fills in the sender's identity when it is
 * created. The constructor reads the stored login user and takes its id as uid, or "0" when none
 * is stored, then takes the device IMEI as uuid and the fixed industry id. The setters can
 * override any of these afterwards, and msgReqType stays 0 until it is set.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;

import java.io.Serializable;

public class BaseMsgReq implements Serializable {
    private String uid;
    private String uuid;
    private int industryId;
    private int msgReqType;

    public BaseMsgReq() {
        // Reads the user saved under "APP_USER_KEY" through the application's user preference
        // helper, so the uid reflects whoever is logged in at the moment the request is built.
        LoginBean user = (LoginBean) BaseApplication.getApp().getUserPreferenceHelper(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        if (user != null) {
            this.uid = user.id;
        } else {
            // A request built with no stored user carries uid "0".
            this.uid = "0";
        }
        this.uuid = BaseApplication.getApp().getImei();
        this.industryId = Constant.INDUSTRY_ID;
    }

    public String  getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIndustryId() {
        return this.industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public int getMsgReqType() {
        return msgReqType;
    }

    public void setMsgReqType(int msgReqType) {
        this.msgReqType = msgReqType;
    }

}
