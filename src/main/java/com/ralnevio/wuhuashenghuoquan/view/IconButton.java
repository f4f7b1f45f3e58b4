/*
 * Button whose constructors only pass their arguments on, so drawables set in layout XML such as
 * drawableLeft render as on any Button.
 */
package com.ralnevio.wuhuashenghuoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带图标(布局里的 drawableLeft 等)的按钮
 */
public class IconButton extends Button {

	public IconButton(Context context) {
		super(context);
	}

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
