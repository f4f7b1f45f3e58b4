/*
 * ImageView whose three constructors only pass their arguments on, so it draws and scales images
 * exactly as ImageView does.
 */
package com.ralnevio.wuhuashenghuoquan.view.imageviewpager.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览页中显示一张图片的ImageView
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
