/*
 * Runs one user journey on Robolectric, with real screens talking to the test server: the login
 * screen reached from the Mine tab, a restart that logs in again from what was stored, and logging
 * out from the More screen. Which login attempts reached the server is read from the server's
 * request log. The test counts memberlogin lines for the test number and compares them with a
 * baseline taken before typing.
 */
package com.ralnevio.wuhuashenghuoquan.account;

import static com.ralnevio.wuhuashenghuoquan.account.Account.requests;
import static com.ralnevio.wuhuashenghuoquan.account.Account.toast;
import static com.ralnevio.wuhuashenghuoquan.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MoreActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Mine tab → log in (empty field, wrong password, right one) → app restarts logged in → log out. */
	@Test
	public void logInFromMineTabLogInAgainOnStartAndLogOut() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		MainActivity main = TestSupport.startApp();
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_login_tv).getVisibility());
		main.findViewById(R.id.head_parent_rl).performClick();
		LoginActivity login = TestSupport.next(main, LoginActivity.class);

		// A baseline rather than zero, because the log file keeps requests from earlier tests, and
		// MoreTest logs in with the same number.
		int sent = requests("memberlogin", "username=13900000001");
		type(login, R.id.registerInputNumber, "13900000001");
		login.findViewById(R.id.submit_login_bt).performClick();
		// Checked without waiting, since the empty-password check shows its toast on the tap
		// itself, before any request is sent.
		assertEquals("请输入手机号和密码", toast());
		type(login, R.id.regitsInputPass, "wrong1");
		login.findViewById(R.id.submit_login_bt).performClick();
		Account.waitForToast("用户名或密码错误");
		// the empty password went nowhere: only the wrong one reached the stand-in
		assertEquals(sent + 1, requests("memberlogin", "username=13900000001"));
		assertTrue(!login.isFinishing());

		type(login, R.id.regitsInputPass, "123456");
		login.findViewById(R.id.submit_login_bt).performClick();
		TestSupport.waitFor(login::isFinishing);
		// Id "1" and this nickname are the server's account data for 13900000001.
		assertEquals("1", app.getLoginBean().id);
		assertEquals("芜湖小王", ((TextView) main.findViewById(R.id.nick_name_tv)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.my_login_tv).getVisibility());

		// the next start: the app's memory is gone, the splash logs in again with the stored login
		main = Account.restart();
		assertEquals("1", app.getLoginBean().id);
		// sent + 3 counts three requests: the wrong password, the right one, and the splash
		// screen's login during restart.
		assertEquals(sent + 3, requests("memberlogin", "username=13900000001"));
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		assertEquals("芜湖小王", ((TextView) main.findViewById(R.id.nick_name_tv)).getText().toString());

		main.findViewById(R.id.my_more_item).performClick();
		MoreActivity more = TestSupport.next(main, MoreActivity.class);
		more.findViewById(R.id.cancel_login_bt).performClick();
		TestSupport.idleFor(500);
		assertTrue(more.isFinishing());
		// Both the in-memory login and the stored one must be gone; if the stored one were left,
		// the next start would log in again.
		assertNull(app.getLoginBean());
		assertNull(app.getUserPreferenceHelper(app).getObject("APP_USER_KEY"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_login_tv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_self_info).getVisibility());
	}
}
