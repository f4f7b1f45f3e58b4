/*
 * Checks that opening a push notification starts the app at the splash screen and ends on the
 * screen that the notification's JSON names. Each case goes through open. The extras go to
 * JPushInterface.openNotification, and the started intent must name SplashActivity. The splash is
 * built from that intent, and once it has stored home data in the application, the main screen is
 * taken from it. Types 2, 1 and 4 must each lead to a detail screen carrying the id as
 * intent.detailId, while type 5 keeps the user on main with the forum tab chosen.
 */
package com.ralnevio.wuhuashenghuoquan.home;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.mainScreen;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.SplashActivity;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexForumFragment;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.utils.SystemTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	/** An opened push starts the app (splash, main) and lands on the shop, good, news item or tab it names. */
	@Test
	public void anOpenedPushLandsOnTheScreenItNames() throws Exception {
		// Marks the guide as seen for this version, under the version name plus "_first_open", so
		// the splashes in this test go on to main instead of the guide.
		app.getSplashPreferenceHelper(app).write(SystemTool.getAppVersionName(app) + "_first_open", false);
		Activity shop = next(open("{\"type\":\"2\",\"id\":\"3\"}"), FindShopsDetailsActivity.class);
		assertEquals("3", shop.getIntent().getStringExtra("intent.detailId"));
		Activity good = next(open("{\"type\":\"1\",\"id\":\"5\"}"), ProdDetailsActivity.class);
		assertEquals("5", good.getIntent().getStringExtra("intent.detailId"));
		Activity news = next(open("{\"type\":\"4\",\"id\":\"2\"}"), NewsdetailsActivity.class);
		assertEquals("2", news.getIntent().getStringExtra("intent.detailId"));
		// Type 5 opens no detail screen; main itself must switch to the forum tab, with its
		// bottom-bar button checked.
		MainActivity main = open("{\"type\":\"5\",\"id\":\"0\"}");
		assertTrue(((RadioButton) main.findViewById(R.id.index_bottombar_bbs)).isChecked());
		// Waited for, since the forum fragment may still be hidden when open returns.
		waitFor(() -> !IndexForumFragment.class.cast(forum(main)).isHidden());
	}

	/**
	 * Returns the forum fragment from main's fragment manager, or null when none has been added.
	 */
	private static Object forum(MainActivity main) {
		for (Object fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof IndexForumFragment) {
				return fragment;
			}
		}
		return null;
	}

	/** The push service delivers the opened notification; the app starts from splash with it and reaches main. */
	private MainActivity open(String extras) throws Exception {
		JPushInterface.openNotification(app, extras);
		idleFor(0);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		// Cleared so the wait below ends on this launch's own load; otherwise the home data left
		// by the previous open would end it at once.
		app.setHomeResult(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
		waitFor(() -> app.getHomeResult() != null);
		idleFor(2000);
		MainActivity main = mainScreen(splash);
		idleFor(0);
		return main;
	}
}
