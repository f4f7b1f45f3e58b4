/*
 * Two password journeys on Robolectric, each starting from a user freshly registered through
 * Account.newUser with Account.PASSWORD. One goes through the forgotten-password screens, where
 * the SMS code is read from the server's log; the other changes the password from the profile
 * screen. Both end by proving the new password is the one the server accepts, either by logging in
 * or by a restart.
 */
package com.ralnevio.wuhuashenghuoquan.account;

import static com.ralnevio.wuhuashenghuoquan.account.Account.type;
import static com.ralnevio.wuhuashenghuoquan.account.Account.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ChangePasswordActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForgetPassChangeActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForgetPassWrodActivity;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineSelfSettingActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	/** Log in → 忘记密码: SMS code (unknown mobile, wrong code), new password, then log in with it. */
	@Test
	public void recoverTheForgottenPasswordAndLogInWithTheNewOne() throws Exception {
		String mobile = Account.newUser();
		// newUser leaves the app logged in; clearing the stored login and the in-memory one makes
		// startApp start logged out, so the head area opens the login screen.
		app.getUserPreferenceHelper(app).clean();
		app.setLoginBean(null);
		MainActivity main = TestSupport.startApp();
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(R.id.head_parent_rl).performClick();
		LoginActivity login = TestSupport.next(main, LoginActivity.class);
		login.findViewById(R.id.forget_pass_tv).performClick();
		ForgetPassWrodActivity forget = TestSupport.next(login, ForgetPassWrodActivity.class);

		// A fresh number is never registered, so the server refuses to send a code.
		type(forget, R.id.et_putPhone, Account.freshMobile());
		forget.findViewById(R.id.code_tv).performClick();
		waitForToast("该手机号未注册");
		type(forget, R.id.et_putPhone, mobile);
		forget.findViewById(R.id.code_tv).performClick();
		waitForToast("发送成功!");
		String code = Account.smsCode(mobile);
		// Any code but the real one: "000000", or "111111" when that is the code sent.
		type(forget, R.id.et_validateCode, code.equals("000000") ? "111111" : "000000");
		forget.findViewById(R.id.rtv).performClick();
		waitForToast("验证码错误");
		type(forget, R.id.et_validateCode, code);
		forget.findViewById(R.id.rtv).performClick();
		// The screen finishes once the code is accepted, having started the new-password screen.
		TestSupport.waitFor(forget::isFinishing);

		ForgetPassChangeActivity change = TestSupport.next(forget, ForgetPassChangeActivity.class);
		type(change, R.id.et_putPass, "newpw99");
		type(change, R.id.et_putPassAgain, "newpw99");
		// The success dialog is found as a change of the latest dialog; its positive button closes
		// the screen.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		change.findViewById(R.id.rtv).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(change::isFinishing);

		// The main screen is still logged out, so the head area opens the login screen again.
		main.findViewById(R.id.head_parent_rl).performClick();
		login = TestSupport.next(main, LoginActivity.class);
		type(login, R.id.registerInputNumber, mobile);
		// The registration password is refused first, showing that the server now holds only the
		// new one.
		type(login, R.id.regitsInputPass, Account.PASSWORD);
		login.findViewById(R.id.submit_login_bt).performClick();
		waitForToast("用户名或密码错误");
		type(login, R.id.regitsInputPass, "newpw99");
		login.findViewById(R.id.submit_login_bt).performClick();
		TestSupport.waitFor(login::isFinishing);
		assertEquals(mobile, app.getLoginBean().username);
	}

	/** Mine → profile → 修改密码 (wrong old password first); the next start logs in with the new one. */
	@Test
	public void changeThePasswordWhileLoggedIn() throws Exception {
		String mobile = Account.newUser();
		MainActivity main = TestSupport.startApp(mobile, Account.PASSWORD);
		main.findViewById(R.id.index_bottombar_mine).performClick();
		TestSupport.idleFor(500);
		main.findViewById(R.id.head_parent_rl).performClick();
		MineSelfSettingActivity self = TestSupport.next(main, MineSelfSettingActivity.class);
		self.findViewById(R.id.chang_password_rl).performClick();
		ChangePasswordActivity change = TestSupport.next(self, ChangePasswordActivity.class);

		// The new password fields are filled once and kept for the second tap.
		type(change, R.id.forgetInputoldPwd, "wrong1");
		type(change, R.id.forgetInputnewPwd, "chg456");
		type(change, R.id.forgetInputPwdagain, "chg456");
		change.findViewById(R.id.img_btn_sure).performClick();
		waitForToast("原密码错误");
		type(change, R.id.forgetInputoldPwd, Account.PASSWORD);
		change.findViewById(R.id.img_btn_sure).performClick();
		waitForToast("密码修改成功");
		assertTrue(change.isFinishing());

		// restart only returns once the splash screen has logged in the stored user, so a stored
		// login that the server no longer accepted would time out here.
		Account.restart();
		assertEquals(mobile, app.getLoginBean().username);
	}
}
