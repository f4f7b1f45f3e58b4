/*
 * Version-check result with two read-only strings, built by parser from a JSON object.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 版本信息：version 为最新版本号（为空表示没有更新），downloadurl 为安装包地址。
 * checkversion 的回复也用它解析，所以是 BaseBean（domain.VersionItem 的同名字段，但那个类不是 BaseBean）
 */
public class AppVersionEntity extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String downloadurl;

	public String getVersion() {
		return version;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T response) {
		// The whole response text must be one JSON object. Gson ignores keys other than version
		// and downloadurl and leaves absent ones null.
		return (T) new Gson().fromJson(response.toString(), AppVersionEntity.class);
	}
}
