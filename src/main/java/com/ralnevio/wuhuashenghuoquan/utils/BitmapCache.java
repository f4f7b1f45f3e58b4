/*
 * Loads album thumbnails off the main thread and delivers them back on it. Hits come from a
 * soft-reference cache. Misses are decoded by a shared pool of two threads, from the system
 * thumbnail or a downsampled original, then cached and sent to ImageCallback.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图的加载：在后台线程解码（有系统缩略图用缩略图，否则按小尺寸解码原图），
 * 结果软引用缓存，在主线程交给 ImageCallback
 */
public class BitmapCache {

	/** 缩略图的目标宽高 */
	private static final int THUMB_SIZE = 200;

	/**
	 * Static, so every BitmapCache instance shares these two threads, and at most two decodes run
	 * at once.
	 */
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallback {
		/**
		 * @param params params[0] 为原图路径
		 */
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public HashMap<String, SoftReference<Bitmap>> getImageCache() {
		return imageCache;
	}

	/**
	 * 显示一张图片的缩略图；imageView 可为 null（由 callback 判断）
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		// The key is the thumbnail path when there is one, otherwise the source path, which
		// matches what the loader tries first.
		final String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		SoftReference<Bitmap> reference = imageCache.get(key);
		// A cache hit calls back at once on the caller's thread. A reference cleared by the
		// garbage collector counts as a miss and is loaded again.
		if (reference != null && reference.get() != null) {
			callback.imageLoad(imageView, reference.get(), sourcePath);
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile()) {
					bitmap = BitmapFactory.decodeFile(thumbPath);
				}
				if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
					bitmap = BitmapUtil.getSampleBitmap(sourcePath, new BitmapParam(THUMB_SIZE, THUMB_SIZE));
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode is not cached, so the next call tries again, but the
						// callback still receives null.
						if (result != null) {
							imageCache.put(key, new SoftReference<Bitmap>(result));
						}
						callback.imageLoad(imageView, result, sourcePath);
					}
				});
			}
		});
	}
}
