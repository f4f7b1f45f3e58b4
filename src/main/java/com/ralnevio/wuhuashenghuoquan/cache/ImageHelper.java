/*
 * Writes a bitmap as a PNG file into the directory last allocated by
 * FileDeskAllocator.allocateAvaterDir and returns the file's path.
 */
package com.ralnevio.wuhuashenghuoquan.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

/**
 * 图片存盘
 */
public class ImageHelper {

	/**
	 * 把图片以 PNG 存进 FileDeskAllocator 分配的头像目录（须先分配），文件名为当前毫秒数；返回文件路径，失败时为 null
	 */
	public static String saveBitmapLocal(Bitmap bitmap) {
		// If mAvaterDir is still null, File(null, name) resolves the name against the working
		// directory instead of the avatar folder.
		File file = new File(FileDeskAllocator.mAvaterDir, System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
