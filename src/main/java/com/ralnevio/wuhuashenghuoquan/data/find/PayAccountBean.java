/*
 * Holds payment account settings parsed from JSON by parser and read through getters and setters.
 * The fields fall into an alipay_* group with account and partner_id, and an APPID, MCHID and KEY
 * group. Gson fills the private fields by their exact names, so the JSON keys must match them,
 * including case.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class PayAccountBean extends BaseBean implements Serializable {

	private String account;
	private String partner_id;

	private String alipay_key;
	private String alipay_public_key;
	private String business_private_key;//商家私钥
	private String business_pkcs8_private_key;//商家pkcs8私钥
	
	private String APPID;//微信支付
	private String MCHID;
	private String KEY;

	/**
	 * Only obj's toString text is parsed, into a fresh PayAccountBean; this instance's own fields
	 * are not changed. The cast to T means callers must ask for PayAccountBean.
	 */
	@Override
	public <T> T parser(T obj) {
		String result = obj.toString();
		PayAccountBean mPayAccountBean = (PayAccountBean) GsonUtil.toBean(result,
				new TypeToken<PayAccountBean>() {
				}.getType());
		return (T) mPayAccountBean;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getAlipay_key() {
		return alipay_key;
	}

	public void setAlipay_key(String alipay_key) {
		this.alipay_key = alipay_key;
	}

	public String getAlipay_public_key() {
		return alipay_public_key;
	}

	public void setAlipay_public_key(String alipay_public_key) {
		this.alipay_public_key = alipay_public_key;
	}

	public String getBusiness_private_key() {
		return business_private_key;
	}

	public void setBusiness_private_key(String business_private_key) {
		this.business_private_key = business_private_key;
	}

	public String getBusiness_pkcs8_private_key() {
		return business_pkcs8_private_key;
	}

	public void setBusiness_pkcs8_private_key(String business_pkcs8_private_key) {
		this.business_pkcs8_private_key = business_pkcs8_private_key;
	}

	public String getAPPID() {
		return APPID;
	}

	/**
	 * The parameter differs from the field only by case, so this assignment needs no this prefix.
	 */
	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	public String getMCHID() {
		return MCHID;
	}

	public void setMCHID(String mCHID) {
		MCHID = mCHID;
	}

	public String getKEY() {
		return KEY;
	}

	public void setKEY(String kEY) {
		KEY = kEY;
	}

	/**
	 * Prints every field, the key fields included, in declaration order.
	 */
	@Override
	public String toString() {
		return "account=" + account + ", partner_id=" + partner_id
				+ ", alipay_key=" + alipay_key + ", alipay_public_key="
				+ alipay_public_key + ", business_private_key="
				+ business_private_key + ", business_pkcs8_private_key="
				+ business_pkcs8_private_key + ", APPID=" + APPID + ", MCHID="
				+ MCHID + ", KEY=" + KEY;
	}

	
	

}
