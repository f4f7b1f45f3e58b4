/*
 * Runs the phone-and-password login screen. It sizes the header image to the screen width, lets
 * the user clear either field, and opens the register screen from the title bar or the
 * forgotten-password screen from the link. It sends the trimmed name and password through
 * UserRemoteRequestHelper.login. dispatchNetResponse handles the APP_LOGIN_INFO reply. On code
 * "500" it saves the LoginBean to preferences and to the application object, stores the typed
 * credentials, sends a local login-state broadcast, records the sign-in with Umeng analytics,
 * starts IM and closes the screen; codes "501" and "503" only show an error toast.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.im.IMManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.UserRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity {

	@BindView(id=R.id.head_show_bg)
	private  ImageView mHeadShowBg;
	
	@BindView(click = true, id = R.id.clear_phone_iv)
	private ImageView mPhoneClear;
	
	@BindView(click = true, id = R.id.clear_pwd_iv)
	private ImageView mPwdClear;
	
	@BindView(id = R.id.registerInputNumber)
	private EditText mRegisterInputNumber;
	
	@BindView(id = R.id.regitsInputPass)
	private EditText mRegitsInputPass;
	
	@BindView(click = true, id = R.id.forget_pass_tv)
	private TextView mForgetPassTv;
	
	@BindView(click = true, id = R.id.submit_login_bt)
	private Button mLoginBtn;
	
	
	/**
	 * 保存当前用户输入的登录信息
	 */
	private String mUserName;
	/**
	 * Both fields are set when the login button is pressed and read again in dispatchNetResponse
	 * after a successful reply. The values saved are therefore the ones submitted, even if the
	 * user edits the fields while the request runs.
	 */
	private String mPassword;
	
	private TitleBarBuilder mTitleBar;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_user_login);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		initView();
		initTitleBar();
	}
	
	private void initView(){
		// Multiplying before dividing keeps integer precision. A 1080-pixel screen gives 1080*261
		// = 281880, and 281880/720 truncates to 391. Doing 261/720 first would give 0 and a
		// zero-height image.
		int mScreenHalfWidth=BaseApplication.mScreenW*261/720;
		mHeadShowBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenHalfWidth));
		/**
		 * 给TextView 设置下划线
		 */
		mForgetPassTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	/**
	 * 初始化标题管理类
	 */
	private void initTitleBar(){
		mTitleBar = TitleBarUtils.showLoginTitleBar(mActivity);
		mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... params) {
				Intent intent = new Intent(mActivity, RegisterActivity.class);
				skipActivity(mActivity, intent);
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.forget_pass_tv://忘记密码
			skipActivity(mActivity, ForgetPassWrodActivity.class);
			break;
		case R.id.clear_phone_iv://清空手机号
			mRegisterInputNumber.setText("");
			break;
		case R.id.clear_pwd_iv://清空密码
			mRegitsInputPass.setText("");
			break;
		case R.id.submit_login_bt://登录
			/**
			 * 提交登录
			 * 对数据进行判空
			 */
			mUserName = mRegisterInputNumber.getText().toString().trim();
			mPassword = mRegitsInputPass.getText().toString().trim();
			/**
			 * 判断用户名密码是否为空
			 */
			if (StringUtils.isEmpty(mUserName)||StringUtils.isEmpty(mPassword)) {
				ViewInject.toast(getString(R.string.toast_login_username_or_pwd_null));
			} else {
				// This runs only when StringUtils.isEmpty rejects neither trimmed value. Input
				// made only of spaces becomes empty after trim, so it gets the toast and no
				// request is sent.
				UserRemoteRequestHelper.login(this, mUserName, mPassword,true);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json,Object object) {
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_LOGIN_INFO:
			cancelProgressDialog();
			if (responsecode.equals("500")) {
				/**
				 * 登录成功后，将此用户的信息放在LoginBean中
				 */
				LoginBean loginBean = (LoginBean) object;
				
				/**
				 * 如果为空，提示错误信息
				 */
				if (loginBean==null) {
					ViewInject.longToast(getString(R.string.exception_toast_base_not_network));
					// This break leaves the whole switch. A null bean therefore skips the saving,
					// the broadcast, IM start and finish, and the login screen stays open.
					break;
				}
				
				/**
				 * 将登录成功后的用户信息存入到本地持久化
				 */
				mUserPreference.putObject(loginBean, "APP_USER_KEY");
				
				/**
				 * 将登录成功后的用户信息存入到内存缓存
				 */
				mAppcation.setLoginBean(loginBean);
				
				/**
				 *  用户名和用户密码本地缓存
				 */	
					mUserPreference.put("APP_USER_NAME_KEY",mUserName);
					mUserPreference.put("APP_USER_PASSWORD_KEY",mPassword);
				
			
				
				//发送广播修改登录状态
				Intent intent=new Intent();
				// The intent goes out through LocalBroadcastManager, so only receivers registered
				// with LocalBroadcastManager in this process for this action get it.
				intent.setAction("csl.loginchangstate.broadcast");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				
				/**
				 * 统计---用户量统计
				 */
				MobclickAgent.onProfileSignIn(loginBean.id);
				
				// IM starts only after the user has been saved to preferences and to the
				// application object. init is called before join.
				IMManager.getInstance().init(this);
				IMManager.getInstance().join(null);
				mActivity.finish();
				System.gc();
			} else if (responsecode.equals("501")){
				ViewInject.longToast(getString(R.string.exception_toast_username_or_pwd_error));
			} else if(responsecode.equals("503")){
				ViewInject.longToast(getString(R.string.exception_toast_interface_error));

			}
			break;

		default:
			break;
		}
	}
}
