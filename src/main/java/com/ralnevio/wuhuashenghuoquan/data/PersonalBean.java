package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 个人资料：memberprofilequery、memberprofilechange 返回的 msg
 */
public class PersonalBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String headimage;   // 头像地址
	public String nickname;    // 昵称
	public String isign;       // 个性签名
	public int sex;            // 0 保密, 1 男, 2 女
	public String birthday;    // yyyy-MM-dd
	public String province_id; // 省代码
	public String city_id;     // 市代码
	public String province;    // 省
	public String city;        // 市

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		return (T) new Gson().fromJson(t.toString(), PersonalBean.class);
	}
}
