/*
 * Loads images into ImageViews on three background threads and delivers the results on the main
 * thread. A request builds a memory-cache key from the url and the requested size and shows a
 * cache hit at once. Otherwise it sets an optional placeholder and queues a job that gets a file
 * (a local path, or a download saved under the url's MD5), decodes it with subsampling, caches it
 * and posts the result back. Display is skipped for a view tagged as cancelled, for a url passed
 * to cancle, or for a view that has since been given another url. The callbacks fire either way.
 */
package com.ralnevio.wuhuashenghuoquan.core.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapCallBack;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapConfig;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.widget.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：url（网络地址或本地文件路径）显示到 ImageView，先查内存缓存，再查磁盘缓存
 * （BitmapConfig.CACHEPATH），最后下载。打上 R.id.imgview_cancel 标记的控件不再显示结果。
 */
public class BitmapManager {

	/**
	 * Three threads limit how many downloads and decodes run at once; further jobs wait in the
	 * pool's unbounded queue.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Posting through the main looper makes view updates and callbacks run on the UI thread.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	/** 每个控件最后一次请求的 url，行复用时旧结果不再显示 */
	private static final Map<ImageView, String> sViewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Holds urls whose pending results must not be shown. load() removes a url again, so a new
	 * request for it is displayed.
	 */
	private static final Set<String> sCancelled = Collections.synchronizedSet(new HashSet<String>());

	public void display(ImageView imageView, String url) {
		load(imageView, url, 0, 0, 0, null);
	}

	public void display(ImageView imageView, String url, int width, int height) {
		load(imageView, url, width, height, 0, null);
	}

	public void display(ImageView imageView, String url, BitmapCallBack callBack) {
		load(imageView, url, 0, 0, 0, callBack);
	}

	/** 先显示缓存中的图片，没有时显示默认图再加载 */
	public void displayCacheOrDefult(ImageView imageView, String url, int defaultResId) {
		load(imageView, url, 0, 0, defaultResId, null);
	}

	/** 加载期间显示 loadingResId */
	public void displayWithLoadBitmap(ImageView imageView, String url, int loadingResId) {
		load(imageView, url, 0, 0, loadingResId, null);
	}

	/** 按 640 宽加载大图 */
	public void display640(ImageView imageView, String url, BitmapCallBack callBack) {
		load(imageView, url, 640, 0, 0, callBack);
	}

	/** 不再显示该 url 尚未完成的加载 */
	public void cancle(String url) {
		if (url != null) {
			sCancelled.add(url);
		}
	}

