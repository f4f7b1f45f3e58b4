/*
 * Builds the smallest OActivity and OFragment needed to test two things the base classes do.
 * BindView fields are looked up by id after setRootView, and when click is true their clicks are
 * sent to widgetClick. changeFragment shows one fragment in a container and hides the one shown
 * before. It hands a Bundle to a new fragment as its arguments, and to an already added fragment
 * through refreshData.
 */
package com.ralnevio.wuhuashenghuoquan.core.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.OFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OActivityTest {

	public static class Screen extends OActivity {
		@BindView(id = android.R.id.button1, click = true)
		private Button button;
		@BindView(id = android.R.id.text1)
		private TextView text;
		/**
		 * Set by widgetClick, so the test can see which view the click was sent for.
		 */
		View clicked;

		@Override
		public void setRootView() {
			LinearLayout root = new LinearLayout(this);
			Button b = new Button(this);
			b.setId(android.R.id.button1);
			TextView t = new TextView(this);
			t.setId(android.R.id.text1);
			FrameLayout content = new FrameLayout(this);
			// The container takes android.R.id.content + 1 so its id differs from the window's own
			// content frame; the second test adds its fragments here.
			content.setId(android.R.id.content + 1);
			root.addView(b);
			root.addView(t);
			root.addView(content);
			setContentView(root);
		}

		@Override
		public void widgetClick(View v) {
			clicked = v;
		}
	}

	public static class Tab extends OFragment {
		/**
		 * The bundle last passed to refreshData; it stays null until refreshData is called.
		 */
		Bundle refreshed;

		@Override
		protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
			return new TextView(getActivity());
		}

		@Override
		public void refreshData(Bundle bundle) {
			refreshed = bundle;
		}
	}

	@Test
	public void bindsAnnotatedFieldsAndSendsTheirClicksToWidgetClick() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertNotNull(screen.button);
		assertNotNull(screen.text);
		screen.button.performClick();
		assertSame(screen.button, screen.clicked);
		// The BindView on text leaves click out, so no listener is attached to it.
		assertFalse(screen.text.hasOnClickListeners());
	}

	@Test
	public void changeFragmentHandsTheBundleToANewTabAndRefreshesAShownOne() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		int content = android.R.id.content + 1;
		Tab find = new Tab();
		Tab home = new Tab();
		Bundle first = new Bundle();
		screen.changeFragment(content, find, true, first);
		assertSame(first, find.getArguments());
		// A first add passes the bundle only as the fragment's arguments and does not call
		// refreshData.
		assertNull(find.refreshed);
		screen.changeFragment(content, home);
		assertTrue(find.isHidden());
		Bundle second = new Bundle();
		// find is already added, so this call shows it again, hides home, and passes second to
		// refreshData rather than setting it as arguments.
		screen.changeFragment(content, find, true, second);
		assertSame(second, find.refreshed);
		assertFalse(find.isHidden());
		assertTrue(home.isHidden());
	}
}
