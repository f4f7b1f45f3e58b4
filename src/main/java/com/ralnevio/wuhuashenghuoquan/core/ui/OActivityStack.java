package com.ralnevio.wuhuashenghuoquan.core.ui;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用中打开的 Activity 栈，栈顶为当前界面
 */
public class OActivityStack {

	private static OActivityStack mInstance;
	private final Stack<Activity> mActivityStack = new Stack<Activity>();

	private OActivityStack() {
	}

	public static synchronized OActivityStack create() {
		if (mInstance == null) {
			mInstance = new OActivityStack();
		}
		return mInstance;
	}

	public synchronized void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		mActivityStack.remove(activity);
	}

	/** 当前界面，没有时为 null */
	public synchronized Activity topActivity() {
		return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
	}

	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			mActivityStack.remove(activity);
			activity.finish();
		}
	}

	public synchronized void finishAllActivity() {
		while (!mActivityStack.isEmpty()) {
			mActivityStack.pop().finish();
		}
	}

	/** 退出应用：关闭所有界面 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
