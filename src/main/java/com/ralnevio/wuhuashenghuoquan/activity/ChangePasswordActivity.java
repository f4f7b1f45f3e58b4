/*
 * Lets a signed-in user change their password. The form is checked locally, a request is sent
 * through UserRemoteRequestHelper, and the answer comes back through dispatchNetResponse under the
 * key Constant.ResponseConstant.APP_USER_PWD_CHANGE. The user object loaded in initData supplies
 * the id for that request. A progress dialog opened just before the request is closed when a
 * response arrives. On success the new password is written back to the user preferences before the
 * screen closes.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.UserRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

public class ChangePasswordActivity extends BaseActivity {
	@BindView(id = R.id.forgetInputoldPwd)
	private EditText oldPassEt;
	@BindView(id = R.id.forgetInputnewPwd)
	private EditText newOneEt;
	@BindView(id = R.id.forgetInputPwdagain)
	private EditText newTwoEt;
	@BindView(id = R.id.img_btn_sure, click = true)
	private Button submitIb;
	@BindView(id = R.id.show_ad_img)
	private ImageView showAdImg;

	/**
	 * Read from the user preferences in initData. changPassThread dereferences its id, so it must
	 * be loaded before any submit.
	 */
	private LoginBean mLoginBean;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_user_forgetpwd);
	}

	@Override
	public void initData() {
		super.initData();
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");

	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		TitleBarUtils.showUpdatePwdTitleBar(mActivity);
	}

	private void initView() {
		int screenWidth = DensityUtils.getScreenW(mActivity);

		// Keeps the banner at a 720:327 width-to-height ratio, multiplying before dividing so
		// precision is not lost. For example, a 1080-pixel-wide screen gives 1080 * 327 / 720 =
		// 490, since integer division drops the .5.
		int titleBgHeight = (screenWidth * 327 / 720);

		showAdImg.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				titleBgHeight));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// When isNetwork returns false the whole switch is skipped, so nothing is validated or
		// sent.
		if (isNetwork()) {
			switch (v.getId()) {
			case R.id.img_btn_sure:
				String oldPass = oldPassEt.getText().toString().trim();
				String newOnePass = newOneEt.getText().toString().trim();
				String newTwoPass = newTwoEt.getText().toString().trim();
				// The checks run in order and stop at the first failure, so only one toast shows:
				// old password present, each new entry at least six characters, both entries
				// equal, and the new password different from the old one. Inputs are trimmed
				// first, so "  abc  " counts as three characters.
				if (StringUtils.isEmpty(oldPass)) {
					ViewInject
							.toast(getString(R.string.toast_change_password_original));
					return;
				}
				if (StringUtils.isEmpty(newOnePass) || newOnePass.length() < 6) {
					ViewInject
							.toast(getString(R.string.toast_change_password_one_input));
					return;
				}
				if (StringUtils.isEmpty(newTwoPass) || newTwoPass.length() < 6) {
					ViewInject
							.toast(getString(R.string.toast_change_password_two_input));
					return;
				}
				if (!newOnePass.equals(newTwoPass)) {
					ViewInject
							.toast(getString(R.string.toast_change_password_format_error));
					return;
				}
				if (oldPass.equals(newTwoPass)) {
					ViewInject
							.toast(getString(R.string.toast_change_password_new_old_equals_error));
					return;
				}

				// The dialog stays open until dispatchNetResponse cancels it.
				showProgressDialog(getString(R.string.progress_change_password_pass_update));
				changPassThread(oldPass, newOnePass);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 修改密码请求
	 *
	 * @param oldPass
	 * @param newPass
	 */
	private void changPassThread(String oldPass, String newPass) {
		UserRemoteRequestHelper.changPassword(this, mLoginBean.id, oldPass,
				newPass);
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String responseStr, Object obj) {
		// Cancelled before the key is checked, so a response for any key closes it.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_USER_PWD_CHANGE:
			// 修改密码
			if (responsecode.equals("500")) {// 修改成功
				ViewInject
						.toast(getString(R.string.toast_change_password_update_success));
				saveLoginInfo();
				finish();
				System.gc();
			} else if (responsecode.equals("501")) {// 修改失败
				ViewInject
						.toast(getString(R.string.toast_change_password_update_fail));
			} else if (responsecode.equals("504")) {// 原始密码错误
				ViewInject
						.toast(getString(R.string.toast_change_password_old_pass_error));
			} else if (responsecode.equals("505")) {// 密码长度错误
				ViewInject
						.toast(getString(R.string.toast_change_password_length_error));
			}
			// Response codes other than the four above show no toast and leave the screen open.
			break;

		default:
			break;
		}
	}

	private void saveLoginInfo() {
		// Reads the field again, trimmed the same way as in widgetClick, so the stored value
		// matches what was sent as long as the field was not edited in the meantime.
		String pass = newOneEt.getText().toString().trim();
		mUserPreference.put("APP_USER_PASSWORD_KEY", pass);
	}
}
