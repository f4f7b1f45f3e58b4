/*
 * Drives the yellow pages from the home page shortcut under Robolectric, reading list rows and
 * detail pages as a user sees them. The first test, logged in, opens a business through the
 * category popup and checks its call, share, collect and comment actions. The comment screen's
 * result is handed back to the detail page by hand with receiveResult. The second test starts
 * logged out and checks that collect opens the login screen, then goes through after logging in on
 * the same page. The third follows the map and navigation screens, reading the map's markers
 * through reflection; openShop and yellowList hold the steps the tests share.
 */
package com.ralnevio.wuhuashenghuoquan.news;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.field;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.openShortcut;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.rowText;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MapActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SimpleGPSNaviActivity;
import com.ralnevio.wuhuashenghuoquan.activity.SimpleNaviActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageDetailActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageDiscussActivity;
import com.ralnevio.wuhuashenghuoquan.activity.YellowPageMainActivity;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Yellow pages (browse, read, call, comment, collect, share), the map and navigation. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageTest {

	/** Yellow pages → 生活服务 → 便民开锁: read, call, share, collect, comment (the count shown is the server's, formatted). */
	@Test
	public void yellowPagesBrowseReadCallShareCollectComment() throws Exception {
		// Logged in as the first account, so collect and comment go through without the login
		// screen.
		MainActivity main = startApp("13900000001", "123456");
		YellowPageMainActivity yellow = openShortcut(main, "黄页", YellowPageMainActivity.class);
		ListView list = yellowList(yellow);
		// all categories, nearest to the location first, a page of 10
		waitFor(() -> list.getCount() == 10);
		assertEquals("市第一人民医院", rowText(list, 0, R.id.yellowpage_item_name));
		// Category 1 of the popup, row 0 of its two results: the locksmith business checked below.
		YellowPageDetailActivity detail = openShop(yellow, list, 1, 0);
		TextView comments = detail.findViewById(R.id.replay_num_tv);
		// The comment count as a number, e.g. "3条评论" gives 3, so the later checks can expect one
		// more.
		int before = Integer.parseInt(comments.getText().toString().replace("条评论", ""));
		assertEquals("便民开锁", ((TextView) detail.findViewById(R.id.business_name_tv)).getText().toString());
		assertEquals("0553-3811013", ((TextView) detail.findViewById(R.id.replay_phone_tv)).getText().toString());

		// call: counted, then confirmed in a dialog
		detail.findViewById(R.id.call_phone_ll).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the call started after confirming time to be recorded before the next started
		// activity is read.
		idleFor(100);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is dialled as the page shows it, dash included.
		assertEquals("tel:0553-3811013", call.getDataString());

		// share: the system's share panel with the business
		detail.findViewById(R.id.yellowpage_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text is an extra of the intent wrapped inside the chooser.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("便民开锁"));

		// collect; opened again, the page knows it is collected
		detail.findViewById(R.id.yellowpage_collect).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// A second detail page for the same business; its collect tap answers at once, without
		// waiting for a reply, because the page already knows it is collected.
		YellowPageDetailActivity again = openShop(yellow, list, 1, 0);
		again.findViewById(R.id.yellowpage_collect).performClick();
		assertEquals("已经收藏过了", toast());

		// comment; back on the page the count is the server's, formatted, and the comment is listed
		detail.findViewById(R.id.new_discuss_rl).performClick();
		// Comments are written from the first detail page, whose count view was captured above.
		YellowPageDiscussActivity discuss = next(detail, YellowPageDiscussActivity.class);
		TextView input = discuss.findViewById(R.id.discuss_input_tv);
		// the user taps the box (Robolectric's activity reports the focus it is given)
		shadowOf(discuss).setCurrentFocus(input);
		input.setText("师傅来得很快");
		discuss.findViewById(R.id.discuss_commit_tv).performClick();
		waitFor(() -> "评论成功".equals(toast()));
		// The comment list holds every comment on the business, so one new comment makes it one
		// longer than the page's earlier count.
		waitFor(() -> ((PullToRefreshList) discuss.findViewById(R.id.disscus_lv)).getRefreshView().getCount() == before + 1);
		// Back sets the comment screen's result, and receiveResult then delivers it to the detail
		// page by hand.
		discuss.onBackPressed();
		shadowOf(detail).receiveResult(discuss.getIntent(), shadowOf(discuss).getResultCode(),
				shadowOf(discuss).getResultIntent());
		// The count is reloaded and formatted: a count of 3 before gives "4条评论".
		waitFor(() -> ((before + 1) + "条评论").equals(comments.getText().toString()));
		ListView newest = detail.findViewById(R.id.new_discuss_lv);
		// The page's newest-comments list has the new comment first.
		assertEquals("师傅来得很快", rowText(newest, 0, R.id.discuss_item_content));
	}

	/** Logging in from the page (asked for by collect) lets the next collect go through (the login is read again). */
	@Test
	public void collectAfterLoggingInFromThePage() throws Exception {
		// Started with no login, so collect must ask for one.
		MainActivity main = startApp();
		YellowPageMainActivity yellow = openShortcut(main, "黄页", YellowPageMainActivity.class);
		ListView list = yellowList(yellow);
		waitFor(() -> list.getCount() == 10);
		// Row 1 of the same category is the appliance repair shop.
		YellowPageDetailActivity detail = openShop(yellow, list, 1, 1);
		assertEquals("家电维修服务部", ((TextView) detail.findViewById(R.id.business_name_tv)).getText().toString());
		detail.findViewById(R.id.yellowpage_collect).performClick();
		// Collecting while logged out opens the login screen on top of the detail page.
		LoginActivity login = next(detail, LoginActivity.class);
		((TextView) login.findViewById(R.id.registerInputNumber)).setText("13900000002");
		((TextView) login.findViewById(R.id.regitsInputPass)).setText("654321");
		login.findViewById(R.id.submit_login_bt).performClick();
		waitFor(login::isFinishing);
		// The same detail instance, not a reopened one, so the collect only succeeds if the page
		// reads the login again on the tap.
		detail.findViewById(R.id.yellowpage_collect).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
	}

	/** The business on the map; from the current location a route is planned and the drive is shown. */
	@Test
	public void mapAndNavigation() throws Exception {
		MainActivity main = startApp();
		YellowPageMainActivity yellow = openShortcut(main, "黄页", YellowPageMainActivity.class);
		ListView list = yellowList(yellow);
		waitFor(() -> list.getCount() == 10);
		// No category is chosen; row 0 of the full list is opened directly.
		list.performItemClick(null, 0, 0);
		YellowPageDetailActivity detail = next(yellow, YellowPageDetailActivity.class);
		waitFor(() -> field(detail, "mYellowPageDetailBean") != null);

		detail.findViewById(R.id.yellowpage_location_layout).performClick();
		MapActivity map = next(detail, MapActivity.class);
		// The map's marker list is private, so it is read by reflection; the business must have
		// put at least one marker on it.
		List<?> markers = field(((MapView) map.findViewById(R.id.amap_view)).getMap(), "mMarkers");
		assertFalse(markers.isEmpty());
		LatLng point = field(markers.get(0), "mPosition");
		// The marker's position must match the business's coordinates to within 1e-9 degrees.
		assertEquals(31.335, point.latitude, 1e-9);
		assertEquals(118.378, point.longitude, 1e-9);
		// The map's right button starts the GPS navigation screen and passes the latitude as a
		// string extra.
		map.findViewById(R.id.layout_right).performClick();
		Intent fromMap = shadowOf(map).getNextStartedActivity();
		assertEquals(SimpleGPSNaviActivity.class.getName(), fromMap.getComponent().getClassName());
		assertEquals("31.335", fromMap.getStringExtra("csl.map.lat"));

		detail.findViewById(R.id.daohang_ll).performClick();
		// From the detail page the navigation screen opens directly and plans a route from the
		// current location.
		SimpleGPSNaviActivity route = next(detail, SimpleGPSNaviActivity.class);
		View drive = route.findViewById(R.id.car_navi_navi);
		// The drive button shows only once the route is planned, which the toast then confirms.
		waitFor(() -> drive.getVisibility() == View.VISIBLE);
		assertEquals("路线规划成功", toast());
		drive.performClick();
		SimpleNaviActivity navi = next(route, SimpleNaviActivity.class);
		// from the location (31.33, 118.38) to the business, about 580 m
		String length = ((TextView) navi.findViewById(R.id.navi_length_tv)).getText().toString();
		// Every non-digit is dropped, so a text such as "580米" gives 580.
		int metres = Integer.parseInt(length.replaceAll("\\D", ""));
		// A range rather than an exact value, with the shown text as the failure message.
		assertTrue(length, metres > 500 && metres < 650);
		// Coordinates are printed with six decimals, so 31.33 shows as 31.330000.
		assertEquals("起点：31.330000, 118.380000", ((TextView) navi.findViewById(R.id.navi_start_tv)).getText().toString());
		assertEquals("终点：31.335000, 118.378000", ((TextView) navi.findViewById(R.id.navi_end_tv)).getText().toString());
		navi.findViewById(R.id.layout_back).performClick();
		assertTrue(navi.isFinishing());
	}

	private static ListView yellowList(YellowPageMainActivity yellow) {
		// The yellow pages list uses the collect_list id; the wrapper's inner ListView is
		// returned.
		return ((PullToRefreshList) yellow.findViewById(R.id.collect_list)).getRefreshView();
	}

	/** Picks the category (its place in the title bar's grid), then opens the row at the position once its page is read. */
	private static YellowPageDetailActivity openShop(YellowPageMainActivity yellow, ListView list, int category,
			int position) throws Exception {
		// The title bar's right button opens the category popup, found through the application
		// shadow because it lies outside the activity's views.
		yellow.findViewById(R.id.layout_right).performClick();
		GridView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.yellowpage_categrory_pop_gv);
		categories.performItemClick(null, category, 0);
		// Waits for exactly two rows, so this only suits categories with two businesses; when the
		// list already shows two from an earlier call, the wait ends at once.
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, position, 0);
		YellowPageDetailActivity detail = next(yellow, YellowPageDetailActivity.class);
		// Returns only once the detail bean has loaded, so callers can read the page's views at
		// once.
		waitFor(() -> field(detail, "mYellowPageDetailBean") != null);
		return detail;
	}
}
