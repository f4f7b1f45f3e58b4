/*
 * Shows a single-line text input dialog whose OK button passes the trimmed text and the dialog to
 * a callback without closing it, while Cancel dismisses it.
 */
package com.ralnevio.wuhuashenghuoquan.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ralnevio.wuhuashenghuoquan.callback.EditDialogCallBack;

/**
 * 输入框对话框
 */
public class ODialog {

	/**
	 * 显示一个带输入框的对话框。点确定时把输入（去掉首尾空白）和对话框交给 callBack，是否关闭由 callBack
	 * 决定；点取消关闭。
	 * 
	 * @param content   输入框的初始内容
	 * @param inputType 输入框的 InputType
	 */
	public static void showEditDialog(Context context, String title, String okText, String cancelText,
			String content, int inputType, final EditDialogCallBack callBack) {
		final EditText editText = new EditText(context);
		editText.setInputType(inputType);
		editText.setSingleLine(true);
		editText.setText(content);
		// Puts the cursor after the initial content.
		editText.setSelection(editText.getText().length());
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton(okText, null)
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
					}
				}).create();
		// show() has to run before getButton, because AlertDialog creates its buttons only when it
		// is shown.
		dialog.show();
		// 确定按钮不自动关闭对话框
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E.g. "  abc " arrives as "abc"; the dialog stays open until the callback
				// dismisses it.
				callBack.onCallBack(editText.getText().toString().trim(), dialog);
			}
		});
	}
}
