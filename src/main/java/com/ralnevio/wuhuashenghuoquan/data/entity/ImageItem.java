/*
 * Holds a photo's file path and bitmap; both are write-only here, with setters and no getters.
 */
package com.ralnevio.wuhuashenghuoquan.data.entity;

import android.graphics.Bitmap;

/**
 * 拍照得到的头像图片
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
