package com.ralnevio.wuhuashenghuoquan.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnevio.wuhuashenghuoquan.core.widget.App;

/**
 * 提示信息，可在任意线程调用，总在主线程显示
 */
public class ViewInject {

	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static void toast(String msg) {
		show(App.getInstance(), msg, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void longToast(String msg) {
		show(App.getInstance(), msg, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		if (context == null || msg == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context.getApplicationContext(), msg, duration).show();
		} else {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context.getApplicationContext(), msg, duration).show();
				}
			});
		}
	}
}
