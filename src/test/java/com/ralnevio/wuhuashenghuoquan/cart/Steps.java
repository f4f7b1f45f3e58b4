package com.ralnevio.wuhuashenghuoquan.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.FindShopsDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.OrderSubmitActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The cart area's steps through the app's own screens, as a user taps them. */
final class Steps {

	private Steps() {
	}

	/**
	 * User 1 (13900000001), logged in from an earlier session, on the main screen. The support library's
	 * LocalBroadcastManager is a static singleton that would keep the receivers of earlier tests' screens (e.g.
	 * an order list that reads its tapped row on a pay broadcast); the fresh app gets a fresh one.
	 */
	static MainActivity start() throws Exception {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		return TestSupport.startApp("13900000001", "123456");
	}

	/** Taps a view of the screen and opens the screen it starts. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		TestSupport.idleFor(100);
		return TestSupport.next(from, screen);
	}

	/** An entry of the Mine tab. */
	static <T extends Activity> T mine(MainActivity main, int item, Class<T> screen) {
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(100);
		return open(main, item, screen);
	}

	/** A row of the Find tab's recommendations (the good, the shop, the goods of a category). */
	static void find(MainActivity main, String row) throws Exception {
		main.findViewById(R.id.index_bottombar_find).performClick();
		tap(list(main, row), row);
	}

	/** A good's page, from the Find tab: the recommended good, or a good of the recommended shop. */
	static ProdDetailsActivity product(MainActivity main, String name) throws Exception {
		if (name == null) {
			find(main, "镜湖茶庄：明前毛峰上新");
			return loaded(TestSupport.next(main, ProdDetailsActivity.class));
		}
		find(main, "老街小吃：地道芜湖味");
		FindShopsDetailsActivity shop = TestSupport.next(main, FindShopsDetailsActivity.class);
		tap(list(shop, name), name);
		return loaded(TestSupport.next(shop, ProdDetailsActivity.class));
	}

	private static ProdDetailsActivity loaded(ProdDetailsActivity page) throws Exception {
		TestSupport.waitFor(() -> !text(page, R.id.info_title).isEmpty());
		return page;
	}

	/** The good page's attribute popup, opened by the given button. */
	static View popup(Activity page, int button) {
		page.findViewById(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	/** Buys count pieces now from the good's page: the order screen with the default address. */
	static OrderSubmitActivity buy(ProdDetailsActivity page, int count) throws Exception {
		View popup = popup(page, R.id.now_buy_iv);
		while (!"1".equals(((TextView) popup.findViewById(R.id.buy_Number)).getText().toString())) {
			popup.findViewById(R.id.redImageView).performClick();
		}
		for (int i = 1; i < count; i++) {
			popup.findViewById(R.id.addImageView).performClick();
		}
		popup.findViewById(R.id.submit_tv).performClick();
		OrderSubmitActivity order = TestSupport.next(page, OrderSubmitActivity.class);
		TestSupport.waitFor(() -> text(order, R.id.tv_address).length() > 0);
		return order;
	}

	static void submit(OrderSubmitActivity order, String payWay) throws Exception {
		tap((AdapterView<?>) order.findViewById(R.id.pay_way_list), payWay);
		order.findViewById(R.id.submit_tv).performClick();
	}

	/** The screen that the given one starts once a reply came (waits for it). */
	static <T extends Activity> T later(Activity from, Class<T> screen) throws Exception {
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return TestSupport.next(from, screen);
	}

	/** The list of my orders that the screen opens once a reply came. */
	static MyOrderActivity orders(Activity screen) throws Exception {
		MyOrderActivity orders = later(screen, MyOrderActivity.class);
		TestSupport.waitFor(() -> list(orders).getCount() > 0 || orders.findViewById(R.id.no_order_view).isShown());
		return orders;
	}

	/** The first list (AdapterView) under the screen that shows a row with this text. */
	static AdapterView<?> list(Object screen, String text) throws Exception {
		List<AdapterView<?>> lists = new ArrayList<>();
		TestSupport.waitFor(() -> {
			lists.clear();
			collect(root(screen), lists);
			lists.removeIf(l -> row(l, text) < 0);
			return !lists.isEmpty();
		});
		return lists.get(0);
	}

	/** The first list under the screen, or null while it shows none. */
	static AdapterView<?> list(Object screen) {
		List<AdapterView<?>> lists = new ArrayList<>();
		collect(root(screen), lists);
		return lists.isEmpty() ? null : lists.get(0);
	}

	private static View root(Object screen) {
		return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
	}

	private static void collect(View view, List<AdapterView<?>> lists) {
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			lists.add((AdapterView<?>) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), lists);
			}
		}
	}

	/** The position of the first row that shows the text, -1 if none. */
	static int row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (shows(view(list, i), text)) {
				return i;
			}
		}
		return -1;
	}

	/** A row's view: the one on screen, else as the list's adapter makes it (with the row's listeners). */
	static View view(AdapterView<?> list, int position) {
		int child = position - list.getFirstVisiblePosition();
		if (child >= 0 && child < list.getChildCount()) {
			return list.getChildAt(child);
		}
		return list.getAdapter().getView(position, null, list);
	}

	static View view(AdapterView<?> list, String text) throws Exception {
		TestSupport.waitFor(() -> row(list, text) >= 0);
		return view(list, row(list, text));
	}

	/** Taps the row that shows the text. */
	static void tap(AdapterView<?> list, String text) throws Exception {
		TestSupport.waitFor(() -> row(list, text) >= 0);
		int position = row(list, text);
		list.performItemClick(view(list, position), position, list.getAdapter().getItemId(position));
		TestSupport.idleFor(100);
	}

	static boolean shows(View view, String text) {
		return texts(view).contains(text);
	}

	/** The texts the view shows, one a line. */
	static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	/** Asserts that the view shows the text. */
	static void assertShows(View view, String text) {
		assertTrue(texts(view) + "\nlacks " + text, shows(view, text));
	}

	/** Waits for a dialog with this message. */
	static void dialog(String message) throws Exception {
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** Taps the view that shows exactly this text (e.g. an option of the attribute popup). */
	static void click(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Confirms the dialog on screen (its positive button, or its only one). */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		(ok.getVisibility() == View.VISIBLE ? ok : dialog.getButton(DialogInterface.BUTTON_NEGATIVE)).performClick();
		TestSupport.idleFor(100);
	}

	static void toast(String text) throws Exception {
		TestSupport.waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Hands the finished screen's result to the screen that started it, as Android does. */
	static void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		TestSupport.idleFor(100);
	}
}
