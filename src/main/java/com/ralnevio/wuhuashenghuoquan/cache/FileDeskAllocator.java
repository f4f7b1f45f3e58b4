package com.ralnevio.wuhuashenghuoquan.cache;

import java.io.File;

import android.content.Context;

/**
 * 本地图片目录的分配
 */
public class FileDeskAllocator {

	/** 最近一次分配的头像/拍照目录，给不带 Context 的 ImageHelper 用 */
	static File mAvaterDir;

	/**
	 * 头像与拍照图片的目录：应用的外部缓存目录下的 avater，没有外部存储或 internal 为 true 时放在内部缓存目录下
	 */
	public static File allocateAvaterDir(Context context, boolean internal) {
		File root = internal ? null : context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, "avater");
		dir.mkdirs();
		mAvaterDir = dir;
		return dir;
	}
}
