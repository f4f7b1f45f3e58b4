/*
 * Inflates public_title_bar into a bare Robolectric activity and checks the preset bars from
 * TitleBarUtils: the common bar's centre title and a back button that finishes the activity, the
 * login bar's right text and its click listener, and the shopping bar's message badge, capped at
 * 99+.
 */
package com.ralnevio.wuhuashenghuoquan.view.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

@RunWith(RobolectricTestRunner.class)
public class TitleBarBuilderTest {

	private Activity screenWithTitleBar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The assertions find ctv, rtv, riv and the badge in this layout, so it is set before any
		// preset is shown.
		activity.setContentView(R.layout.public_title_bar);
		return activity;
	}

	@Test
	public void commonBarShowsTheTitleAndBackFinishes() {
		Activity activity = screenWithTitleBar();
		TitleBarUtils.showCommTitleBar(activity, "我的收藏");
		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.ctv)).getText().toString());
		activity.findViewById(R.id.layout_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void operatorTextBarCallsTheRightListenerAndImageBarShowsTheCount() {
		Activity activity = screenWithTitleBar();
		// A one-element array lets the anonymous listener set a flag through a final local.
		final boolean[] clicked = new boolean[1];
		TitleBarUtils.showLoginTitleBar(activity).setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				clicked[0] = true;
			}
		});
		TextView rtv = (TextView) activity.findViewById(R.id.rtv);
		assertEquals("注册", rtv.getText().toString());
		rtv.performClick();
		assertTrue(clicked[0]);

		// A second preset applied to the same bar in the same activity.
		TitleBarBuilder bar = TitleBarUtils.showOneShoppingMainTitleBar(activity);
		// 120 has more than two digits, so the badge reads 99+ rather than the number.
		bar.showMsgNum(true, 120);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.riv).getVisibility());
		assertEquals("99+", ((TextView) activity.findViewById(R.id.short_msg_num)).getText().toString());
	}
}
