/*
 * Registers a new account from a phone number, an SMS verification code and a password. Both the
 * code request and the final registration are sent through UserRemoteRequestHelper, and their
 * replies return to dispatchNetResponse, told apart by key. A successful code request starts a
 * 60-second TimeCount that locks the code button. A successful registration saves the returned
 * LoginBean and credentials, sends a local broadcast, stops the timer and closes the screen, while
 * each listed failure code maps to its own toast.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.UserRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

/**
 * 类描述：注册界面 功能详细描述：注册界面
 */
public class RegisterActivity extends BaseActivity {
	@BindView(id = R.id.head_show_bg, click = false)
	private ImageView mHeadShowBg;

	@BindView(id = R.id.registerInputNumber, click = false)
	private EditText mRegisterInputNumber;

	@BindView(id = R.id.regitsInputYz, click = false)
	private EditText mRegitsInputYz;

	@BindView(id = R.id.regitsInputPass, click = false)
	private EditText mRegitsInputPass;

	@BindView(id = R.id.regitsInputAgainPass, click = false)
	private EditText mRegitsInputAgainPass;

	// 提交注册
	@BindView(id = R.id.submit_yes_bt, click = true)
	private Button mSubmitYesBtn;

	// 获取验证码按钮
	@BindView(id = R.id.btn_verification_code, click = true)
	private Button mVerificationCodeBtn;

	// 服务条款
	@BindView(id = R.id.serve_info_tv, click = true)
	private TextView mServeInfoTv;

	// 验证码
	private String mCode;

	// 用户名，手机号
	private String mPhonenumber;

	/**
	 * Confirmation password; it must equal mPass before registration is sent.
	 */
	private String mAgain;

	// 密码
	private String mPass;

	// 服务协议
	@BindView(id = R.id.check_iv, click = false)
	private CheckBox mServiceCheckBox;

