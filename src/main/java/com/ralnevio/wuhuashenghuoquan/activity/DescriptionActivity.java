/*
 * Edits a free-text description passed in under CONTENT_FLAG and returns the trimmed text with
 * result code DESCRIPTION_CODE. A TextWatcher updates the remaining-characters label and sets
 * isCheck on the first edit, which also enables the title bar's right action. Leaving by the left
 * title button or the back key while isCheck is set asks for confirmation through a dialog.
 * Otherwise the screen closes without setting a result.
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

public class DescriptionActivity extends BaseActivity {
	@BindView(id = R.id.et_sign)
	private EditText signEt;
	@BindView(id = R.id.number_tv)
	private TextView numberTv;
	
	private String mContent;

	// 判断是否改变
	private boolean isCheck = false;
	private TitleBarBuilder mTitleBar;   // 标题栏
	private Dialog mCustomDialog;        // 弹出dialog
	private static final int maxLen = Integer.MAX_VALUE; // 签名描述最大长度
	public static final String CONTENT_FLAG = "content";
    public static final int DESCRIPTION_CODE = 300;              // 编辑描述的编号
	
	@Override
	public void setRootView() {
		setContentView(R.layout.csl_description_activity);
	}
	
	@Override
	public void initData() {
		super.initData();
		mContent = getIntent().getStringExtra(CONTENT_FLAG);
		// A missing extra becomes the empty string so the length() calls in initView do not hit
		// null.
		mContent = mContent == null ? "" : mContent;
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}
	
	private void initTitleBar() {
		mTitleBar = mTitleBar = TitleBarUtils.showPhoneSettingTitleBar(
				mActivity, getString(R.string.house_publish_description_bar));
		mTitleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {
			
			@Override
			public void onClick(View v, Object... obj) {
				softHideDimmiss();
				if(isCheck) {
					showExitDialog();
				}else {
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
		signEt.setText(mContent);
		// Places the cursor after the existing text.
		signEt.setSelection(mContent.length());
		numberTv.setText(ResourceFormat.getSign(this, maxLen - mContent.length()));
		// Added after setText, so loading the initial text does not fire onTextChanged and mark
		// the content as changed.
		signEt.addTextChangedListener(new MaxLengthListener(signEt));
	}
	
	private void submit() {
		softHideDimmiss();
		Intent intent = new Intent();
		intent.putExtra(CONTENT_FLAG, signEt.getText().toString().trim());
		// This is the only path that returns data. The back key and the left button finish without
		// setting a result.
		setResult(DESCRIPTION_CODE, intent);
		finish();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			softHideDimmiss();
			if(isCheck) {
				showExitDialog();
			}else {
				finish();
				System.gc();
			}
			// Consuming the key stops the default back handling from closing the screen before the
			// dialog is answered.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showExitDialog() {
		mCustomDialog = DialogUtils.ComfirmDialog
				.showGiveUpEditPhoneDialog(
						mContext,
						new DialogCallBack() {

							@Override
							public void onCallBack() {
								// The first callback only closes the dialog, leaving the text open
								// for editing. The second closes it and finishes without setting a
								// result.
								mCustomDialog.dismiss();
								mCustomDialog = null;
							}
						}, new DialogCallBack() {

							@Override
							public void onCallBack() {
								mCustomDialog.dismiss();
								finish();
							}
						});     // 弹出Dialog
	}
	
	@SuppressLint("ResourceAsColor")
	public class MaxLengthListener implements TextWatcher {
		private EditText editText = null;
		
		/** 构造函数 **/
		public MaxLengthListener(EditText editText) {
			this.editText = editText;
		}
		
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 **/
			Editable editable = editText.getText();
			int len = editable.length();

			int remainLen = maxLen - len;
			numberTv.setText(ResourceFormat.getSign(DescriptionActivity.this, remainLen));
			
			// The title bar is rebuilt only on the first change. isCheck then stays true for the
			// life of the screen, even if the text is edited back to the original.
			if(!isCheck) {
				mTitleBar.enableRightAction(true);
				mTitleBar.setRightTextColor(R.color.gray_23);
				mTitleBar.build();		
			}
			isCheck = true;
			
			// When the text grows past maxLen it is cut to its first maxLen characters and the
			// cursor is put back where it was, clamped to the new end. Calling setText here runs
			// this method again with the shortened text.
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String newStr = editable.toString().substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				/** 新字符串的长度 **/
				int newLen = editable.length();
				/** 旧光标位置超过字符串长度 **/
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				/** 设置新光标所在的位置 **/
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}
}
