package com.ralnevio.wuhuashenghuoquan.home;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.mainScreen;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.SplashActivity;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UserGuideActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	/** The first start of a version shows the guide; its last page leads to main; the next start goes straight to main. */
	@Test
	public void firstStartShowsTheGuideTheNextGoesToMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> app.getHomeResult() != null);
		idleFor(2000);
		assertTrue(splash.isFinishing());
		UserGuideActivity guide = next(splash, UserGuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		guide.findViewById(R.id.splash_btn_go).performClick();
		MainActivity main = mainScreen(guide);
		assertTrue(guide.isFinishing());
		GridView shortcuts = main.findViewById(R.id.menu_item_girdView);
		assertEquals(8, shortcuts.getAdapter().getCount());

		app.setHomeResult(null); // a new process: the splash screen loads the home data again
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> app.getHomeResult() != null);
		idleFor(2000);
		mainScreen(again);
	}

	/**
	 * Offline, a start with no stored home data tells that there is no network and ends; after an online start
	 * it uses the home data that start stored.
	 */
	@Test
	public void anOfflineStartUsesTheStoredHomeData() throws Exception {
		setOnline(false);
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(0);
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(first.isFinishing());

		setOnline(true);
		TestSupport.startApp();
		setOnline(false);
		app.setHomeResult(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(2000);
		MainActivity main = next(splash, MainActivity.class);
		assertEquals(8, ((GridView) main.findViewById(R.id.menu_item_girdView)).getCount());
	}

	/**
	 * The main screen opened again offline without home data (its process was ended) builds the home page from
	 * the reply to the home tab's own request, which the HTTP cache holds (RemoteRequestHelper.getCacheOfSystemInfo
	 * reads it under the address that request is stored under).
	 */
	@Test
	public void aMainScreenReopenedOfflineReadsTheCachedHomeReply() throws Exception {
		TestSupport.startApp();
		HomeResultBean fromSplash = app.getHomeResult();
		AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
		HomePageTest.pull(IndexHomeFragment.getInstance().getView().findViewById(R.id.home_scrollview), true);
		// the pull also checks the version: its offer comes in before the test ends (see TestSupport.mainScreen)
		waitFor(() -> app.getHomeResult() != fromSplash && ShadowAlertDialog.getLatestAlertDialog() != offered);

		setOnline(false);
		app.setHomeResult(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(0);
		assertEquals(8, ((GridView) main.findViewById(R.id.menu_item_girdView)).getCount());
		assertEquals(12, app.getHomeResult().getmShortcuts().size());
	}

	/** When the stand-in cannot be reached, the splash screen and the home tab's refresh show the load-error toast. */
	@Test
	public void anUnreachableStandInShowsTheLoadErrorToast() throws Exception {
		try {
			setReachable(false);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> splash.isFinishing());
			assertEquals("数据加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(splash).getNextStartedActivity());

			setReachable(true);
			TestSupport.startApp();
			ShadowToast.reset();
			setReachable(false);
			HomePageTest.pull(IndexHomeFragment.getInstance().getView().findViewById(R.id.home_scrollview), true);
			waitFor(() -> "数据加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			setReachable(true);
		}
	}

	/** A home reply without ads and without the more-shortcuts entry still gives home data to start with. */
	@Test
	public void aHomeReplyMissingOptionalSectionsIsParsed() {
		assertNotNull(new HomeResultBean().parser((Object) "{\"bottom\":[]}"));
	}

	/** The device's network: connected, or none at all. */
	static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Between the app and the stand-in: unreachable sends the app's HTTPS through a port where nothing listens. */
	private static void setReachable(boolean reachable) {
		if (reachable) {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		} else {
			System.setProperty("https.proxyHost", "server.example");
			System.setProperty("https.proxyPort", "1");
		}
	}
}
