/*
 * A plain holder for a requested width and height. The no-argument constructor leaves both at 0.
 */
package com.ralnevio.wuhuashenghuoquan.core.bitmap;

/**
 * 图片加载的目标尺寸，0 表示按原图
 */
public class BitmapParam {

	private int desWidth;
	private int desHeight;

	public BitmapParam() {
	}

	public BitmapParam(int desWidth, int desHeight) {
		this.desWidth = desWidth;
		this.desHeight = desHeight;
	}

	public int getDesWidth() {
		return desWidth;
	}

	public void setDesWidth(int desWidth) {
		this.desWidth = desWidth;
	}

	public int getDesHeight() {
		return desHeight;
	}

	public void setDesHeight(int desHeight) {
		this.desHeight = desHeight;
	}
}
