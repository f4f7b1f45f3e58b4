/*
 * A process-wide singleton that pairs an in-memory LruCache of bitmaps with a folder named images
 * under the external cache dir, or under the internal cache dir when external storage is absent.
 * putLocalBitmap stores a bitmap in both places, using the key as the file name. removeCacheBitmap
 * evicts it from memory and deletes its file only when that file sits directly in the folder.
 */
package com.ralnevio.wuhuashenghuoquan.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 本地图片缓存：内存里按键存 Bitmap，磁盘上放在缓存目录的 images 下
 */
public class ImageLoaderManager {

	private static ImageLoaderManager mInstance;

	private final DiskLruCache mDiskCache;
	private final LruCache<String, Bitmap> mMemoryCache;

	private ImageLoaderManager(Context context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		mDiskCache = new DiskLruCache(new File(root, "images"));
		// The budget is one eighth of the heap limit in bytes, which matches sizeOf counting
		// bytes. For example, a 256 MB heap gives a 32 MB cache.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageLoaderManager getInstance(Context context) {
		if (mInstance == null) {
			// Keeps only the application context, so the singleton does not keep an activity
			// alive.
			mInstance = new ImageLoaderManager(context.getApplicationContext());
		}
		return mInstance;
	}

	public DiskLruCache getmDiskCacke() {
		return mDiskCache;
	}

	/**
	 * 存入内存，并以 key 为文件名写进磁盘缓存目录（PNG）
	 */
	public void putLocalBitmap(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
		FileOutputStream out = null;
		try {
			// The key becomes the file name inside the cache folder, and an existing file with
			// that name is overwritten.
			out = new FileOutputStream(DiskLruCache.createFilePath(mDiskCache.getLocalCacheDir(), key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 从内存移除；key 是缓存目录中的文件（名或路径）时一并删除该文件，其他位置的文件不动
	 */
	public void removeCacheBitmap(String key) {
		mMemoryCache.remove(key);
		File file = new File(key);
		// Relative keys are resolved against the cache folder; absolute keys are kept as given.
		if (!file.isAbsolute()) {
			file = new File(mDiskCache.getLocalCacheDir(), key);
		}
		// Comparing the parent path means only direct children of the folder are deleted. For
		// example, key "a.png" removes the cached file, while "/sdcard/a.png" is left on disk.
		if (mDiskCache.getLocalCacheDir().equals(file.getParent())) {
			file.delete();
		}
	}
}
