package com.ralnevio.wuhuashenghuoquan.home;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MenuItemMoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsLocalActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UsedSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexFindFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexForumFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexMineFragment;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the home tab and the bottom bar under Robolectric after TestSupport.startApp. The first
 * test compares each home block with counts and texts from the server's home reply, then pulls
 * past the bottom to load the next page of goods. The second taps each block and checks, through
 * TestSupport.next, which screen it starts and which id extra it passes. The third switches tabs
 * and checks that exactly one tab fragment is visible each time. pull and text are package-visible
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/** The home tab shows the stand-in's home data in template order; pulling up adds its next page of goods. */
	@Test
	public void homePageShowsTheStandInsData() throws Exception {
		// No account is given here, so these checks use the data shown at startup.
		TestSupport.startApp();
		// the reply holds every section HomeResultBean.parser reads, forumlist (the forum's pinned posts) too
		assertEquals(2, BaseApplication.getApp().getHomeResult().getmForumTopicList().size());
		View home = IndexHomeFragment.getInstance().getView();
		// Three ad pages, eight shortcuts, three flash-sale items and ten goods make up the first
		// page of the reply.
		assertEquals(3, ((ViewPager) home.findViewById(R.id.myvp)).getAdapter().getCount());
		AdapterView<?> shortcuts = home.findViewById(R.id.menu_item_girdView);
		assertEquals(8, shortcuts.getCount());
		assertEquals("镜湖区老旧小区改造全面启动", text(home, R.id.news_content));
		AdapterView<?> services = home.findViewById(R.id.service_gridView);
		assertEquals("餐饮美食", text(services.getChildAt(0), R.id.service_title));
		AdapterView<?> panic = home.findViewById(R.id.panicbuy_gridView);
		assertEquals(3, panic.getCount());
		assertEquals("¥24.00", text(panic.getChildAt(0), R.id.recommend_price));
		AdapterView<?> goods = home.findViewById(R.id.recommend_gridView);
		assertEquals(10, goods.getCount());
		assertEquals("明前毛峰 250g", text(goods.getChildAt(0), R.id.recommend_name));

		PullToRefreshScrollView scroll = home.findViewById(R.id.home_scrollview);
		ScrollView inner = scroll.getRefreshableView();
		// Scrolling the inner view by its content height puts it at the bottom, so the upward pull
		// that follows counts as a request for the next page rather than a refresh.
		inner.scrollTo(0, inner.getChildAt(0).getHeight());
		pull(scroll, false);
		// 16 goods means the ten from the first page plus six from the next page.
		waitFor(() -> goods.getCount() == 16);
		// The toast shows that the page just loaded was the last one.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	/** Ad, shortcut, "more", news ticker, recommended shop and recommended good open the screens they name. */
	@Test
	public void blocksOpenTheScreensTheyRouteTo() throws Exception {
		MainActivity main = TestSupport.startApp();
		View home = IndexHomeFragment.getInstance().getView();
		home.findViewById(R.id.top_layout).performClick();
		// The news ticker opens the news detail screen with detail id "1".
		assertEquals("1", next(main, NewsdetailsActivity.class).getIntent().getStringExtra("intent.detailId"));
		((ViewPager) home.findViewById(R.id.myvp)).getChildAt(0).performClick();
		idleFor(0); // MainActivity's receiver gets the ad's broadcast
		assertEquals("1", next(main, ProdDetailsActivity.class).getIntent().getStringExtra("intent.detailId"));

		AdapterView<?> shortcuts = home.findViewById(R.id.menu_item_girdView);
		// Shortcut 3 opens local news; shortcut 7, the last of the eight, opens the full menu.
		shortcuts.getChildAt(3).performClick();
		next(main, NewsLocalActivity.class);
		shortcuts.getChildAt(7).performClick();
		MenuItemMoreActivity more = next(main, MenuItemMoreActivity.class);
		AdapterView<?> all = more.findViewById(R.id.menu_list);
		// The full menu lists twelve entries; entry 7 opens the used-goods categories and finishes
		// the menu screen.
		assertEquals(12, all.getCount());
		all.performItemClick(all.getChildAt(7), 7, 7);
		next(more, UsedSortListActivity.class);
		assertTrue(more.isFinishing());

		home.findViewById(R.id.Business_img_1).performClick();
		// The first recommended shop passes its id as "shop_id", while a good uses "prod_id_key".
		assertEquals("1", next(main, FindShopsDetailsActivity.class).getIntent().getStringExtra("shop_id"));
		AdapterView<?> goods = home.findViewById(R.id.recommend_gridView);
		goods.performItemClick(goods.getChildAt(0), 0, 0);
		assertEquals("1", next(main, ProdDetailsActivity.class).getIntent().getStringExtra("prod_id_key"));
	}

	/** The bottom bar shows the tab it names and hides the others. */
	@Test
	public void bottomTabsSwitch() throws Exception {
		MainActivity main = TestSupport.startApp();
		main.findViewById(R.id.index_bottombar_find).performClick();
		// Tab switches are checked by polling, so the test does not rely on the fragment being
		// shown synchronously.
		waitFor(() -> shown(main) instanceof IndexFindFragment);
		main.findViewById(R.id.index_bottombar_bbs).performClick();
		waitFor(() -> shown(main) instanceof IndexForumFragment);
		main.findViewById(R.id.index_bottombar_mine).performClick();
		waitFor(() -> shown(main) instanceof IndexMineFragment);
		main.findViewById(R.id.index_bottombar_home).performClick();
		waitFor(() -> shown(main) instanceof IndexHomeFragment);
	}

	/**
	 * Returns the one fragment that is not hidden, or null when all of them are hidden.
	 */
	private static Fragment shown(MainActivity main) {
		Fragment shown = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (!fragment.isHidden()) {
				// A second visible fragment fails the test at once, so a tab that forgot to hide
				// the others is caught.
				assertFalse("two tabs shown", shown != null);
				shown = fragment;
			}
		}
		return shown;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A finger drags the view down (from its top: refresh) or up (at its bottom: next page) and lets go. */
	static void pull(View view, boolean down) {
		// Every event shares one down time; the moves are 10 ms apart and the release comes at +50
		// ms.
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, from = view.getHeight() / 2f;
		// The distance is 200 dp in pixels: with density 2 and a 600 px view, from is 300 and an
		// upward pull ends at -100.
		float to = from + (down ? 1 : -1) * view.getResources().getDisplayMetrics().density * 200;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves at quarter steps; for the example above, y goes to 200, 100, 0 and -100.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 4, 0));
		}
		// The release at the target point ends the gesture; unlike ForumSteps.drag, pull does not
		// idle afterwards, so callers wait on their own.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, to, 0));
	}
}
