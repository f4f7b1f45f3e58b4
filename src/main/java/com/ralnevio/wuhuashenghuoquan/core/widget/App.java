/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then.
 */
package com.ralnevio.wuhuashenghuoquan.core.widget;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类，保存全局唯一的 Application
 */
public class App extends Application {

	private static App mApp;

	public static Context getInstance() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
	}
}
