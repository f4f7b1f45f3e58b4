/*
 * Builds a horizontal row holding an EditText that takes the remaining width and a clear button
 * that stays hidden while the text is empty. A TextWatcher shows or hides the button after every
 * change, including changes made from code. Tapping the button empties the text, which in turn
 * hides it. Callers reach the inner field through getEditText for anything not forwarded here.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 右边带清除按钮的输入框：有文字时显示清除按钮，点它清空文字。布局里的 android:hint 给输入框。
 */
public class ClearEditText extends LinearLayout {

	private final EditText mEditText;
	private final ImageView mClearImage;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mEditText = new EditText(context);
		// Only android:hint is read from the layout attributes. The TypedArray is recycled once
		// the value is copied.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		mEditText.setHint(a.getText(0));
		a.recycle();
		addView(mEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		mClearImage = new ImageView(context);
		mClearImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		mClearImage.setVisibility(GONE);
		mClearImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing goes through setText, so the watcher then hides the button.
				mEditText.setText("");
			}
		});
		addView(mClearImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mClearImage.setVisibility(s.length() > 0 ? VISIBLE : GONE);
			}
		});
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * 设置清除按钮的图片
	 */
	public void setClearImageDrawableId(int resId) {
		mClearImage.setImageResource(resId);
	}

	/**
	 * 设置清除按钮右边的留白(dp)
	 */
	public void setClearImageRightPading(int rightPadding) {
		// Converts dp to px, rounding half up. For example, 5 dp at density 1.5 gives (int)(7.5 +
		// 0.5) = 8 px.
		int px = (int) (rightPadding * getResources().getDisplayMetrics().density + 0.5f);
		mClearImage.setPadding(mClearImage.getPaddingLeft(), mClearImage.getPaddingTop(), px,
				mClearImage.getPaddingBottom());
	}

	/**
	 * 设置输入框的背景色
	 */
	public void setEtBackgroundColor(int color) {
		mEditText.setBackgroundColor(color);
	}

	public void setInputType(int type) {
		mEditText.setInputType(type);
	}
}
