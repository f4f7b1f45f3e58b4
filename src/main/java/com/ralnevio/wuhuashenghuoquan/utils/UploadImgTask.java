/*
 * Uploads an image off the main thread. It reads the local file, builds a thumbnail, and posts
 * both in one multipart request through UploadPicUtil.post. Progress and the server's answer are
 * passed to two empty hooks that callers override.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralnevio.wuhuashenghuoquan.config.AppConfig;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布图片的上传：execute(本地文件, 服务器文件名, 缩略图文件名)，把图片和它的缩略图以这两个文件名
 * POST 到 AppConfig.APP_IMG_UPLOAD_SERVER；服务器回答 "1" 表示已保存（失败时结果为 "0"）。
 * 进度和结果在主线程交给 onDataProgressUpdate / onDataPostExecute
 */
public class UploadImgTask extends AsyncTask<String, Integer, String> {

	/** 缩略图的目标宽高 */
	private static final int THUMB_SIZE = 200;

	@Override
	protected String doInBackground(String... params) {
		try {
			File file = new File(params[0]);
			byte[] image = UploadPicUtil.readFile(file);
			// If the thumbnail cannot be decoded, the original bytes are sent in its place.
			byte[] thumb = image;
			Bitmap bitmap = BitmapUtil.getSampleBitmap(params[0], new BitmapParam(THUMB_SIZE, THUMB_SIZE));
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument has no effect and the thumbnail is the
				// sampled bitmap as decoded.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				thumb = out.toByteArray();
			}
			Map<String, String> form = new HashMap<String, String>();
			form.put("account_id", AppConfig.PUBLIC_APPID);
			return UploadPicUtil.post(AppConfig.APP_IMG_UPLOAD_SERVER, form, new String[] { "Filedata", "Thumbdata" },
					new String[] { fileName(params[1]), fileName(params[2]) }, new byte[][] { image, thumb },
					new UploadPicUtil.ProgressListener() {
						@Override
						public void onProgress(int uploadSize, int totalSize) {
							// Progress is cumulative across both parts. For example, 4096 of 16384
							// bytes publishes 25.
							publishProgress(uploadSize * 100 / totalSize);
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			// Any read or network failure, including a non-200 answer thrown by post, becomes the
			// result "0".
			return "0";
		}
	}

	/** 路径的最后一段 */
	private static String fileName(String url) {
		// For example, "a/b/c.png" gives "c.png". With no slash, lastIndexOf returns -1, so the
		// whole string is kept.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		onDataProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		onDataPostExecute(result);
	}

	/** 上传进度（百分比） */
	public void onDataProgressUpdate(Integer progress) {
	}

	/** 上传结果："1" 成功 */
	public void onDataPostExecute(String result) {
	}
}
