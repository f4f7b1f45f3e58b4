/*
 * Converts JSON text into objects using one shared Gson instance. The target can be given as a
 * class, or as a full generic Type such as a parameterized list.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * JSON 转对象
 */
public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T toBean(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> T toBean(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
