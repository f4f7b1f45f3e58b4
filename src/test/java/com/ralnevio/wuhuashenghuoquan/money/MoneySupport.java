package com.ralnevio.wuhuashenghuoquan.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MenuItemMoreActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;

import java.io.File;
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
		List<AppShortcutEntity> all = BaseApplication.getInstance_2().getHomeResult().getmShortcuts();
		int position = 0;
		while (!type.equals(all.get(position).getMapping().getType())) {
			position++;
		}
		AbsListView list = more.findViewById(R.id.menu_list);
		list.performItemClick(null, position, position);
		return TestSupport.next(more, screen);
	}

	/** Mine tab, then one of its entries. */
	static <T extends Activity> T mine(MainActivity main, int item, Class<T> screen) {
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(item).performClick();
		return TestSupport.next(main, screen);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The stand-in's log lines of one kind (API: a request, REPLY: its answer) for one operation. */
	static List<String> log(String kind, String operate) throws Exception {
		return Files.readAllLines(new File("target/stub-server/server.log").toPath(), StandardCharsets.UTF_8)
				.stream().filter(l -> l.contains(" " + kind + " " + operate + " ")).collect(Collectors.toList());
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
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, 600);
		for (int i = 1; i <= 10; i++) {
			touch(view, down, MotionEvent.ACTION_MOVE, 600 - 50 * i);
		}
		touch(view, down, MotionEvent.ACTION_UP, 100);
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
