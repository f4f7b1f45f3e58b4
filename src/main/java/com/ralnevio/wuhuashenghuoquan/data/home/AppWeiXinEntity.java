/*
 * Holds the fields of the weixin payment reply as public strings filled by Gson; toString joins
 * them into one line.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppWeiXinEntity implements Serializable {

	private static final long serialVersionUID = 8454403901391082125L;
	public String appid;
	public String partnerid;
	public String prepayid;
	@SerializedName("package")
	public String wpackage;
	public String noncestr;
	public String timestamp;
	public String sign;
	public String apikey;

	public String toString() {
		return "appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid + ", wpackage=" + wpackage + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", sign=" + sign
				+ ", apikey=" + apikey;
	}

}
