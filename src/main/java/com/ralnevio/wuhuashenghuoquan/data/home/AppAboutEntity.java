/*
 * Serializable model of the about page. Most fields are public and read directly, while the names
 * for points and coins are private and exposed only through getters.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 关于我们：平台信息、分享内容，以及积分与金币的名称
 */
public class AppAboutEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String logoImageUrl;
	public String phone;
	public String email;
	public String officialWebsite;
	public String description;
	public String share_content;
	public String share_url;
	private String jifen_name;
	private String money_name;

	public String getJifen_name() {
		return jifen_name;
	}

	public String getMoney_name() {
		return money_name;
	}
}
