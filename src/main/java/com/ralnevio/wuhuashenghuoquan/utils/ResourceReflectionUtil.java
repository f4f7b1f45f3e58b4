/*
 * Looks up resource ids by name at run time through Resources.getIdentifier, as a drawable or as a
 * view id. Only this app's own package is searched.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.content.Context;

/**
 * 按名称取资源 id（如布局里的 "Business_img_1"、数组里写的图片名）；没有这个名称时为 0
 */
public class ResourceReflectionUtil {

	/**
	 * 图片资源 id
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 控件 id
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
