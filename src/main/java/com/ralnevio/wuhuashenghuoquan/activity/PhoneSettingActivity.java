/*
 * Edits one text value for a caller and hands it back as an activity result. The caller picks the
 * mode with an int under COMM_FLAG (one of the *_CODE constants) and may preload text under
 * CONTENT. initData reads both, and initWidget builds the editor and then the title bar for that
 * mode. The first edit sets isCheck, which turns on the right title action and makes the left
 * button and Back ask before discarding. submit puts the trimmed text under the mode's string key
 * and uses the mode's code itself as the result code.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.ClearEditText;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

/**
 * @description 手机设置
 */
public class PhoneSettingActivity extends BaseActivity implements TextWatcher {

    /**
     * 用来接收标志来标志什么需要设置
     */
    public static final String COMM_FLAG = "flag";

    /**
     * 手机标志
     */
    public static final String PHONE_FLAG = "phone";

    /**
     * The *_CODE values run consecutively from PHONE_CODE to HOUSE_PUBLISH_DES_CODE. Each is both
     * the COMM_FLAG value a caller sends and the result code submit returns, paired with the
     * *_FLAG key that holds the text.
     */
    public static final int PHONE_CODE = 0x25c;

    /**
     * 昵称标志
     */
    public static final String NICK_NAME_FLAG = "nick_name";

    public static final int NICK_NAME_CODE = 0x25d;

    /**
     * 真实姓名标志
     */
    public static final String REAL_NAME_FLAG = "real_name";

    public static final int REAL_NAME_CODE = 0x25e;

    /**
     * 发布房源的标题
     */
    public static final String HOUSE_PUBLISH_TITLE_FLAG = "house_publish_title";

    public static final int HOUSE_PUBLISH_TITLE_CODE = 0x25f;

    /**
     * 发布房源的描述
     */
    public static final String HOUSE_PUBLISH_DES_FLAG = "house_publish_des";

    public static final int HOUSE_PUBLISH_DES_CODE = 0x260;

    /**
     * 用来接收传递过来的值
     */
    public static final String CONTENT = "content";

    /**
     * Overwritten in initData. A caller that sends no flag gets 0, which matches no code, so the
     * title stays empty and submit finishes without setting a result.
     */
    private int mCommFlag = -1;

    private String mContent;

    private TitleBarBuilder mTitleBar;

    private Dialog mCustomDialog;

    @BindView(id = R.id.phone_et)
    private ClearEditText mClearEt;


    private EditText mEditText;

    //控制右侧完成按钮选中
    private boolean isCheck = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_phone_setting);
    }

    @Override
    public void initData() {
        super.initData();
        mCommFlag = getIntent().getIntExtra(COMM_FLAG, 0);

        mContent = getIntent().getStringExtra(CONTENT);
        // Null becomes an empty string because initView calls setSelection(mContent.length()).
        if (mContent == null)
            mContent = "";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
        initTitleBar();
    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        //显示内容
        String titleName = "";
        switch (mCommFlag) {
            case PHONE_CODE:
                titleName = getString(R.string.title_webview_phone_setting_phone);
                // Only the phone mode changes the input type, limiting entry to digits; every
                // other mode keeps the layout's input type.
                mClearEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NICK_NAME_CODE:
                titleName = getString(R.string.title_webview_phone_setting_nickname);
                break;
            case REAL_NAME_CODE:
                titleName = getString(R.string.title_webview_phone_setting_nickname);
                break;
            case HOUSE_PUBLISH_TITLE_CODE:
                titleName = getString(R.string.house_publish_title_bar);
                break;
            case HOUSE_PUBLISH_DES_CODE:
                titleName = getString(R.string.house_publish_description_bar);
                break;
            default:
                break;
        }

        //头部实例
        mTitleBar = TitleBarUtils.showPhoneSettingTitleBar(mActivity, titleName);
        // Calls softHideDimmiss first. If the text was edited it asks for confirmation; otherwise
        // it closes without setting a result.
        mTitleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                softHideDimmiss();
                if (isCheck) {
                    showExitDialog();
                } else {
                    finish();
                    System.gc();
                }
            }
        });

        mTitleBar.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                submit();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {

        // The text is loaded and the cursor placed at its end before this activity registers as
        // the text watcher, so preloading the content does not count as an edit or set isCheck.
        mEditText = mClearEt.getEditText();
        //将扩展属性赋值给View

        mEditText.setText(mContent);
        mEditText.setSelection(mContent.length());

        //style
        mClearEt.setClearImageDrawableId(R.drawable.cs_clear_icon);
        mClearEt.setClearImageRightPading(20);
        mClearEt.setEtBackgroundColor(getResources().getColor(R.color.white));
        //增加联动事件
        mEditText.addTextChangedListener(this);

        // The hint is cleared in every mode except nickname, so only that mode shows the layout's
        // hint.
        if (mCommFlag != NICK_NAME_CODE) {
            mEditText.setHint("");
        }

        if (mCommFlag == HOUSE_PUBLISH_DES_CODE) {
            // Only the description mode gets a minimum height of 100 pixels.
            mClearEt.setMinimumHeight(100);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        softHideDimmiss();
        // Example: in nickname mode with "  Tom  " typed, the intent gets nick_name = "Tom" and
        // the result code is NICK_NAME_CODE. The caller tells modes apart by resultCode, and this
        // intent serves only as result data.
        Intent mInt = new Intent(PhoneSettingActivity.this, MineSelfSettingActivity.class);
        switch (mCommFlag) {
            case PHONE_CODE:
                mInt.putExtra(PHONE_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(PHONE_CODE, mInt);
                break;
            case NICK_NAME_CODE:
                mInt.putExtra(NICK_NAME_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(NICK_NAME_CODE, mInt);
                break;
            case REAL_NAME_CODE:
                mInt.putExtra(REAL_NAME_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(REAL_NAME_CODE, mInt);
                break;
            case HOUSE_PUBLISH_TITLE_CODE:
                mInt.putExtra(HOUSE_PUBLISH_TITLE_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(HOUSE_PUBLISH_TITLE_CODE, mInt);
                break;
            case HOUSE_PUBLISH_DES_CODE:
                mInt.putExtra(HOUSE_PUBLISH_DES_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(HOUSE_PUBLISH_DES_CODE, mInt);
                break;
            // An unknown mode sets no result, but the screen still finishes.
            default:
                break;
        }
        finish();
        System.gc();
    }


    private void showExitDialog() {
        // The first callback closes the dialog and leaves the user editing. The second closes it
        // and finishes with no result, discarding the text. Both clear mCustomDialog after
        // dismissing it.
        mCustomDialog = DialogUtils.ComfirmDialog.showGiveUpEditPhoneDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                mCustomDialog.dismiss();
                mCustomDialog = null;
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves exactly like the left title button and returns true so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            softHideDimmiss();
            if (isCheck) {
                showExitDialog();
            } else {
                finish();
                System.gc();
            }
            return true;
        }
        // Back is handled above; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The guard makes the title-bar update run only on the first change. isCheck is never
        // cleared, so even restoring the original text still triggers the exit prompt.
        if (!isCheck) {
            mTitleBar.enableRightAction(true);
            mTitleBar.setRightTextColor(R.color.gray_4a);
            mTitleBar.build();
        }
        isCheck = true;
        Editable editable = mEditText.getText();
        // Places the cursor right after the changed text.
        Selection.setSelection(editable, start + count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