	// 倒计时方法
	private TimeCount mTime;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_register);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		TitleBarUtils.showRegisterTitleBar(mActivity);
	}

	private void initView() {
		int width = DensityUtils.getScreenW(mContext);

		// Keeps the header image at a 720:261 width-to-height ratio, e.g. a screen 1080 px wide
		// gives 1080*261/720 = 391 px after integer division.
		int height = width * 261 / 720;

		mHeadShowBg.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));

		mServeInfoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Created once here and reused; start is called only after the server confirms that a code
		// was sent.
		mTime = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		Intent inten = null;
		switch (view.getId()) {
		case R.id.btn_verification_code:// 获取验证码
			mPhonenumber = mRegisterInputNumber.getText().toString().trim();
			// Only emptiness is checked before asking for a code; the mobile-number format check
			// runs only on submit.
			if (mPhonenumber.isEmpty()) {
				ViewInject
						.toast(getString(R.string.toast_phone_null_to_input));
			} else {
				getCodeThread(mPhonenumber);
			}
			break;
		case R.id.serve_info_tv:// // 服务条款,使用webview显示
			// Opens the terms in WebViewActivity with the same uri_key and name extras that other
			// screens pass to it.
			inten = new Intent(RegisterActivity.this, WebViewActivity.class);
			String url = "http://contract-host.example/wweb_8/contract.php?appid=YOUR_APP_ID";
			inten.putExtra("uri_key", url);
			inten.putExtra("name",
					getString(R.string.title_webview_server_info));
			startActivity(inten);
			break;
		case R.id.submit_yes_bt:// 注册
			mPhonenumber = mRegisterInputNumber.getText().toString().trim();
			mCode = mRegitsInputYz.getText().toString().trim();
			mPass = mRegitsInputPass.getText().toString().trim();
			mAgain = mRegitsInputAgainPass.getText().toString().trim();
			// The checks run in this order, and the first failure shows its toast and stops. An
			// empty password is caught by the length check because its length is 0, and the
			// register request is sent only when every check passes.
			if (StringUtils.isEmpty(mPhonenumber)) {
				ViewInject.toast(getString(R.string.toast_phone_null));
			} else if (!PhoneUtils.isMobileNum(mPhonenumber)) {
				ViewInject.toast(getString(R.string.toast_phone_invalid));
			} else if (StringUtils.isEmpty(mCode)) {
				ViewInject.toast(getString(R.string.toast_verification_null));
			} else if ((mCode.length() < 6)) {
				ViewInject
						.toast(getString(R.string.toast_verification_length_eror));
			} else if ((mPass.length() < 6)) {
				ViewInject.toast(getString(R.string.toast_pwd_length_error));
			} else if (StringUtils.isEmpty(mAgain)) {
				ViewInject.toast(getString(R.string.register_pwd_reply_hint));
			} else if (!mPass.equals(mAgain)) {
				ViewInject.toast(getString(R.string.toast_pwd_format_error));
			} else if (!mServiceCheckBox.isChecked()) {
				ViewInject.toast(getString(R.string.toast_server_info_no_select));
			} else {
				registInfoThread(mPhonenumber, mPass, mCode);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码数据请求接口
	 */
	private void getCodeThread(String phone) {
		// The reply arrives in dispatchNetResponse under APP_REQUEST_MSG_CODE.
		UserRemoteRequestHelper.getValidateCode(this, phone,
				1);
	}

	/**
	 * 注册数据请求接口
	 */
	private void registInfoThread(String name, String pass, String code) {
		UserRemoteRequestHelper.register(this, name, pass, code);
	}

	/**
	 * 网络请求返回接口
	 */
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_REQUEST_MSG_CODE:
			// Only "500" starts the countdown, so the button stays usable after a failed request,
			// and codes outside 500-507 show no message.
			if (responsecode.equals("500")) {
				mTime.start();
				ViewInject.toast(getString(R.string.toast_send_success));
			} else if (responsecode.equals("501")) { // 找不到对应的服务
				ViewInject.toast(getString(R.string.exception_toast_send_fail));
			} else if (responsecode.equals("502")) { // 手机号为空
				ViewInject.toast(getString(R.string.exception_toast_phone_error));
			} else if (responsecode.equals("503")) { // 接口错误
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
			} else if (responsecode.equals("504")) { // 验证码错误
				ViewInject.toast(getString(R.string.exception_toast_inver_validatecode_error));
			} else if (responsecode.equals("505")) { // 手机号已绑定
				ViewInject.toast(getString(R.string.exception_toast_phone_has_registered_error));
			} else if (responsecode.equals("506")) { // 用户名已存在
				ViewInject.toast(getString(R.string.exception_toast_member_exits_error));
			} else if (responsecode.equals("507")) { // 该用户名没有绑定手机号
				ViewInject.toast(getString(R.string.exception_toast_phone_not_exits_by_member));
			}
			break;
		case Constant.ResponseConstant.APP_REGISTER_INFO:
			if (responsecode.equals("500")) {
				LoginBean loginBean = (LoginBean) object;
				// 赋值给本地对象
				mUserPreference.putObject(loginBean, "APP_USER_KEY");
				mAppcation.setLoginBean(loginBean);
				mUserPreference.put("APP_USER_NAME_KEY", mPhonenumber);
				mUserPreference.put("APP_USER_PASSWORD_KEY", mPass);
				Intent intent = new Intent();
				// Sent through LocalBroadcastManager, so this action is delivered only within the
				// app.
				intent.setAction("csl.loginchangstate.broadcast");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						intent);
				// Cancelling here stops further onTick and onFinish calls from touching the button
				// after the screen finishes.
				mTime.cancel();
				finish();
				System.gc();
			} else if (responsecode.equals("501")) { // 用户有已注册接口请检查错误
				ViewInject.toast(getString(R.string.exception_toast_member_exits_error));
			} else if (responsecode.equals("502")) { // 注册失败
				ViewInject.toast(getString(R.string.exception_toast_register_fail));
			} else if (responsecode.equals("503")) { // 接口调取失败
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
			} else if (responsecode.equals("504")) { // 该手机号已绑定过帐号
				ViewInject.toast(getString(R.string.exception_toast_phone_has_registered_error));
			} else if (responsecode.equals("505")) { // 参数错误请检查后再次传入
				ViewInject.toast(getString(R.string.exception_toast_param_error));
			} else if (responsecode.equals("506")) { // 验证码已经存在
				ViewInject.toast(getString(R.string.exception_toast_verification_has_exits));
			} else if (responsecode
					.equals("507")) { // 验证码时间已经过期
				ViewInject.toast(getString(R.string.exception_toast_verification_timeout));
			} else if (responsecode.equals("508")) { // 验证失败请检查
				ViewInject.toast(getString(R.string.exception_toast_validate_fail));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Countdown for the code button: while it runs the button is locked and shows the remaining
	 * seconds, and when it ends the button is unlocked with retry text.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mVerificationCodeBtn.setClickable(true);
			mVerificationCodeBtn
					.setText(getString(R.string.forget_pwd_code_validate_replay));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is disabled on every tick so no second code can be requested until
			// onFinish re-enables it; the shown seconds use integer division, e.g. 59400 ms left
			// displays 59.
			mVerificationCodeBtn.setClickable(false);
			String txt = ResourceFormat.formatStrResource(mContext,
					R.string.forget_pwd_send_code_relay,
					millisUntilFinished / 1000);
			mVerificationCodeBtn.setText(txt);
		}
	}
}
