/*
 * Uploads files as multipart/form-data over HttpURLConnection. uploadFile checks the path on the
 * caller's thread, then reads the file and calls post on a new thread. It reports byte progress
 * and a final code through the single OnUploadProcessListener. readFile and post are package-level
 * so UploadImgTask can send several file parts in one request. The instance is a process-wide
 * singleton, so its listener field is shared. Setting a new listener redirects the callbacks of
 * uploads already running, because the worker reads the field at each callback.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import android.graphics.Bitmap;

import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 头像上传：把一个文件以 multipart/form-data 的文件域 POST 到上传地址（uploadify.php），
 * 在后台线程进行，结果交给 OnUploadProcessListener（在后台线程回调）
 */
public class UploadPicUtil {

	/** 上传成功，message 为服务器的回答（图片地址） */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 上传失败 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Multipart lines end in CRLF. Each boundary line is PREFIX plus the boundary, and the final
	 * one also ends with PREFIX.
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static UploadPicUtil uploadUtil;

	/**
	 * Read at callback time and may be null, in which case results and progress are dropped.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	private UploadPicUtil() {
	}

	public static synchronized UploadPicUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadPicUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件
	 * @param filePath 本地文件
	 * @param fileKey 文件域的名称
	 * @param requestURL 上传地址
	 * @param param 其余的表单参数
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		// A null path, a missing file or a directory is reported with code 2 right here on the
		// caller's thread, and no thread is started.
		final File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[][] files = { readFile(file) };
					String result = post(requestURL, param, new String[] { fileKey }, new String[] { file.getName() },
							files, new ProgressListener() {
								@Override
								public void onProgress(int uploadSize, int totalSize) {
									if (onUploadProcessListener != null) {
										onUploadProcessListener.onUploadProcess(uploadSize);
									}
								}
							});
					// Code 1 carries the trimmed response body as its message.
					sendMessage(UPLOAD_SUCCESS_CODE, result);
				} catch (IOException e) {
					e.printStackTrace();
					sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败");
				}
			}
		}).start();
	}

	/**
	 * Callbacks run on whichever thread calls this method. Listeners that touch views must switch
	 * to the main thread themselves.
	 */
	private void sendMessage(int responseCode, String message) {
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode, message);
		}
	}

	/**
	 * 按小尺寸（480x800 以内）解码图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		return BitmapUtil.getSampleBitmap(filePath, new BitmapParam(480, 800));
	}

	/** 上传进度 */
	interface ProgressListener {
		void onProgress(int uploadSize, int totalSize);
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks. The stream is closed in finally, even when
	 * a read fails.
	 */
	static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * POST multipart/form-data：先是表单参数，再是各文件域（fileKeys[i] 域，文件名 fileNames[i]，内容 files[i]）；
	 * 返回 HTTP 200 时的回答正文，其他状态抛 IOException
	 */
	static String post(String requestURL, Map<String, String> param, String[] fileKeys, String[] fileNames,
			byte[][] files, ProgressListener listener) throws IOException {
		// A random UUID serves as the boundary, making it unlikely to appear inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Form fields come first, each as its own part, encoded as UTF-8.
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					out.write((PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			// The total is summed before anything is written, so progress is reported against all
			// files together.
			int total = 0;
			for (byte[] data : files) {
				total += data.length;
			}
			int uploaded = 0;
			for (int i = 0; i < files.length; i++) {
				out.write((PREFIX + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileNames[i] + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				// Each file is written in 8192-byte slices, with a progress call after each slice.
				// For example, files of 10000 and 5000 bytes report 8192, 10000 and 15000 out of
				// 15000. An empty file gets a header but no progress call.
				for (int off = 0; off < files[i].length; off += 8192) {
					int len = Math.min(8192, files[i].length - off);
					out.write(files[i], off, len);
					uploaded += len;
					if (listener != null) {
						listener.onProgress(uploaded, total);
					}
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing boundary ends with two extra dashes, marking the end of the body.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			// getResponseCode sends the request and waits for the status. Anything but 200 is
			// thrown as IOException, which callers turn into their failure result.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload answered " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8").trim();
		} finally {
			// disconnect runs on every exit path, including the exceptions above.
			conn.disconnect();
		}
	}

	/**
	 * 上传状态的监听
	 */
	public interface OnUploadProcessListener {
		/** 上传结束：responseCode 1 成功（message 为服务器的回答），2 文件不存在，3 上传失败 */
		void onUploadDone(int responseCode, String message);

		/** 已上传的字节数 */
		void onUploadProcess(int uploadSize);
	}
}
