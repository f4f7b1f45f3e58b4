/*
 * Registers a new user, starts the app logged in as them, and checks the Mine tab's counts and the
 * daily sign-in against the server's request log. A second start shows that the points come back
 * from the server's mycount reply rather than from the screen's own state.
 */
package com.ralnevio.wuhuashenghuoquan.account;

import static com.ralnevio.wuhuashenghuoquan.account.Account.requests;
import static com.ralnevio.wuhuashenghuoquan.account.Account.text;
import static com.ralnevio.wuhuashenghuoquan.account.Account.toast;
import static com.ralnevio.wuhuashenghuoquan.account.Account.waitForToast;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	/** Mine tab logged in: counts from mycount, the daily sign-in once, its points. */
	@Test
	public void signInOnceADayAndSeeThePointsCounted() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		String mobile = Account.newUser();
		MainActivity main = TestSupport.startApp(mobile, Account.PASSWORD);
		// The trailing comma ends the id, so "userid=1," does not match a line with "userid=12".
		String user = "userid=" + app.getLoginBean().id + ",";
		main.findViewById(R.id.index_bottombar_mine).performClick();
		// Exactly one mycount request shows that opening the tab fetched the counts once.
		TestSupport.waitFor(() -> requests("mycount", user) == 1);
		TestSupport.idleFor(500);
		assertEquals(mobile, text(main, R.id.nick_name_tv));
		// A fresh user has no points yet, so the points label stays hidden until the sign-in.
		assertEquals(View.GONE, main.findViewById(R.id.jifen_number_tv).getVisibility());
		assertEquals("今日签到", text(main, R.id.my_sign_tv));

		main.findViewById(R.id.my_sign_tv).performClick();
		waitForToast("签到成功");
		assertEquals("已签到", text(main, R.id.my_sign_tv));
		assertEquals("已签到1天", text(main, R.id.sign_number_day));
		assertEquals(View.VISIBLE, main.findViewById(R.id.jifen_number_tv).getVisibility());
		assertEquals("积分:5", text(main, R.id.jifen_number_tv));
		main.findViewById(R.id.my_sign_tv).performClick();
		// A real pause, then the looper's clock, before the refusal toast is read directly; the
		// request count below shows the second tap never reached the server.
		Thread.sleep(500);
		TestSupport.idleFor(500);
		assertEquals("您今天已经签到过了.", toast());
		assertEquals(1, requests("sign", user));

		// the next start: the counts the stand-in keeps now hold the sign-in's points; today stays signed
		main = Account.restart();
		main.findViewById(R.id.index_bottombar_mine).performClick();
		MainActivity shown = main;
		TestSupport.waitFor(() -> shown.findViewById(R.id.jifen_number_tv).getVisibility() == View.VISIBLE);
		assertEquals("积分:5", text(main, R.id.jifen_number_tv));
		assertEquals("已签到", text(main, R.id.my_sign_tv));
		assertEquals(View.GONE, main.findViewById(R.id.my_money_tv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.cart_count_number_tv).getVisibility());
	}
}
