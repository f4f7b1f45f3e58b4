/*
 * Shows text in a vertical layout with a tappable flag below it, limiting the text to three lines
 * when it is longer. onMeasure rechecks the line count whenever the text or the width has changed.
 * It measures the full text first, and only then collapses it and shows the flag. setText resets
 * to collapsed and forces a new check, while clicks only toggle the line limit and the flag label.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;

/**
 * 可以收起的长文本：超过 {@link #COLLAPSED_LINES} 行时只显示前几行，下面出现"展开"标记，
 * 点标记在展开和收起之间切换，标记文字由 setFlagText 设置。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 3;

	private final TextView mContentText;
	private final TextView mFlagText;
	private String mExpandText;
	private String mCollapseText;
	private boolean mExpanded = false;
	/** 文字或宽度改变后，下次测量时重新判断是否需要收起 */
	private boolean mNeedCheck = true;
	/**
	 * -1 never matches a real width, so the first measure always runs the check.
	 */
	private int mCheckedWidth = -1;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mExpandText = context.getString(R.string.collapsible_text_expand);
		mCollapseText = context.getString(R.string.collapsible_text_collapse);
		mContentText = new TextView(context);
		addView(mContentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFlagText = new TextView(context);
		mFlagText.setTextColor(0xFF3F8FD2);
		mFlagText.setGravity(Gravity.RIGHT);
		mFlagText.setVisibility(GONE);
		mFlagText.setOnClickListener(this);
		addView(mFlagText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text) {
		mContentText.setText(text);
		mExpanded = false;
		mNeedCheck = true;
		requestLayout();
	}

	/**
	 * @param expandText 收起时显示，点它展开
	 * @param collapseText 展开时显示，点它收起
	 */
	public void setFlagText(String expandText, String collapseText) {
		mExpandText = expandText;
		mCollapseText = collapseText;
		// Updates the label right away. If the flag is hidden, the new text shows once the flag
		// becomes visible.
		mFlagText.setText(mExpanded ? mCollapseText : mExpandText);
	}

	public void setTextColor(int color) {
		mContentText.setTextColor(color);
	}

	@Override
	public void onClick(View v) {
		mExpanded = !mExpanded;
		mContentText.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		mFlagText.setText(mExpanded ? mCollapseText : mExpandText);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: text that wraps to five lines at this width shows three lines plus the expand
		// flag. Text of three lines or fewer leaves the flag hidden and no line limit.
		if (mNeedCheck || width != mCheckedWidth) {
			mNeedCheck = false;
			mCheckedWidth = width;
			// 先量出全部文字的行数
			mContentText.setMaxLines(Integer.MAX_VALUE);
			mFlagText.setVisibility(GONE);
			// This first pass only serves to get the full line count.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (mContentText.getLineCount() > COLLAPSED_LINES) {
				mContentText.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
				mFlagText.setText(mExpanded ? mCollapseText : mExpandText);
				mFlagText.setVisibility(VISIBLE);
			}
		}
		// Measured again so the final size reflects the chosen line limit and flag visibility.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
