package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexFindFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The steps the Find tests share: open the Find tab, read list rows as the user sees them, tap and drag them. */
final class FindSteps {

	private FindSteps() {
	}

	/** Taps the Find tab of the bottom bar and returns the tab's page. */
	static IndexFindFragment openFind(MainActivity main) {
		main.findViewById(R.id.index_bottombar_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (IndexFindFragment) main.getSupportFragmentManager()
				.findFragmentByTag(IndexFindFragment.class.getName());
	}

	/** The sub-tab page that the Find tab shows now. */
	static Fragment subTab(IndexFindFragment find) {
		shadowOf(Looper.getMainLooper()).idle();
		return find.getChildFragmentManager().findFragmentById(R.id.find_parent_fl);
	}

	/** The text of the view textId in each row of the list (header and footer rows left out). */
	static List<String> rows(AdapterView<?> list, int textId) {
		Adapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			View text = row.findViewById(textId);
			if (text instanceof TextView && text.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) text).getText().toString());
			}
		}
		return texts;
	}

	/** Waits until the list holds count rows with the text view textId. */
	static List<String> waitRows(final AdapterView<?> list, final int textId, final int count) throws Exception {
		waitFor(() -> rows(list, textId).size() == count);
		return rows(list, textId);
	}

	/** The text of the view id. */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list id in the popup shown last. */
	static AdapterView<?> popupList(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (AdapterView<?>) popup.getContentView().findViewById(id);
	}

	/** A tap on the row at position (as the list counts it, header rows included). */
	static void tapRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger drag on a pull-to-refresh view: down in its middle, moved 300dp in ten steps (down to pull from the
	 * top, up to pull from the bottom), then lifted. The view inside is first scrolled to that end.
	 */
	static void drag(PullToRefreshBase<?> pull, boolean fromBottom) {
		drag(pull, pull.getRefreshableView(), fromBottom);
	}

	static void drag(View pull, View inner, boolean fromBottom) {
		if (inner instanceof AdapterView) {
			((AdapterView<?>) inner).setSelection(fromBottom ? ((AdapterView<?>) inner).getCount() - 1 : 0);
		} else {
			inner.scrollTo(0, fromBottom ? Integer.MAX_VALUE / 2 : 0);
		}
		TestSupport.idleFor(100);
		float dy = (fromBottom ? -300 : 300) * pull.getResources().getDisplayMetrics().density;
		float y = pull.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(pull, down, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			touch(pull, down, MotionEvent.ACTION_MOVE, y + dy * i / 10);
		}
		touch(pull, down, MotionEvent.ACTION_UP, y + dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, long down, int action, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 240, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
