package com.ralnevio.wuhuashenghuoquan.core.bitmap;

/**
 * 图片加载配置
 */
public class BitmapConfig {

	/** 磁盘缓存目录，相对应用缓存目录 */
	public static String CACHEPATH = "ImageCache";

	/** 内存缓存，最多占可用内存的八分之一 */
	public static BitmapMemoryCache mMemoryCache = new BitmapMemoryCache(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
}
