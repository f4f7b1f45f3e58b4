/*
 * Holds a product attribute with an id, parent id, display order and name, and the values under it
 * in sub. Only id, name and sub have getters; parent_id and display_order can be set but not read
 * here.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性节点（如颜色、尺码），sub 为可选的属性值
 */
public class AttrNodeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String parent_id;
	private String display_order;
	private String name;
	private List<Sub> sub;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parent_id = parentId;
	}

	public void setDisplayOrder(String displayOrder) {
		this.display_order = displayOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Sub> getSub() {
		return sub;
	}

	public void setSub(List<Sub> sub) {
		this.sub = sub;
	}

	/** 属性值（如 红色、XL） */
	public class Sub implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String display_order;
		public String name;

		public String getId() {
			return id;
		}
	}
}
