package com.ralnevio.wuhuashenghuoquan.view.listview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListTest {

	private PullToRefreshList mList;
	private int mPullDowns;
	private int mPullUps;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mList = new PullToRefreshList(activity);
		mList.getRefreshView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		mList.setPullLoadEnabled(true);
		mList.setPullRefreshEnabled(true);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullDowns++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullUps++;
			}
		});
		activity.setContentView(mList);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down at y, moved by dy in ten steps, then lifted. */
	private void drag(float y, float dy) {
		long down = SystemClock.uptimeMillis();
		dispatch(down, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 10; i++) {
			dispatch(down, MotionEvent.ACTION_MOVE, y + dy * i / 10);
		}
		dispatch(down, MotionEvent.ACTION_UP, y + dy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void dispatch(long downTime, int action, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
		mList.dispatchTouchEvent(event);
		event.recycle();
	}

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
	public void pullsRefreshAndLoadUntilThereIsNoMoreData() {
		// A short pull springs back without refreshing; a pull past the header refreshes.
		drag(50, 40);
		assertEquals(0, mPullDowns);
		drag(50, 400);
		assertEquals(1, mPullDowns);
		mList.onPullDownRefreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, mList.getScrollY());

		// The three rows fit, so the list is also at its bottom: a pull up loads more.
		drag(300, -400);
		assertEquals(1, mPullUps);
		mList.onPullUpRefreshComplete();

		((FooterLoadingLayout) mList.getFooterLoadingLayout()).setNoMoreDataText("no more data");
		mList.setHasMoreData(false);
		drag(300, -400);
		assertEquals(1, mPullUps);
		assertEquals(ILoadingLayout.State.NO_MORE_DATA, mList.getFooterLoadingLayout().getState());
		assertEquals("no more data", textOf(mList.getFooterLoadingLayout()));
	}
}
