package com.ralnevio.wuhuashenghuoquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user does: starts it from its launcher screen against the stand-in backend, opens the
 * screens it starts, and waits for the work it does on its own threads (requests, image loads), which
 * delivers on the main looper.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets the main looper's clock run, e.g. past an animation or a delayed post. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the app from its launcher screen and returns the main screen it reaches (guide seen before). */
	public static MainActivity startApp() throws Exception {
		return startApp(null, null);
	}

	/**
	 * As startApp(), with the user's login kept from an earlier session, as the login screen keeps it: the
	 * splash screen logs them in again before the main screen opens.
	 */
	public static MainActivity startApp(String username, String password) throws Exception {
		return mainScreen(launch(username, password));
	}

	/**
	 * Opens the main screen that the given one started and waits until it offers the stand-in's newer version,
	 * the reply to its start's version check: a reply still on its way when a test ends would show its dialog
	 * while the next test is set up, before that test has an application.
	 */
	public static MainActivity mainScreen(Activity from) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		MainActivity main = next(from, MainActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return main;
	}

	/** The launcher screen, run until it has started the main screen (see startApp). */
	public static SplashActivity launch(String username, String password) throws Exception {
		return launch(username, password, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
	}

	/** As launch(username, password), started with the given launch intent (e.g. a push notification's). */
	public static SplashActivity launch(String username, String password, Intent intent) throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.getSplashPreferenceHelper(app).write(SystemTool.getAppVersionName(app) + "_first_open", false);
		if (username != null) {
			PreferenceUtils user = app.getUserPreferenceHelper(app);
			LoginBean bean = new LoginBean();
			bean.id = "0";
			bean.username = username;
			user.putObject(bean, "APP_USER_KEY");
			user.put("APP_USER_NAME_KEY", username);
			user.put("APP_USER_PASSWORD_KEY", password);
		}
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		waitFor(() -> app.getHomeResult() != null
				&& (username == null || (app.getLoginBean() != null && !"0".equals(app.getLoginBean().id))));
		idleFor(2000);
		return splash;
	}

	/** Opens the screen that the given one started last, as Android would, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}
}
