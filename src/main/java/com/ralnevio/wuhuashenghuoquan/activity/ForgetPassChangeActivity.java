/*
 * Second step of password recovery: the user types a new password twice for the phone number
 * handed over by the code-verification screen. Pressing the title bar's right button checks the
 * two entries and sends them through UserRemoteRequestHelper.resetPassword. The reply arrives in
 * dispatchNetResponse. On "500" it shows a confirmation dialog, stores the new password in
 * mUserPreference, and closes the screen once the user confirms.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.helper.UserRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

/**
 * 忘记密码,修改密码的接口
 */
public class ForgetPassChangeActivity extends BaseActivity {

	////初始化组件
	@BindView(id=R.id.et_putPass)
    private EditText putPassWord;//输入新密码
	
	@BindView(id=R.id.et_putPassAgain)
	private EditText putPassAgainWord;//输入再次密码
	
	@BindView(id=R.id.head_iv_bg)
	private ImageView mHeadIv;
	
	@BindView(id=R.id.forget_process_imagv)
	private ImageView mForgetProcessIv;
	
	private TitleBarBuilder mTitleBar;
	/**
	 * Read once in initData from the INTENT_USER_PHONE_KEY extra that ForgetPassWrodActivity puts
	 * in, and sent unchanged with the reset request.
	 */
	private String mPhone;
	/**
	 * Kept in a field so the dialog's own callback can cancel it.
	 */
	private Dialog mShowSureDialog;
	
	
    @Override
    public void setRootView() {
        setContentView(R.layout.csl_forget_pass_change);
    }
    
    
    @Override
    public void initData() {
    	super.initData();
    	// The key must match the one used by ForgetPassWrodActivity when it builds the Intent.
    	mPhone = getIntent().getExtras().getString("INTENT_USER_PHONE_KEY");
    }

    /**
     * 加载组件
     */
    @Override
    public void initWidget() {
    	super.initWidget();
        initTitleBar();
        initView();
    }
    
    private void initTitleBar(){
    	mTitleBar = TitleBarUtils.showForgetPassChangeTitleBar(mActivity);
		mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				
				// Both entries are trimmed and must each have at least 6 characters before they
				// are compared. For example, "abc12" stops at the first-field toast, while
				// "abc123" against "abc124" passes both length checks but fails the equality
				// check.
				String passOne = putPassWord.getText().toString().trim();
				String passTwo = putPassAgainWord.getText().toString().trim();
				if (!passOne.isEmpty() && passOne.length() >= 6) {
					if (!passTwo.isEmpty() && passTwo.length() >= 6) {
						
						if(!passOne.equals(passTwo)){
							ViewInject.toast(getString(R.string.toast_change_password_format_error));
							return;
						}
						resetCodeThread(passOne);
					} else {
						ViewInject.toast(getString(R.string.toast_change_password_two_input));
					}
				} else {
					ViewInject.toast(getString(R.string.toast_change_password_one_input));
				}
				
			}
		});
    }

	private void initView() {

		int screenWidth = DensityUtils.getScreenW(mContext);
		// Height keeps a 327:720 ratio to the screen width, so a 720 px screen gives 327 px and a
		// 1080 px screen gives 490 px. Multiplying before dividing keeps the integer result from
		// being truncated early.
		int titleBgHeight = screenWidth * 327 / 720;
		mHeadIv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,titleBgHeight));

		int lineHeight = screenWidth * 81 / 640;
		LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(screenWidth, lineHeight);
		lineParmas.topMargin = 20;
		lineParmas.bottomMargin = 10;
		mForgetProcessIv.setLayoutParams(lineParmas);
	
	}
    
    private void resetCodeThread(String password){
    	UserRemoteRequestHelper.resetPassword(this, mPhone, password);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key,
    		String json, Object object) {
    	// The progress dialog is dismissed for every reply, before its key is checked.
    	cancelProgressDialog();
    	switch (key) {
		case Constant.ResponseConstant.APP_RESET_PASSWORD:
			if (responsecode.equals("500")) {
				
				showSureDialog();
				
				// The stored value is read from the field again at reply time; it is not carried
				// along with the request.
				String passOne = putPassWord.getText().toString().trim();
				mUserPreference.put("APP_USER_PASSWORD_KEY", passOne);
				
			} else if (responsecode.equals("501")) {// 修改密码失败
				ViewInject.toast(getString(R.string.exception_toast_pwd_reset_fail));
			}else if(responsecode.equals("504")){//修改的参数提交错误
				ViewInject.toast(getString(R.string.exception_toast_param_error));
			}
		
		default:
			break;
		}
    	
    }
    
    private void showSureDialog(){
		mShowSureDialog = DialogUtils.ComfirmDialog.showPWDChangeSuccessDialog(mActivity, new DialogCallBack() {
			@Override
			public void onCallBack() {
				// Dismisses the dialog, drops the reference, and ends this activity, which
				// completes the reset flow.
				mShowSureDialog.cancel();
				mShowSureDialog = null;
				mActivity.finish();
				System.gc();
			}
		});
	}
    
}
