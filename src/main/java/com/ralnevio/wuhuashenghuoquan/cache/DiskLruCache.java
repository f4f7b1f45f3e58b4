/*
 * Wraps one directory and creates it both on construction and on every path request, so callers
 * get a folder that exists even if it was deleted in between.
 */
package com.ralnevio.wuhuashenghuoquan.cache;

import java.io.File;

/**
 * 本地图片的磁盘缓存目录
 */
public class DiskLruCache {

	private final File mDirectory;

	public DiskLruCache(File directory) {
		mDirectory = directory;
		mDirectory.mkdirs();
	}

	/**
	 * 目录下文件的完整路径
	 */
	public static String createFilePath(String dir, String fileName) {
		return new File(dir, fileName).getPath();
	}

	/**
	 * 缓存目录的路径（已建好）
	 */
	public String getLocalCacheDir() {
		mDirectory.mkdirs();
		return mDirectory.getPath();
	}
}
