/*
 * Shows the give-up-editing confirmation in a Robolectric activity, clicks its positive button and
 * checks that only the second callback ran and that the dialog closed.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

	// SignSetting/PhoneSetting/Description pass (keep editing, give up): only the second one finishes the screen
	@Test
	public void giveUpButtonRunsTheSecondCallbackAndCloses() {
		// setup() takes the activity to resumed, so it can host a showing dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Records which callbacks ran; a "keep" in it would mean the first callback fired as well.
		final StringBuilder calls = new StringBuilder();
		// getButton answers null until the dialog is created, so this relies on the helper
		// returning it already shown.
		AlertDialog dialog = (AlertDialog) DialogUtils.ComfirmDialog.showGiveUpEditPhoneDialog(activity,
				new DialogCallBack() {
					@Override
					public void onCallBack() {
						calls.append("keep");
					}
				}, new DialogCallBack() {
					@Override
					public void onCallBack() {
						calls.append("giveUp");
					}
				});
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs messages posted by the click, such as the dismissal, before the assertions.
		ShadowLooper.idleMainLooper();
		assertEquals("giveUp", calls.toString());
		assertFalse(dialog.isShowing());
	}
}
