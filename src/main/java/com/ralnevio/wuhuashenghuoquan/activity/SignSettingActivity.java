/*
 * Screen for editing a signature of at most 30 characters, prefilled from the intent's content
 * extra, with a live label showing how many characters remain. A TextWatcher sets isCheck on the
 * first edit and enables the title bar's right action. That flag decides whether leaving through
 * back or the left button asks for confirmation first. Submitting returns the trimmed text under
 * CONTENT_FLAG with result code SIGN_FLAG.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

/**
 * 签名设置
 */
public class SignSettingActivity extends BaseActivity {

	@BindView(id = R.id.number_tv)
	private TextView numberTv;

	@BindView(id = R.id.et_sign)
	private EditText signEt;

	public static final String CONTENT_FLAG = "content";

	/**
	 * Passed to setResult instead of RESULT_OK, so the caller has to compare the result code
	 * against this value.
	 */
	public static final int SIGN_FLAG = 0x132;

	/**
	 * Becomes true on the first text change and is never reset; it marks unsaved edits.
	 */
	private boolean isCheck = false;

	private String mContent;

	private Dialog mCustomDialog;

	private TitleBarBuilder mTitleBar;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_sign_setting);
	}

	@Override
	public void initData() {
		super.initData();
		mContent = getIntent().getStringExtra(CONTENT_FLAG);
		// A missing extra becomes an empty string so initView can call length() on it.
		mContent = mContent == null ? "" : mContent;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.showSignSettingTitleBar(mActivity);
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

	private void initView() {
		// The text is set before the watcher is attached, so the prefill does not count as an edit
		// or enable the submit action.
		signEt.setText(mContent);
		signEt.setSelection(mContent.length());
		// Remaining count: a 12-character prefill shows 18.
		numberTv.setText(ResourceFormat.getSign(this, 30 - mContent.length()));
		signEt.addTextChangedListener(new MaxLengthListener(signEt));
	}

	/*
	 * 提交
	 */
	private void submit() {
		softHideDimmiss();
		Intent intent = new Intent(SignSettingActivity.this, MineSelfSettingActivity.class);
		// Leading and trailing whitespace is trimmed from the returned text.
		intent.putExtra(CONTENT_FLAG, signEt.getText().toString().trim());
		setResult(SIGN_FLAG, intent);
		finish();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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

		// Only back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		// The first callback only closes the dialog and stays on this screen; the second closes it
		// and finishes the activity.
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
				finish();
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	public class MaxLengthListener implements TextWatcher {

		private int maxLen = 30;

		private EditText editText = null;

		public MaxLengthListener(EditText editText) {

			this.editText = editText;

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			Editable editable = editText.getText();

			int len = editable.length();

			final int remainLen = maxLen - len;

			numberTv.setText(ResourceFormat.getSign(SignSettingActivity.this, remainLen));

			if (!isCheck) {
				// Runs only on the first change: it enables the right action, recolors it and
				// rebuilds the title bar.
				mTitleBar.enableRightAction(true);
				mTitleBar.setRightTextColor(R.color.gray_23);
				mTitleBar.build();
			}

			isCheck = true;

			// Example: pasting 5 characters at the end of 28 gives 33 with the cursor at 33, so
			// the first 30 are kept and the cursor moves to 30. The setText call runs this watcher
			// again with length 30, which sets the counter to 0 and skips truncation.
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();

				// 截取新字符串
				String newStr = str.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					// A cursor inside the kept text stays where it was; only a cursor beyond the
					// cut is clamped to the end.
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}

	}
}