	/** 把 url 的图片保存为 path 文件 */
	public void saveImage(final Context context, final String url, final String path) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(path);
					// Creates the target folder first. For a remote url, fetch downloads into the
					// disk cache, and that cached file is what gets copied to path.
					file.getParentFile().mkdirs();
					InputStream in = new FileInputStream(fetch(url));
					OutputStream out;
					try {
						out = new FileOutputStream(file);
					} catch (IOException e) {
						in.close();
						throw e;
					}
					copy(in, out);
					// Runs on a pool thread; the saved path is passed as the string's format
					// argument.
					ViewInject.toast(context, context.getString(R.string.bitmap_save_success, path));
				} catch (IOException e) {
					ViewInject.toast(context, context.getString(R.string.bitmap_save_failure));
				}
			}
		});
	}

	private void load(final ImageView imageView, final String url, final int width,
			final int height, int placeholderResId, final BitmapCallBack callBack) {
		// Clears any cancel mark left from an earlier use of this view, so the new result can be
		// shown.
		imageView.setTag(R.id.imgview_cancel, false);
		// Recorded before the url check, so even an empty url replaces the view's previous url,
		// and a late result for the old url is then dropped.
		sViewUrls.put(imageView, url);
		// An empty or blank url fails at once on the calling thread, and no job is queued.
		if (url == null || url.trim().length() == 0) {
			if (placeholderResId != 0) {
				imageView.setImageResource(placeholderResId);
			}
			if (callBack != null) {
				callBack.onFailure(new IOException("empty url"));
				callBack.onFinish();
			}
			return;
		}
		// A new request lifts an earlier cancle for this url, which affects pending loads of the
		// same url in any view.
		sCancelled.remove(url);
		final String key = url + "#" + width + "x" + height;
		Bitmap cached = BitmapConfig.mMemoryCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (callBack != null) {
				callBack.onSuccess(cached);
				callBack.onFinish();
			}
			return;
		}
		if (placeholderResId != 0) {
			imageView.setImageResource(placeholderResId);
		}
		// Width comes from the request if given, else from the view's laid-out width, else from
		// the screen width. For example, an unmeasured view on a 1080-pixel-wide screen decodes
		// for 1080. Height is passed through unchanged, so 0 leaves it unbounded.
		final int maxWidth = width > 0 ? width
				: imageView.getWidth() > 0 ? imageView.getWidth()
						: imageView.getResources().getDisplayMetrics().widthPixels;
		// onDoHttp fires only when a download will be needed. This is checked on the calling
		// thread before the job is queued.
		if (callBack != null && isRemote(url) && !diskFile(url).isFile()) {
			callBack.onDoHttp();
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Exception error = null;
				try {
					// fetch may download the file, and decode returns null for a file that is not
					// an image.
					bitmap = decode(fetch(url), maxWidth, height);
					if (bitmap == null) {
						error = new IOException("not an image: " + url);
					} else {
						// Cached under the request's key, so later requests at the same size skip
						// the disk and the network.
						BitmapConfig.mMemoryCache.put(key, bitmap);
					}
				} catch (IOException e) {
					error = e;
					OLog.d("BitmapManager", url + " " + e);
				}
				final Bitmap result = bitmap;
				final Exception failure = error;
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread when the result is delivered, so a cancel or
						// a new url set after the job started still stops the display.
						boolean dropped = Boolean.TRUE.equals(imageView.getTag(R.id.imgview_cancel))
								|| sCancelled.contains(url) || !url.equals(sViewUrls.get(imageView));
						if (result != null && !dropped) {
							imageView.setImageBitmap(result);
						}
						// The callback hears of success or failure even when the display was
						// dropped.
						if (callBack != null) {
							if (result != null) {
								callBack.onSuccess(result);
							} else {
								callBack.onFailure(failure);
							}
							callBack.onFinish();
						}
					}
				});
			}
		});
	}

	private static boolean isRemote(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	/** 本地文件直接返回；网络图片先下载到磁盘缓存 */
	private static File fetch(String url) throws IOException {
		if (!isRemote(url)) {
			File file = new File(url.startsWith("file://") ? url.substring(7) : url);
			if (!file.isFile()) {
				throw new IOException("no such file: " + url);
			}
			return file;
		}
		File file = diskFile(url);
		if (!file.isFile()) {
			file.getParentFile().mkdirs();
			// Downloads under a temporary name unique to the thread and renames the file when
			// complete. A partly written file is never taken as cached, and two threads fetching
			// the same url do not write the same file.
			File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				// Any status other than 200, including a redirect, fails the load.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
				}
				copy(conn.getInputStream(), new FileOutputStream(tmp));
			} finally {
				conn.disconnect();
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("cannot cache " + url);
			}
		}
		return file;
	}

	private static File diskFile(String url) {
		File dir = new File(App.getInstance().getCacheDir(), BitmapConfig.CACHEPATH);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Signum 1 reads the digest as a positive number. toString(16) drops leading zeros, so
			// a name can be shorter than 32 characters, but it stays the same for a given url.
			return new File(dir, new BigInteger(1, digest.digest(url.getBytes("UTF-8"))).toString(16));
		} catch (Exception e) {
			// Falls back to the url's hashCode if MD5 or UTF-8 is unavailable, which gives a
			// decimal name that may be negative.
			return new File(dir, String.valueOf(url.hashCode()));
		}
	}

	/** 按目标宽高取样解码，宽高为 0 的一边不限 */
	private static Bitmap decode(File file, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Doubles the sample while halving once more would still meet the target. For example, a
		// 3000-pixel-wide image with maxWidth 640: 1500≥640 gives 2, 750≥640 gives 4, 375<640
		// stops, so it decodes at 750 wide.
		while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
				|| (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// Returns null when the file cannot be decoded as an image.
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Closes both streams even when a read or write fails, so callers hand ownership of
			// both streams to this method.
			in.close();
			out.close();
		}
	}
}
