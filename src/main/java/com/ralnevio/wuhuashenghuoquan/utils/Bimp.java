package com.ralnevio.wuhuashenghuoquan.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的结果：发布页打开相册前清空，SelPhotoActivity 确定时把选中图片的路径加进 selpic
 */
public class Bimp {
	/** 选中图片的路径 */
	public static List<String> selpic = new ArrayList<String>();
	/** 发布页与 selpic 一起清空的图片路径 */
	public static List<String> drr = new ArrayList<String>();
}
