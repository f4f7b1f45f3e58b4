package com.ralnevio.wuhuashenghuoquan.news;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.idleFor;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RegisterActivity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Steps the news-area tests share: the home page's shortcuts, a fresh user, what a list row shows. */
final class NewsAreaSupport {

	private NewsAreaSupport() {
	}

	/** Taps the home page's shortcut with the given title and opens the screen it starts. */
	static <T extends Activity> T openShortcut(MainActivity main, String title, Class<T> screen) {
		GridView grid = (GridView) main.findViewById(R.id.menu_item_girdView);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (title.equals(((AppShortcutEntity) adapter.getItem(i)).getTitle())) {
				adapter.getView(i, null, grid).performClick();
				return next(main, screen);
			}
		}
		throw new AssertionError("no shortcut " + title);
	}

	/**
	 * Registers a new user as a user does (Mine tab → login → register, the SMS code from the stand-in's log)
	 * and comes back to the main screen logged in as them.
	 */
	static void registerFreshUser(MainActivity main) throws Exception {
		main.findViewById(R.id.index_bottombar_mine).performClick();
		idleFor(100);
		main.findViewById(R.id.head_parent_rl).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.rtv).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
		((TextView) register.findViewById(R.id.registerInputNumber)).setText(mobile);
		register.findViewById(R.id.btn_verification_code).performClick();
		Path log = Path.of("target", "stub-server", "server.log");
		String[] code = new String[1];
		waitFor(() -> {
			List<String> lines = Files.readAllLines(log, StandardCharsets.UTF_8);
			for (String line : lines) {
				if (line.contains(" SMS " + mobile + " ")) {
					code[0] = line.substring(line.lastIndexOf(' ') + 1).trim();
				}
			}
			return code[0] != null;
		});
		((TextView) register.findViewById(R.id.regitsInputYz)).setText(code[0]);
		((TextView) register.findViewById(R.id.regitsInputPass)).setText("123456");
		((TextView) register.findViewById(R.id.regitsInputAgainPass)).setText("123456");
		register.findViewById(R.id.submit_yes_bt).performClick();
		waitFor(register::isFinishing);
	}

	/** The text of the view with the id in the list's row at the position, as the list's adapter draws it. */
	static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A field of an object the test can't reach otherwise (a screen's or a stand-in's private state). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}
}
