/*
 * Downloads an update package on a worker thread and shows its state in one notification that is
 * replaced at each step. onStartCommand checks the request and picks the target file. download
 * streams the body and posts progress, success or failure through mHandler to the main thread,
 * where showProgress, onDownloaded or onFailed update the notification. isDownloading is set when
 * a download starts and cleared only in onDownloaded or onFailed.
 */
package com.ralnevio.wuhuashenghuoquan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：把 Key_Down_Url 的安装包下到应用的外部文件目录（文件名为 Key_App_Name.apk），
 * 通知栏显示下载进度，下完后打开系统的安装界面（点通知也可再次打开）。一次只下一个。
 */
public class UpdateService extends Service {

	/**
	 * Every notify call uses this id, so each update replaces the previous notification instead of
	 * adding another one.
	 */
	private static final int NOTIFY_ID = 1002;
	private static final int TIMEOUT = 15 * 1000;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/** 下载线程把进度和结果交给主线程 */
	private Handler mHandler = new Handler();
	private boolean isDownloading;
	private String mAppName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || isDownloading) {
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("Key_Down_Url");
		mAppName = intent.getStringExtra("Key_App_Name");
		// With no URL there is nothing to download, so the service stops itself at once.
		if (StringUtils.isEmpty(url)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (StringUtils.isEmpty(mAppName)) {
			mAppName = getString(R.string.app_name);
		}
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files directory is used instead. The file name is the same every time, so an earlier
		// package is overwritten.
		File dir = getExternalFilesDir(null);
		final File apk = new File(dir != null ? dir : getFilesDir(), mAppName + ".apk");
		isDownloading = true;
		showProgress(0);
		new Thread("UpdateService") {
			@Override
			public void run() {
				download(url, apk);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * 在下载线程中执行
	 */
	private void download(String url, final File apk) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// This is -1 when the server sends no length; the percentage then stays 0 until the
			// download ends.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// done * 100 is computed as a long so it cannot overflow an int on large
					// files; for example, 1,234,567 of 5,000,000 bytes gives 24.
					final int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Posting only when the whole-number percentage changes limits updates to
					// about one hundred per download, instead of one per 8 KB buffer.
					if (percent != lastPercent) {
						lastPercent = percent;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showProgress(percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// This is posted after every progress runnable from this thread, and the handler runs
			// them in order, so a late progress update can never overwrite the finished
			// notification.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onDownloaded(apk);
				}
			});
		} catch (IOException e) {
			OLog.e(OLog.LOG_TAG, "update download failed " + e);
			// A non-200 reply, a timeout or a write error ends up here. The partial file is
			// deleted so that no broken package is left behind.
			apk.delete();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onFailed();
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void showProgress(int percent) {
		mBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(mAppName)
				.setContentText(getString(R.string.update_downloading, percent))
				.setProgress(100, percent, false)
				.setOngoing(true)
				.setAutoCancel(false);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	/**
	 * 下完：通知改为“点击安装”，并打开安装界面
	 */
	private void onDownloaded(File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// setProgress(0, 0, false) removes the bar. Turning off ongoing and turning on auto-cancel
		// let the user dismiss the notification, and tapping it opens the installer again.
		mBuilder.setContentText(getString(R.string.update_download_done))
				.setProgress(0, 0, false)
				.setOngoing(false)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		Notification notification = mBuilder.build();
		mNotificationManager.notify(NOTIFY_ID, notification);
		isDownloading = false;
		startActivity(install);
		stopSelf();
	}

	private void onFailed() {
		mBuilder.setContentText(getString(R.string.update_download_failed))
				.setProgress(0, 0, false)
				.setOngoing(false)
				.setAutoCancel(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
		ViewInject.toast(getString(R.string.update_download_failed));
		isDownloading = false;
		stopSelf();
	}
}
