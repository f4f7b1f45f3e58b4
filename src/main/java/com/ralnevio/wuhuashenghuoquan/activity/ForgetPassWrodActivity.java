/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * submits the phone number and code for verification. Tapping code_tv checks the number and calls
 * getValidateCode. Pressing the title bar's right button calls vaildateCode. Both replies come
 * back through dispatchNetResponse, keyed by request type. A successful code request starts a
 * 60-second TimeCount that locks code_tv and shows the seconds left. A successful verification
 * opens ForgetPassChangeActivity with the phone number attached. onDestroy cancels any running
 * countdown.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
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
import com.ralnevio.wuhuashenghuoquan.data.helper.UserRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

public class ForgetPassWrodActivity extends BaseActivity implements View.OnClickListener{

	@BindView(id=R.id.et_putPhone)
	private EditText mPhoneEt;//输入手机号码
	
	@BindView(id=R.id.et_validateCode)
	private EditText mCodeEt;//输入验证码
	
	@BindView(id=R.id.code_tv,click=true)
	private TextView mCodeTv;//验证码
	
	@BindView(id=R.id.ad_iv_bg)
	ImageView mHeadIv;
	
	@BindView(id=R.id.forget_process_imagv)
	ImageView mForgetProcessIv;
	
	private TitleBarBuilder mTitleBar;
	/**
	 * Created in initView, started only when a code request succeeds, and cancelled in onDestroy.
	 */
	private TimeCount mTime;//倒计时
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_forget_passwrod);
	}
	
	 /**
     * 加载组件
     */
    @Override
    public void initWidget() {
    	super.initWidget();
        initTitleBar();//设置标题头
        initView();
    }
    
    /**
     * 设置标题头
     */
    private void initTitleBar(){
    	mTitleBar = TitleBarUtils.showForgetPassWordTitleBar(mActivity);
		mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			
			@Override
			public void onClick(View v, Object... obj) {
				//请求下一步
				
				String mPhone = mPhoneEt.getText().toString().trim().toString();
				String code = mCodeEt.getText().toString().trim();
				
				if(mPhone.isEmpty()||code.isEmpty()){
					ViewInject.toast(getString(R.string.toast_phone_or_validate_null));
				} else {
					vaildateCode(mPhone,code);
					
				}
				
			}
		});
    }

    /**
     * 初始化
     */
	private void initView() {
		
		int screenWidth = DensityUtils.getScreenW(mContext);
		// Width-scaled height: a 640 px screen gives 291 px, and a 720 px screen gives 720*291/640
		// = 327 px after integer division.
		int titleBgHeight = screenWidth * 291 / 640;
		mHeadIv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,titleBgHeight));

	
		// The progress strip keeps an 81:640 ratio, so a 720 px screen gives 91 px.
		int lineHeight = screenWidth * 81 / 640;
		LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(screenWidth, lineHeight);
		lineParmas.topMargin = 20;
		lineParmas.bottomMargin = 10;
		mForgetProcessIv.setLayoutParams(lineParmas);
		
		// 60 000 ms in total, ticking every 1 000 ms, so the button stays locked for about a
		// minute.
		mTime = new TimeCount(60000,1000);
	}
	
	 /**
     * 组件点击
     */
	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.code_tv://验证码点击
			// The checks run in order: first empty, then mobile format. Each failure shows its own
			// toast and returns without sending a request.
			String phone = mPhoneEt.getText().toString().trim();
			if(StringUtils.isEmpty(phone)){
				ViewInject.toast(getString(R.string.toast_phone_null));
				return;
			}
			if (!PhoneUtils.isMobileNum(phone)) {// 手机号不正确
				ViewInject.toast(getString(R.string.toast_phone_invalid));
				return;
			}
			sendCode(phone);
			break;

		default:
			break;
		}
	}
    
    /**
     * 校验验证码
     */
    private void vaildateCode(String phone,String code){
    	UserRemoteRequestHelper.vaildateCode(this, phone, code);
    }
    
    /**
     * 发送验证码
     * @param phone
     */
    private void sendCode(String phone){
    	UserRemoteRequestHelper.getValidateCode(this, phone, 2);
    }
    
    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
    	cancelProgressDialog();
    	switch (key) {
		// "500" starts the countdown. Each other listed code maps to its own toast, and an
		// unlisted code produces no feedback.
		case Constant.ResponseConstant.APP_REQUEST_MSG_CODE:
			if (responsecode.equals("500")) {
				// The countdown starts only after the server confirms the send, so a failed
				// request leaves code_tv tappable.
				mTime.start();
				ViewInject.toast("发送成功!");
			} else if (responsecode.equals("501")) {
				ViewInject.toast(getString(R.string.exception_toast_send_fail));
			} else if (responsecode.equals("502")) {
				ViewInject.toast(getString(R.string.exception_toast_phone_error));
			} else if (responsecode.equals("503")) {
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
			} else if (responsecode.equals("504")) {
				ViewInject.toast(getString(R.string.exception_toast_inver_validatecode_error));
			} else if (responsecode.equals("505")) {
				ViewInject.toast(getString(R.string.exception_toast_phone_has_registered_error));
			} else if (responsecode.equals("506")) {
				ViewInject.toast(getString(R.string.exception_toast_member_exits_error));
			} else if (responsecode.equals("507")) {
				ViewInject.toast(getString(R.string.exception_toast_phone_not_exits_by_member));
			}
			break;
		case Constant.ResponseConstant.APP_VALIDATE_MSG_CODE:
			if(responsecode.equals("500")) {//校验验证码成功页面跳转
				// The phone number is read from the field again at reply time and passed to the
				// next screen under INTENT_USER_PHONE_KEY.
				String phoneNumber = mPhoneEt.getText().toString().trim();
				
				Intent intent = new Intent(mActivity,ForgetPassChangeActivity.class);
				intent.putExtra("INTENT_USER_PHONE_KEY", phoneNumber);
				skipActivity(mActivity, intent);
				
			} else if (responsecode.equals("501")) {//验证码校验错误
				ViewInject.toast(getString(R.string.exception_toast_validatecode_error));
				
			}else if(responsecode.equals("502")||responsecode.equals("504")){//手机号没有
				ViewInject.toast(getString(R.string.exception_toast_no_phone_error));
			}else if (responsecode.equals("503")) {
				ViewInject.toast(getString(R.string.exception_toast_interface_error));
			}else if(responsecode.equals("505")){//验证码已失效
				ViewInject.toast(getString(R.string.exception_toast_invalid_validatecode_error));
			}
			break;
		default:
			break;
		}
    }
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks, so onTick and onFinish never update views after the
		// activity is gone.
		if (mTime != null) {
			mTime.cancel();
		}
		super.onDestroy();
	}

	/**
     * @ClassName:  TimeCount   
     * @Description: 定义一个倒计时的内部类
     */ 
    private class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		//计时过程
		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is turned off on every tick, so code_tv cannot send another request
			// during the countdown. Remaining time is shown in whole seconds, so 45 500 ms
			// displays as 45.
			mCodeTv.setClickable(false);
			String text = ResourceFormat.formatStrResource(mContext, R.string.forget_pwd_send_code_relay , millisUntilFinished/1000L);
			mCodeTv.setText(text);
		}

		//计时完毕时触发
		@Override
		public void onFinish() {
			// Re-enables code_tv and swaps in the resend text once the 60 seconds run out.
			mCodeTv.setClickable(true);
			mCodeTv.setText(getString(R.string.forget_pwd_code_validate_replay));
		}
    	
    }

}
