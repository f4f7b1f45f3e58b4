package com.ralnevio.wuhuashenghuoquan.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.SplashActivity;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MenuItemMoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyMoneyActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** The ways into this area's screens, as a user takes them, and what the stand-in's log shows. */
final class MoneySupport {

	private MoneySupport() {
	}

	/** Home: the shortcut grid's "more" entry, then the shortcut whose mapping has the type. */
	static <T extends Activity> T shortcut(MainActivity main, String type, Class<T> screen) throws Exception {
		AdapterView<?> grid = main.findViewById(R.id.menu_item_girdView);
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		grid.getAdapter().getView(7, null, grid).performClick();
		MenuItemMoreActivity more = TestSupport.next(main, MenuItemMoreActivity.class);
		List<AppShortcutEntity> all = BaseApplication.getApp().getHomeResult().getmShortcuts();
		int position = 0;
		while (!type.equals(all.get(position).getMapping().getType())) {
			position++;
		}
		AbsListView list = more.findViewById(R.id.menu_list);
		list.performItemClick(null, position, position);
		return TestSupport.next(more, screen);
	}

	/**
	 * As TestSupport.startApp(username, password), launched from a push notification: the launch intent
	 * carries the notification's mapping, which the splash screen hands to the main screen.
	 */
	static MainActivity startFromPush(String username, String password, String mapping) throws Exception {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("INTENT_JPUSH_EXTRA_KEY", mapping);
		return TestSupport.mainScreen(TestSupport.launch(username, password, launch));
	}

	/** Mine tab, then one of its entries. */
	static <T extends Activity> T mine(MainActivity main, int item, Class<T> screen) {
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(item).performClick();
		return TestSupport.next(main, screen);
	}

	/** The list a screen shows under this id (inside its pull-to-refresh frame, if any). */
	static AbsListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		if (view instanceof com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase) {
			return (AbsListView) ((com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshBase<?>) view).getRefreshView();
		}
		if (view instanceof PullToRefreshBase) {
			return (AbsListView) ((PullToRefreshBase<?>) view).getRefreshableView();
		}
		return (AbsListView) view;
	}

	/** The list's own rows (without the header and footer rows of its frame); 0 before it has any. */
	static Adapter rows(AbsListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(AbsListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	static View row(AbsListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	static String cell(AbsListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** My balance as the balance screen shows it (Mine tab, "my money"). */
	static BigDecimal balance(MainActivity main) throws Exception {
		MyMoneyActivity money = mine(main, R.id.my_money_item, MyMoneyActivity.class);
		TestSupport.waitFor(() -> text(money, R.id.count_money_tv).length() > 0);
		return new BigDecimal(text(money, R.id.count_money_tv).replace(",", ""));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The stand-in's log lines of one kind (API: a request, REPLY: its answer) for one operation. */
	static List<String> log(String kind, String operate) throws Exception {
		return lines(" " + kind + " " + operate + " ");
	}

	/** The stand-in's log lines that hold the text. */
	static List<String> lines(String part) throws Exception {
		return Files.readAllLines(new File("target/stub-server/server.log").toPath(), StandardCharsets.UTF_8)
				.stream().filter(l -> l.contains(part)).collect(Collectors.toList());
	}

	static String last(String kind, String operate) throws Exception {
		List<String> lines = log(kind, operate);
		assertEquals(false, lines.isEmpty());
		return lines.get(lines.size() - 1);
	}

	/** A finger pulls the list up at its bottom, past the threshold. */
	static void pullUp(PullToRefreshBase<?> view) {
		View inner = view.getRefreshableView();
		inner.scrollTo(0, 100000);
		drag(view, 600, -50);
	}

	static void pullDown(PullToRefreshBase<?> view) {
		drag(view, 100, 50);
	}

	/** A finger put down at y, moved ten steps of step pixels, and lifted there. */
	private static void drag(View view, float y, float step) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			touch(view, down, MotionEvent.ACTION_MOVE, y + step * i);
		}
		touch(view, down, MotionEvent.ACTION_UP, y + step * 10);
	}

	private static void touch(View view, long down, int action, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static <T> T notNull(T value) {
		assertNotNull(value);
		return value;
	}
}
