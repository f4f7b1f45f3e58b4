/*
 * Posts a SOAP request through HttpManager and counts, in the server's log, how often the server
 * received it, to tell when a reply came from the cache. post blocks in waitFor until either
 * callback sets mResult. The operate name carries a nanoTime suffix, so log lines and cache
 * entries left by earlier runs don't count.
 */
package com.ralnevio.wuhuashenghuoquan.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpCallBack;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpParams;
import com.ralnevio.wuhuashenghuoquan.data.helper.Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Requests go to the stand-in backend, which logs each one it receives. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	private static final String URL = "https://server.example/openapi/soap/apiserver_1city.php?wsdl";

	/**
	 * Cleared before each post and set by the callback. A failure is stored as "failure " plus its
	 * error number, so the wait also ends when a request fails.
	 */
	private String mResult;

	/**
	 * Counts the log lines containing " API operate ". The surrounding spaces keep one operate
	 * name from matching another that it is a prefix of.
	 */
	private static long served(String operate) throws Exception {
		return Files.readAllLines(new File("target/stub-server/server.log").toPath(),
				StandardCharsets.UTF_8).stream().filter(l -> l.contains(" API " + operate + " ")).count();
	}

	private String post(HttpManager manager, String operate, boolean useCache) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("operate", operate);
		HttpParams params = new HttpParams();
		params.putParams(map, HttpConfig.RequestMode.SOAP);
		mResult = null;
		manager.post(URL, params, useCache, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				mResult = result;
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mResult = "failure " + errorNo;
			}
		});
		TestSupport.waitFor(() -> mResult != null);
		return mResult;
	}

	@Test
	public void repliesAreCachedForCacheTimeUnlessTheMethodIsFiltered() throws Exception {
		String operate = "cachecheck" + System.nanoTime();
		HttpConfig config = new HttpConfig();
		config.cacheTime = 300;
		HttpManager manager = new HttpManager(config);

		String first = post(manager, operate, false);
		assertTrue(first.contains("\"info\""));
		assertEquals(1, served(operate));
		HttpParams key = new HttpParams();
		key.put("operate", operate);
		key.initPublicJsonKey();
		// The cache key is rebuilt as the URL followed by the params' URL string after
		// initPublicJsonKey. The first reply was stored under that key even though useCache was
		// false.
		assertEquals(first, manager.getStringCache(URL + key.getUrlParams()));

		assertEquals(first, post(manager, operate, true));
		// The second post asks for the cache and is answered from it, so the server count stays at
		// 1.
		assertEquals(1, served(operate));

		// With cacheTime 0 plus a 5 ms sleep, the stored reply counts as expired, so this post
		// reaches the server and the count becomes 2.
		config.cacheTime = 0;
		Thread.sleep(5);
		post(manager, operate, true);
		assertEquals(2, served(operate));

		config.cacheTime = 300;
		// A Param built for this operate with false takes the method out of caching, so even with
		// cacheTime back at 300 the post reaches the server: 3.
		new Param(operate, false);
		post(manager, operate, true);
		assertEquals(3, served(operate));
	}
}
