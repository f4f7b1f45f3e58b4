/*
 * Collects request parameters in two maps: text values sorted by name, and files or byte arrays in
 * insertion order. putParams converts a generic map by value type and then fills in public
 * parameters from AppConfig. The text map is written out either as a URL-encoded string or as form
 * fields at the start of a multipart body, with the file parts after them.
 */
package com.ralnevio.wuhuashenghuoquan.core.http;

import com.google.gson.Gson;
import com.ralnevio.wuhuashenghuoquan.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数：文本参数按名称排序保存，文件与字节数组以表单文件上传
 */
public class HttpParams {

	/**
	 * Sorting makes the same parameters produce the same string whatever order they were added in.
	 * For example, adding b=2 and then a=1 gives "&a=1&b=2".
	 */
	private final Map<String, String> urlParams = new TreeMap<String, String>();
	private final Map<String, Object> fileParams = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		// Null values are dropped. A later put with the same key replaces the earlier value.
		if (value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, byte[] value) {
		fileParams.put(key, value);
	}

	public void put(String key, File value) {
		fileParams.put(key, value);
	}

	public String get(String key) {
		return urlParams.get(key);
	}

	/**
	 * 放入请求的参数（File、byte[] 作为文件，其他数组写成 JSON 数组，其余取 toString），并加上公共参数
	 */
	public void putParams(Map<String, Object> params, HttpConfig.RequestMode mode) {
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof File) {
					put(entry.getKey(), (File) value);
				} else if (value instanceof byte[]) {
					put(entry.getKey(), (byte[]) value);
				} else if (value != null && value.getClass().isArray()) {
					// Example: new int[]{1,2} becomes the text "[1,2]". Objects that are not
					// arrays use toString instead.
					put(entry.getKey(), new Gson().toJson(value));
				} else if (value != null) {
					put(entry.getKey(), value.toString());
				}
			}
		}
		// Runs even when params is null, so the public keys are always present.
		initPublicJsonKey();
	}

	/** 公共参数：应用、设备、版本、密钥与地区；请求自带的同名参数优先 */
	public void initPublicJsonKey() {
		putPublic("appid", AppConfig.PUBLIC_APPID);
		putPublic("deviceid", AppConfig.PUBLIC_DEVICE_ID);
		putPublic("devicetype", AppConfig.PUBLIC_DEVICE_TYPE);
		putPublic("version", AppConfig.PUBLIC_VERSION);
		putPublic("keycode", AppConfig.PUBLIC_KEYCODE);
		putPublic("cityid", AppConfig.PUBLIC_CITYID);
		putPublic("provinceid", AppConfig.PUBLIC_PROVINCEID);
	}

	private void putPublic(String key, String value) {
		if (!urlParams.containsKey(key)) {
			urlParams.put(key, value);
		}
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	/** 文本参数拼成 "&k=v&k2=v2"，也是缓存的键 */
	public String getUrlParams() {
		// Every pair starts with '&', so the result begins with '&' and is empty when there are no
		// text parameters. Keys and values are URL-encoded as UTF-8.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			sb.append('&').append(encode(entry.getKey())).append('=')
					.append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	/** multipart/form-data 的请求体 */
	public byte[] getMultipartBody(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			// Text values are written raw, not URL-encoded, each as its own form-data part ending
			// in CRLF.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, Object> entry : fileParams.entrySet()) {
			Object value = entry.getValue();
			// A byte-array part has no file of its own, so the parameter name serves as its file
			// name.
			String fileName = value instanceof File ? ((File) value).getName() : entry.getKey();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			if (value instanceof File) {
				// Copies the file in 8 KB chunks into an in-memory buffer. The whole body is built
				// in memory, so a large upload uses that much heap.
				FileInputStream in = new FileInputStream((File) value);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write((byte[]) value);
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter carries the trailing "--" that ends the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}
}
