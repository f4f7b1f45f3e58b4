/*
 * Product category tree with public fields. Each top-level entry keeps its second level in the
 * nested ProductCategotySub list, and both levels store parent_id as a String.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类：sub 为二级分类
 */
public class AppFindProductCategotyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String type;
	public String title;
	public String parent_id;
	public String pic;
	/**
	 * Can be null when no second level was set, so check it before iterating.
	 */
	public List<ProductCategotySub> sub;

	/** 二级分类：id 为 "0" 或空时表示整个一级分类 */
	public static class ProductCategotySub implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String parent_id;
		public String title;
	}
}
