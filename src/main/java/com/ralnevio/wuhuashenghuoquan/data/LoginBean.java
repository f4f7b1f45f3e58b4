/*
 * Holds a user's profile, location codes, sign-in counts and moderator fields as public fields,
 * filled by the JSONObject constructor with one lookup per field under the key of the same name.
 * That constructor uses optString and optInt, so a missing key gives "" or 0 and no String field
 * it sets is null. parser always returns null, so instances come from that constructor or stay
 * empty from the default one.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import java.io.Serializable;

import org.json.JSONObject;

/** 用户信息 */
public class LoginBean extends BaseBean implements Serializable {
    public String id;
    public String username;
    public String nickname;
    public String headimage;
    public String birthday;
    public int sex;
    public String mobile;    // 手机号
    public String email;     // 邮箱
    public String weixin;    // 微信号
    public String qq;        // QQ号
    public String score;     // 积分
    public String province_id; // 省代码
    public String city_id;   // 市代码
    public String district_id;// 区县代码
    public String province;  // 省
    public String city;      // 市
    public String district;  // 区县
    public String isgin;     // 需要完善的信息

    public int sign_count;   // 最近7天签到情况
    public int signed;       // 今天是否签到了

    public int bbs_type_id;        // 能发帖的版块id
    public int moderator_type;     // 用户类型：1、版主；2、超级版主
    public int moderator_status;   // 状态：0、不是；1、是；2、管理中
    public String moderator_remark;  // 管理说明

    /**
     * Leaves every String field null and every int 0.
     */
    public LoginBean() {
        super();
    }

    /**
     * json must not be null; each field is read on its own, so keys the object has beyond these
     * are ignored.
     */
    public LoginBean(JSONObject json) {
        id = json.optString("id");
        username = json.optString("username");
        nickname = json.optString("nickname");
        headimage = json.optString("headimage");
        birthday = json.optString("birthday");
        // optInt gives 0 when sex is absent or not numeric, so 0 cannot be told apart from a
        // missing value.
        sex = json.optInt("sex");
        mobile = json.optString("mobile");
        email = json.optString("email");
        weixin = json.optString("weixin");
        qq = json.optString("qq");
        score = json.optString("score");
        province_id = json.optString("province_id");
        city_id = json.optString("city_id");
        district_id = json.optString("district_id");
        province = json.optString("province");
        city = json.optString("city");
        district = json.optString("district");
        isgin = json.optString("isgin");
        sign_count = json.optInt("sign_count");
        signed = json.optInt("signed");
        bbs_type_id = json.optInt("bbs_type_id");
        moderator_type = json.optInt("moderator_type");
        moderator_status = json.optInt("moderator_status");
        moderator_remark = json.optString("moderator_remark");
    }
  
	@Override
	public String toString() {
		return "LoginBean [id=" + id + ", username=" + username + ", nickname=" + nickname + ", headimage=" + headimage
				+ ", birthday=" + birthday + ", sex=" + sex + ", mobile=" + mobile + ", email=" + email + ", weixin="
				+ weixin + ", qq=" + qq + ", score=" + score + ", province_id=" + province_id + ", city_id=" + city_id
				+ ", district_id=" + district_id + ", province=" + province + ", city=" + city + ", district="
				+ district + ", isgin=" + isgin + ", sign_count=" + sign_count + ", signed=" + signed + ", bbs_type_id="
				+ bbs_type_id + ", moderator_type=" + moderator_type + ", moderator_status=" + moderator_status
				+ ", moderator_remark=" + moderator_remark + "]";
	}

	/**
	 * Returns null for any input and does not touch this bean.
	 */
	@Override
	public <T> T parser(T t) {
		return null;
	}
}
