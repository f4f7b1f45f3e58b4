/*
 * A static HashMap shared across the process, with every access synchronized on the class. Values
 * are untyped, and the typed get overloads fall back to the default when the stored value has
 * another type.
 */
package com.ralnevio.wuhuashenghuoquan.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的键值缓存（键见 Constant 的 CAHCE_*），进程结束即清空
 */
public class MemoryCache {

	private static final Map<String, Object> mCache = new HashMap<String, Object>();

	public static synchronized void put(String key, Object value) {
		mCache.put(key, value);
	}

	/**
	 * 没有该键时为 null
	 */
	public static synchronized Object get(String key) {
		return mCache.get(key);
	}

	/**
	 * 没有该键或不是布尔值时返回 defValue
	 */
	public static synchronized boolean get(String key, boolean defValue) {
		Object value = mCache.get(key);
		// For example, a key holding the String "true" yields defValue rather than true, because
		// only Boolean instances are unboxed.
		return value instanceof Boolean ? (Boolean) value : defValue;
	}

	/**
	 * 没有该键或不是字符串时返回 defValue
	 */
	public static synchronized String get(String key, String defValue) {
		Object value = mCache.get(key);
		return value instanceof String ? (String) value : defValue;
	}

	public static synchronized void remove(String key) {
		mCache.remove(key);
	}
}
