/*
 * An LruCache whose size is counted in bitmap bytes. BitmapManager uses keys of the form url#WxH.
 */
package com.ralnevio.wuhuashenghuoquan.core.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存，键为 url 加尺寸
 */
public class BitmapMemoryCache extends LruCache<String, Bitmap> {

	public BitmapMemoryCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	/** 移除该 url 各个尺寸的缓存 */
	public void removeBitmap(String url) {
		// Loops over a snapshot copy, so removing entries does not disturb the iteration. The "#"
		// suffix keeps url "a" from matching "ab#0x0".
		for (String key : snapshot().keySet()) {
			if (key.startsWith(url + "#")) {
				remove(key);
			}
		}
	}
}
