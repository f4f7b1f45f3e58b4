/*
 * A single static, mutable list shared by the whole process; nothing here ever clears it.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import com.ralnevio.wuhuashenghuoquan.data.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照设置头像时得到的图片
 */
public class CompBitmap {
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
