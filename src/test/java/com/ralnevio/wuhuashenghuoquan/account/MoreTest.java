/*
 * Logs in a known user and walks through each entry of the More screen, opening each screen it
 * starts with TestSupport.next and checking what it shows. Replies arrive on other threads, so
 * each check waits on something the reply changes: a new latest dialog, a toast, or a filled list.
 * Requests that must reach the server are counted in its log, made unique with the clock so
 * earlier runs don't match.
 */
package com.ralnevio.wuhuashenghuoquan.account;

import static com.ralnevio.wuhuashenghuoquan.account.Account.requests;
import static com.ralnevio.wuhuashenghuoquan.account.Account.text;
import static com.ralnevio.wuhuashenghuoquan.account.Account.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.AboutUsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.AddressManagerActivity;
import com.ralnevio.wuhuashenghuoquan.activity.FeedBackActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NotificationInfoActivity;
import com.ralnevio.wuhuashenghuoquan.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/** Mine → 更多: check version (update offered), about us, feedback, notifications, delivery addresses. */
	@Test
	public void settingsAndInfo() throws Exception {
		MainActivity main = TestSupport.startApp("13900000001", "123456");
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(R.id.my_more_item).performClick();
		MoreActivity more = TestSupport.next(main, MoreActivity.class);

		// the stand-in's newest version (home area's data) is newer than this one: the update is offered
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		more.findViewById(R.id.version_updating_tv).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版本：2.1，是否现在更新？", shadowOf(offer).getMessage().toString());
		// Emptied so that the next started service read below is the one this tap starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleFor(100);
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		// The download address comes from the server's version data and reaches the service as the
		// Key_Down_Url extra.
		assertEquals("http://service.example/download/wuhuashenghuoquan-2.1.apk", update.getStringExtra("Key_Down_Url"));

		more.findViewById(R.id.about_me_tv).performClick();
		AboutUsActivity about = TestSupport.next(more, AboutUsActivity.class);
		assertEquals("城市生活", text(about, R.id.about_show_company));
		assertEquals("0553-0000000", text(about, R.id.about_show_phone));

		more.findViewById(R.id.feedback_tv).performClick();
		FeedBackActivity feedback = TestSupport.next(more, FeedBackActivity.class);
		TextView box = feedback.findViewById(R.id.content);
		shadowOf(feedback).setCurrentFocus(box);
		feedback.findViewById(R.id.riv).performClick();
		assertEquals("请输入内容", Account.toast());
		// nanoTime makes the text unique, so the count of 1 below can't include an earlier run's
		// feedback; the trailing comma ends the parameter.
		String message = "希望多一些本地活动 " + System.nanoTime();
		box.setText(message);
		feedback.findViewById(R.id.riv).performClick();
		waitForToast(feedback.getString(R.string.toast_feedback_submit_success));
		assertEquals("", box.getText().toString());
		assertEquals(1, requests("feedback", "message=" + message + ","));

		more.findViewById(R.id.notification_message_rl).performClick();
		NotificationInfoActivity notices = TestSupport.next(more, NotificationInfoActivity.class);
		ListView list = notices.findViewById(R.id.notification_list);
		// The list fills only when the server's reply is delivered; 4 is the number of notices it
		// returns for this user.
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("您的账户资料已完善，感谢您的使用。", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_notification)).getText().toString());

		more.findViewById(R.id.address_tv).performClick();
		// Only checks that the address screen is the one started.
		TestSupport.next(more, AddressManagerActivity.class);
	}
}
