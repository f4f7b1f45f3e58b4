/*
 * Two string status codes, compared as text, marking request success and exception.
 */
package com.ralnevio.wuhuashenghuoquan.config;

public class ResponseCodeConfig {
	public final static String REQUEST_SUCCED_CODE = "500";

	public final static String REQUEST_EXCEPTION_CODE = "503";

}
