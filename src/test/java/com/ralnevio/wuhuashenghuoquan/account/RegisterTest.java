/*
 * Registers a new account from the login screen of the mine tab, walking through a number that is
 * already registered, the SMS code, the terms page and a wrong code before the successful
 * registration. Each step waits for a toast or for the register screen to finish, and the final
 * checks read the app's login bean and the main screen's nickname.
 */
package com.ralnevio.wuhuashenghuoquan.account;

import static com.ralnevio.wuhuashenghuoquan.account.Account.requests;
import static com.ralnevio.wuhuashenghuoquan.account.Account.type;
import static com.ralnevio.wuhuashenghuoquan.account.Account.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.RegisterActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Mine tab → log in → 注册: SMS code, terms page, wrong code, then registered and logged in. */
	@Test
	public void registerWithTheSmsCodeAndBeLoggedIn() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		MainActivity main = TestSupport.startApp();
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(R.id.head_parent_rl).performClick();
		LoginActivity login = TestSupport.next(main, LoginActivity.class);
		login.findViewById(R.id.rtv).performClick();
		// The register link finishes the login screen before the register screen is fetched from
		// it.
		assertTrue(login.isFinishing());
		RegisterActivity register = TestSupport.next(login, RegisterActivity.class);

		// This number is expected to belong to an existing account, so the code request must be
		// refused.
		type(register, R.id.registerInputNumber, "13900000001");
		register.findViewById(R.id.btn_verification_code).performClick();
		waitForToast("该手机号已注册");

		// freshMobile gives a number that is not yet registered, and smsCode reads the code that
		// was sent to it.
		String mobile = Account.freshMobile();
		type(register, R.id.registerInputNumber, mobile);
		register.findViewById(R.id.btn_verification_code).performClick();
		waitForToast("验证码已发送");
		String code = Account.smsCode(mobile);

		register.findViewById(R.id.serve_info_tv).performClick();
		WebViewActivity terms = TestSupport.next(register, WebViewActivity.class);
		assertEquals("服务条款", ((TextView) terms.findViewById(R.id.ctv)).getText().toString());
		assertEquals("http://contract-host.example/wweb_8/contract.php?appid=YOUR_APP_ID",
				shadowOf((WebView) terms.findViewById(R.id.wv_webview)).getLastLoadedUrl());

		// The wrong code is whichever of 000000 and 111111 differs from the real one, so it can
		// never match by chance.
		type(register, R.id.regitsInputYz, code.equals("000000") ? "111111" : "000000");
		type(register, R.id.regitsInputPass, Account.PASSWORD);
		type(register, R.id.regitsInputAgainPass, Account.PASSWORD);
		register.findViewById(R.id.submit_yes_bt).performClick();
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());

		type(register, R.id.regitsInputYz, code);
		register.findViewById(R.id.submit_yes_bt).performClick();
		TestSupport.waitFor(register::isFinishing);
		// Two register requests carry this username: the one rejected for the wrong code and the
		// one that succeeded.
		assertEquals(2, requests("memberregister", "username=" + mobile));
		// the app itself knows the new user: screens that read the app's login see them
		assertEquals(mobile, app.getLoginBean().username);
		// The mine tab shows the mobile number as the new user's nickname without a fresh login.
		assertEquals(mobile, ((TextView) main.findViewById(R.id.nick_name_tv)).getText().toString());
	}
}
