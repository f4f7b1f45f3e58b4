/*
 * Serializable album holder with a name, image list and count.
 */
package com.ralnevio.wuhuashenghuoquan.data.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑图集
 */
public class ImageBucket implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set on its own, not computed from imageList.
	 */
	public int count = 0; // 专辑中的图片数量
	public String bucketName; // 专辑名称
	public List<SelpicImageItem> imageList; // 专辑中的图片地址
}
