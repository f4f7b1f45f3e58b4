/*
 * Per-request settings held in public mutable fields: cache lifetime, whether stale cache may be
 * used offline, a timeout, and SOAP or plain HTTP mode, which defaults to SOAP.
 */
package com.ralnevio.wuhuashenghuoquan.core.http;

/**
 * 网络请求配置
 */
public class HttpConfig {

	/** 请求方式：SOAP 接口或普通 HTTP 表单 */
	public enum RequestMode {
		SOAP, HTTP
	}

	/** 缓存目录，相对外部存储（不可用时相对应用缓存目录） */
	public static String CACHEPATH = "HttpCache";

	/** 缓存有效时间（秒） */
	public int cacheTime = 300;

	/** 网络不通时是否使用过期的缓存 */
	public boolean useDelayCache = false;

	public int timeOut = 15000;

	public RequestMode requestMode = RequestMode.SOAP;

	public HttpConfig() {
	}

	public HttpConfig(RequestMode requestMode) {
		this.requestMode = requestMode;
	}
}
