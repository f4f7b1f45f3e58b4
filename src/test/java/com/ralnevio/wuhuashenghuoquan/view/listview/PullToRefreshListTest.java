/*
 * Drives a PullToRefreshList with synthetic touch drags in a Robolectric activity and checks the
 * refresh and paging that a ListHelper builds on it. setUp wires the helper to a one-line text
 * adapter, a page size of three, and two listeners that count pull-downs and pull-ups in fields.
 * Every drag and every delivered page is followed by running the main looper for a second, so
 * posted animations and adapter updates finish before the assertions read scroll, page number, row
 * count or footer state.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListTest {

	private PullToRefreshList mList;
	private int mPullDowns;
	private int mPullUps;

	private ListHelper mHelper;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mList = new PullToRefreshList(activity);
		mHelper = new ListHelper(mList, new OAdapter<String>(mList.getRefreshView(), null,
				android.R.layout.simple_list_item_1) {
			@Override
			public void convert(AdapterHolder helper, String item, boolean isScrolling) {
				((TextView) helper.getView(android.R.id.text1)).setText(item);
			}
		});
		// Bound to the main looper, so the helper's posted work runs when the test idles that
		// looper.
		mHelper.setHandler(new Handler(Looper.getMainLooper()));
		// Page size: the one-row page delivered later is taken as the last, so the footer switches
		// to no more data.
		mHelper.setPageNum(3);
		mHelper.setOnListRefreshListener(new ListHelper.OnListRefreshListener() {
			@Override
			public void onRefresh() {
				mPullDowns++;
			}
		});
		mHelper.setOnLoadingListener(new ListHelper.OnListLoadingListener() {
			@Override
			public void onLoading() {
				mPullUps++;
			}
		});
		activity.setContentView(mList);
		// Runs pending layout and posted work before the first drag arrives.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the screen does with a page that the server returned. */
	private void deliver(String... rows) {
		// Arrays.asList is fixed-size; the copy hands updateData an ordinary ArrayList.
		mHelper.updateData(new ArrayList<String>(Arrays.asList(rows)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger put down at y, moved by dy in ten steps, then lifted. */
	private void drag(float y, float dy) {
		long down = SystemClock.uptimeMillis();
		dispatch(down, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			// Ten MOVE events in steps of dy/10: drag(50, 400) moves through y 90, 130 and so on
			// up to 450.
			dispatch(down, MotionEvent.ACTION_MOVE, y + dy * i / 10);
		}
		dispatch(down, MotionEvent.ACTION_UP, y + dy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void dispatch(long downTime, int action, float y) {
		// x stays at 100 so only vertical motion matters, and every event of one drag shares its
		// down time.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
		mList.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Joins the text of every TextView in the tree depth first, so the footer message is compared
	 * without knowing its layout.
	 */
	private static String textOf(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(textOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void pullsRefreshAndPageUntilThereIsNoMoreData() {
		// A short pull springs back without refreshing; a pull past the header refreshes.
		drag(50, 40);
		assertEquals(0, mPullDowns);
		drag(50, 400);
		assertEquals(1, mPullDowns);
		deliver("a", "b", "c");
		// The header has scrolled back to rest once the page arrived.
		assertEquals(0, mList.getScrollY());
		assertEquals(1, mHelper.getPageNo());

		// A full page leaves room for more: a pull up at the bottom asks for the next page.
		drag(300, -400);
		assertEquals(1, mPullUps);
		deliver("d");
		// The second page is appended to the first: three rows plus one.
		assertEquals(4, mList.getRefreshView().getAdapter().getCount());

		// The short page was the last: pulling up no longer loads, the footer says so.
		drag(300, -400);
		// Still 1: this pull requested no further page.
		assertEquals(1, mPullUps);
		assertEquals(ILoadingLayout.State.NO_MORE_DATA, mList.getFooterLoadingLayout().getState());
		assertEquals(mList.getContext().getString(R.string.toast_no_more_data),
				textOf(mList.getFooterLoadingLayout()));
	}
}
