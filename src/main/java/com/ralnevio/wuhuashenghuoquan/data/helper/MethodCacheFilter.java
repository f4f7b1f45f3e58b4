/*
 * Keeps a process-wide set of request method names, and filter returns true only for names passed
 * to addFilter earlier. The map is static, so every instance shares it, and access goes through
 * synchronized methods.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

//记录需要过滤的请求方法
public class MethodCacheFilter {
	private static MethodCacheFilter mInstance;
	private static Map<String, String> filters = new HashMap<String, String>();
	String method;

	public synchronized static MethodCacheFilter getInCacheFilter() {
		if (mInstance == null) {
			mInstance = new MethodCacheFilter();
		}
		return mInstance;
	}

	public synchronized void addFilter(String method) {
		filters.put(method, "1");
	}

	public synchronized boolean filter(String method) {
		String value = filters.get(method);
		if (!StringUtils.isEmpty(value)) {
			return true;
		}
		return false;
	}

}
