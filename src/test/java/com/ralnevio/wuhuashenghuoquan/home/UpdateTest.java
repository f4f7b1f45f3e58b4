/*
 * Follows the update offer from start to installer. The version dialog that appears after start is
 * accepted, and that must start UpdateService. The test then runs the service itself from the
 * recorded intent and waits until it stops itself. Last it checks the downloaded file, the
 * installer intent and the completion notification.
 */
package com.ralnevio.wuhuashenghuoquan.home;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** The stand-in's newer version is offered at start; "update" downloads its package and opens the installer. */
	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		TestSupport.startApp();
		// The offer comes after start has returned, so it is waited for rather than read at once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版本：2.1，是否现在更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// Robolectric records the service start but runs nothing; building the service from that
		// intent and calling startCommand with flags 0 and start id 1 runs the download.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		// The package lands in the external files directory, named after the app_name string plus
		// ".apk".
		File apk = new File(app.getExternalFilesDir(null), app.getString(R.string.app_name) + ".apk");
		byte[] bytes = Files.readAllBytes(apk.toPath());
		assertEquals(262144, bytes.length);
		// The first 21 bytes must be the expected header line, newline included; the rest only has
		// to make up the full size.
		assertEquals("stand-in package 2.1\n", new String(bytes, 0, 21, StandardCharsets.UTF_8));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// getNotification returns null if nothing was posted under 1002, and then the next line
		// fails.
		Notification done = shadowOf(notifications).getNotification(1002);
		assertEquals("下载完成，点击安装", done.extras.getString(Notification.EXTRA_TEXT));
	}
}
