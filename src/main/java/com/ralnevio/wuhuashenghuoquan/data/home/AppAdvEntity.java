/*
 * Serializable ad model: id, title and picture, plus a nested Mapping that says where a tap leads.
 * There are no setters, so the values come only from how the object was filled.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;
import java.util.List;

/**
 * 广告：mapping 为点击后的跳转（见 MappingUtils）
 */
public class AppAdvEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String picture;
	private Mapping mapping;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public Mapping getMapping() {
		return mapping;
	}

	/** 跳转：type 见 MappingUtils，id 为详情 id，parent_id 为分类 id */
	public static class Mapping implements Serializable {

		private static final long serialVersionUID = 1L;

		private String type;
		private String id;
		/**
		 * This is a list of Integer ids rather than one value, so a target can name several
		 * categories. The getter returns the stored list itself, not a copy.
		 */
		private List<Integer> parent_id;

		public String getType() {
			return type;
		}

		public String getId() {
			return id;
		}

		public List<Integer> getParent_id() {
			return parent_id;
		}
	}
}
