/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps whichever
 * handler was installed before. On a crash it logs the throwable, writes its stack trace to a
 * timestamped file under the app's files directory, and finishes every activity through
 * OActivityStack. It then hands the same thread and throwable to the earlier handler, so the usual
 * crash handling still follows.
 */
package com.ralnevio.wuhuashenghuoquan.base;

import android.content.Context;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.core.ui.OActivityStack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入应用目录下的 crash 日志，关闭所有界面，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler(Context context) {
		// Uses the application context because the handler lives for the whole process and should
		// not hold on to an activity.
		mContext = context.getApplicationContext();
		// Read before create() replaces the default; reading it afterwards would return this
		// handler and call itself in a loop.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashHandler create(Context context) {
		CrashHandler handler = new CrashHandler(context);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		return handler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		saveCrashLog(ex);
		OActivityStack.create().finishAllActivity();
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashLog(Throwable ex) {
		File dir = new File(mContext.getFilesDir(), "crash");
		dir.mkdirs();
		// The name has one-second resolution, so two crashes within the same second write to the
		// same file and the later one overwrites it. Locale.US keeps the digits ASCII on any
		// device.
		String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			Log.e("CrashHandler", "cannot save crash log", e);
		}
	}
}
