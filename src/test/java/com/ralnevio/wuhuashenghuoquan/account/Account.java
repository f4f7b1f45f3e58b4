package com.ralnevio.wuhuashenghuoquan.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.SplashActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RegisterActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** What the account tests share: fresh users, the stand-in's log (SMS codes, requests), the latest toast. */
final class Account {

	static final String PASSWORD = "abc123";

	private Account() {
	}

	/** A mobile number no user has yet: 139 and 8 digits from the clock. */
	static String freshMobile() {
		return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	/** The lines of the stand-in's log. */
	static List<String> log() throws Exception {
		return Files.readAllLines(Paths.get("target/stub-server/server.log"), StandardCharsets.UTF_8);
	}

	/** How many requests of the operation the stand-in has had whose parameters contain part. */
	static int requests(String operate, String part) throws Exception {
		int count = 0;
		for (String line : log()) {
			if (line.contains(" API " + operate + " ") && line.contains(part)) {
				count++;
			}
		}
		return count;
	}

	/** The SMS code the stand-in sent to the mobile last (its log line "SMS mobile code"). */
	static String smsCode(String mobile) throws Exception {
		String[] code = new String[1];
		TestSupport.waitFor(() -> {
			for (String line : log()) {
				if (line.contains(" SMS " + mobile + " ")) {
					code[0] = line.substring(line.lastIndexOf(' ') + 1);
				}
			}
			return code[0] != null;
		});
		return code[0];
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the screen shows the toast. */
	static void waitForToast(String text) throws Exception {
		TestSupport.waitFor(() -> text.equals(toast()));
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Hands the result of the finished screen from to the screen that started it for a result, as Android does. */
	static void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The app started again after its memory was lost (a login is stored): the splash screen logs the stored user
	 * in again and opens the main screen, which is returned.
	 */
	static MainActivity restart() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.setLoginBean(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.waitFor(() -> {
			TestSupport.idleFor(500);
			return shadowOf(splash).peekNextStartedActivity() != null && app.getLoginBean() != null;
		});
		return TestSupport.mainScreen(splash);
	}

	/**
	 * Registers a new user through the register screen (code from the stand-in's SMS) and returns the mobile; the
	 * password is PASSWORD. The app is then logged in as that user.
	 */
	static String newUser() throws Exception {
		String mobile = freshMobile();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.registerInputNumber, mobile);
		register.findViewById(R.id.btn_verification_code).performClick();
		type(register, R.id.regitsInputYz, smsCode(mobile));
		type(register, R.id.regitsInputPass, PASSWORD);
		type(register, R.id.regitsInputAgainPass, PASSWORD);
		register.findViewById(R.id.submit_yes_bt).performClick();
		TestSupport.waitFor(register::isFinishing);
		assertTrue(requests("memberregister", mobile) == 1);
		return mobile;
	}
}
