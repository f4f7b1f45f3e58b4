/*
 * Lets a user type feedback while a counter shows how many of the MAXLENGTH characters remain, and
 * sends the text through SystemRemoteRequestHelper when the title bar's right button is tapped.
 * initData reads the stored login user, whose id is sent with each submission. initWidget sets up
 * the title bar and registers this activity as the text field's own TextWatcher. The reply comes
 * back through dispatchNetResponse under APP_FEEDBACK_ADD, which clears the field on response code
 * "500" and shows a success or failure toast.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher {

    @BindView(id = R.id.content)
    private EditText mEditText ;

    @BindView(id = R.id.length)
    private TextView mTextView ;

    /**
     * The counter shows this value minus the current text length. For example, after 35 characters
     * it reads 200 - 35 = 165.
     */
    private final static int MAXLENGTH = 200;

    private LoginBean mLoginBean ;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_feedback);
    }

    @Override
    public void initData() {
        super.initData();
        // The stored login object supplies the id that submit sends with the feedback text.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY") ;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar() ;
        // Starts the counter at the full allowance before anything is typed.
        mTextView.setText(ResourceFormat.getSign(this, MAXLENGTH));
        mEditText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text, so the remainder is recomputed from its full length on
        // every edit rather than from start, before or count.
        mTextView.setText(ResourceFormat.getSign(this,MAXLENGTH - s.length()));
    }

    private void initTitleBar(){
        TitleBarBuilder titleBarBuilder = TitleBarUtils.showFeedBackTitleBar(mActivity) ;
        titleBarBuilder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... args) {
                // Hides the keyboard on every tap, whether or not the text is then sent.
                hideSofeWare();
                String json = mEditText.getEditableText().toString() ;
                // Empty text only produces a toast, and no request is made.
                if(StringUtils.isEmpty(json)){
                    ViewInject.toast(getString(R.string.toast_feedback_no_data));
                }
                else{
                    // The text is sent only when isNetwork() reports a connection.
                    if(isNetwork()){
                        submit(json);
                    }
                }
            }
        });
    }

    /**
     * 提交反馈
     */
    private void submit(String content){
        SystemRemoteRequestHelper.submitFeedBack(this ,content, mLoginBean.id);
    }

    private void hideSofeWare() {
        // With no focused view there is no window token to hide the keyboard from, so it returns
        // early.
        if (getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // The progress dialog is dismissed for every response key, before the switch looks at
        // which request replied.
        cancelProgressDialog();
        switch (key){
            case Constant.ResponseConstant.APP_FEEDBACK_ADD:
                // Response code "500" is the success value here. On success the field is cleared,
                // so a second tap finds it empty and sends nothing.
                if(responsecode.equals("500")){
                    mEditText.getText().clear();
                    ViewInject.toast(getString(R.string.toast_feedback_submit_success));
                }
                else{
                    ViewInject.toast(getString(R.string.toast_feedback_submit_fail));
                }
                break;
            default: break ;
        }
    }
}
