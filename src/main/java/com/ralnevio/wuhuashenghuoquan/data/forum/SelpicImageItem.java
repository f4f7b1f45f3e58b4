/*
 * Mutable record for one gallery image in the picker, with public fields read and written
 * directly; Serializable together with its selection state.
 */
package com.ralnevio.wuhuashenghuoquan.data.forum;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class SelpicImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imagePath;     // 原图路径
	public String thumbnailPath; // 系统缩略图路径，没有时为 null
	public boolean isSelected;   // 是否选中
	public boolean isedit;       // 预览时可否取消选中
	public int position;         // 预览中的位置
}
