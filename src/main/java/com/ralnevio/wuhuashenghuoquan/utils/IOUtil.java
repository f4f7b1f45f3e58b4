/*
 * Deletes a file, or a whole directory tree depth-first. Children are removed before their
 * directory, because File.delete cannot remove a directory that still has entries.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.io.File;

/**
 * 文件操作
 */
public class IOUtil {

	/**
	 * 删除文件；目录连同其中内容一起删除
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
