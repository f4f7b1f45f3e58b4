/*
 * Sends requests through HttpManager and posts each result to the caller's Handler as a NetStatus,
 * with what 1 for a reply read from JSON and what 2 for a failure. send posts a prepared parameter
 * map in a given request mode, while uploadForm posts a form of files, byte arrays and strings.
 * Both set the time-of-day cache config first. They then read flag, info and msg from the reply
 * and build the result through the bean's parser method or Gson.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpCallBack;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpParams;
import com.ralnevio.wuhuashenghuoquan.core.manager.HttpManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

	/* 1.0 获取 系统网络请求 配置 */
	private static HttpConfig getHttpconfig(HttpConfig.RequestMode mRequestMode) {
		// Hours 13 to 21 give a cache time of 10, any other hour 300. At 15:30 the hour is 15, so
		// the short time applies, while at 12:00 or 22:00 the long one does. An unparsable hour
		// falls back to 0 and takes the 300 branch.
		HttpConfig mHttpConfig = new HttpConfig(mRequestMode);
		// 当前时间
		int hour = StringUtils.toInt(StringUtils.getDataTime("HH"), 0);
		// 判断当前 开放 请求时间
		if (hour > 12 && hour < (12 + 10)) {
			// 缓存超时时间(10s)
			mHttpConfig.cacheTime = 10;
		} else {
			mHttpConfig.cacheTime = 300;
		}

		mHttpConfig.useDelayCache = true;

		return mHttpConfig;
	}

	/* 2.0 提交 数据 获取服务器数据 */
	public static void send(HttpManager mHttpConn, final Context context, String url, HttpConfig.RequestMode mRequestMode,
			boolean useCache, Map<String, Object> _params, final Class<? extends BaseBean> clazz,
			final boolean useParser, final int reponseTag, final Handler handler) {
		// 准备网络请求对象

		if (mHttpConn == null) {
			mHttpConn = new HttpManager();
		}
		// 请求配置
		mHttpConn.setConfig(HttpHelper.getHttpconfig(mRequestMode));
		// 请求参数
		HttpParams params = new HttpParams();
		params.putParams(_params, mRequestMode);
		// 地址为空时使用默认服务器地址
		mHttpConn.post(StringUtils.isEmpty(url) ? "https://server.example/openapi/soap/apiserver_1city.php?wsdl" : url, params, useCache, new HttpCallBack() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					if (reponseTag == Constant.ResponseConstant.APP_INDEX_INFO) {
						Constant.sdataTime = System.currentTimeMillis();
					}
					parserOnsuccess(result, reponseTag, clazz, handler, useParser);
				} catch (Exception e) {
					e.printStackTrace();
					// Any parsing or reflection error goes down the normal failure path with code
					// 600, so the handler gets a what 2 message instead of nothing.
					onFailure(600,
							context.getString(R.string.toast_response_parser_error));
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				sendFailureMsg(errorNo, strMsg, reponseTag, handler);
			}

		});
	}

	/**
	 * Failure messages carry flag "0", the error number as text in info and the message in object;
	 * uploadForm's own failure handler lays these fields out differently.
	 */
	public static void sendFailureMsg(int errorNo, String strMsg, int reponseTag, Handler handler) {
		NetStatus mStatus = new NetStatus();
		mStatus.flag = "0";
		mStatus.info = errorNo + "";
		mStatus.reponseTag = reponseTag;
		mStatus.object = strMsg;
		handler.sendMessage(Message.obtain(handler, 2, mStatus));
	}

	/* 3.0 网络返回解析 */
	private static void parserOnsuccess(String result, final int reponseTag, final Class<? extends BaseBean> clazz,
			final Handler handler, boolean useParser) throws JSONException, NoSuchMethodException,
					IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
		OLog.i(result);
		// 解析网络数据
		JSONObject entry = new JSONObject(result);
		NetStatus status = new NetStatus();

		if (entry != null) {
			status.reponseTag = reponseTag;
			status.json = result;
			if (!entry.isNull("flag")) {
				status.flag = entry.getString("flag");
			}
			if (!entry.isNull("info")) {
				status.info = entry.getString("info");
			}
			if (clazz == null) {
				// With no target class, msg is passed on as a plain string; a reply without msg
				// throws here and, in send, ends as failure 600.
				status.object = entry.getString("msg");

				handler.sendMessage(Message.obtain(handler, 1, status));
				return;
			}
			// With a class given, a missing or null msg leaves object null but still posts what 1,
			// and so does a Gson error below, which is swallowed.
			if (!entry.isNull("msg")) {
				Object entryJson = entry.get("msg");
				if (useParser) {
					// The bean class must declare parser(Object) and a no-argument constructor; a
					// new instance is made for each reply and receives msg as whatever JSON type
					// it holds.
					Method method = clazz.getDeclaredMethod("parser", new Class[] { Object.class });
					Object s = method.invoke(clazz.newInstance(), new Object[] { entryJson });
					status.object = s;
				} else {
					try {
						Gson gson = new Gson();
						status.object = gson.fromJson(entryJson.toString(), clazz);
					} catch (Exception e) {
						status.object = null;
					}
				}

			}
		}
		// 发送请求结果
		handler.sendMessage(Message.obtain(handler, 1, status));

	}

	static public void uploadForm(HttpManager mHttpConn, final Context context, String url, boolean useCache,
			Map<String, Object> _params, final Class<? extends BaseBean> clazz, final boolean useParser,
			final int reponseTag, final Handler handler) {
		// 准备网络请求对象
		if (mHttpConn == null) {
			mHttpConn = new HttpManager();
		}

		// 请求配置
		mHttpConn.setConfig(HttpHelper.getHttpconfig(HttpConfig.RequestMode.HTTP));
		// 请求参数
		HttpParams params = new HttpParams();
		// Only File, byte array and String values are copied into the form; values of any other
		// type are dropped without notice.
		if (_params != null && !_params.isEmpty()) {
			Set<String> itor = _params.keySet();
			for (String param : itor) {
				Object value = _params.get(param);
				if (value instanceof File) {
					params.put(param, (File) value);
				} else if (value instanceof byte[]) {
					params.put(param, (byte[]) value);
				} else if (value instanceof String) {
					params.put(param, (String) value);
				}
			}
		}
		// 提交请求
		if (StringUtils.isEmpty(url)) {
			// An empty url ends the call before any request, so the handler receives no message at
			// all.
			return;
		}
		mHttpConn.post(url, params, useCache, new HttpCallBack() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject entry = new JSONObject(result);
					NetStatus status = new NetStatus();
					if (entry != null) {
						// Without a target class, only the tag and raw JSON are sent; flag, info
						// and object stay unset.
						if (clazz == null) {
							status.reponseTag = reponseTag;
							status.json = result;
							handler.sendMessage(Message.obtain(handler, 1, status));
							return;
						}
						if (!entry.isNull("flag")) {
							status.flag = entry.getString("flag");
						}
						if (!entry.isNull("info")) {
							status.info = entry.getString("info");
						}
						if (!entry.isNull("msg")) {
							// Unlike send, msg must be a JSON object here; any other type throws
							// and is reported as failure 505, as are Gson errors on this path.
							JSONObject entryJson = entry.getJSONObject("msg");
							if (useParser) {
								Method method = clazz.getDeclaredMethod("parser", new Class[] { Object.class });
								Object s = method.invoke(clazz.newInstance(), new Object[]{entryJson});
								status.object = s;
							} else {
								Gson gson = new Gson();
								status.object = gson.fromJson(entryJson.toString(), clazz);
							}
						}
					}
					// 发送请求结果
					handler.sendMessage(Message.obtain(handler, 1, status));
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(505, "解析数据失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				NetStatus mStatus = new NetStatus();
				mStatus.flag = errorNo + "";
				mStatus.info = strMsg;
				handler.sendMessage(Message.obtain(handler, 2, mStatus));
			}

		});
	}

}
