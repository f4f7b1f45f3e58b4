/*
 * Home shortcut tile made of server data plus one local flag. id, title, url, new_flag and mapping
 * are read-only. imageUrl and more have setters, so a tile can be adjusted, or marked as the extra
 * entry, on the device.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页快捷菜单：mapping 为点击后的跳转（见 MappingUtils），url 不为空时打开网页；
 * more 为本地加的“更多”
 */
public class AppShortcutEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String imageUrl;
	private String url;
	private int new_flag;
	private Mapping mapping;
	/**
	 * Defaults to false, so a tile is an ordinary shortcut until setMore(true) is called.
	 */
	private boolean more;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getNew_flag() {
		return new_flag;
	}

	public Mapping getMapping() {
		return mapping;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	/** 跳转：type 见 MappingUtils，id 为详情 id，parent_id 为分类 id */
	public static class Mapping implements Serializable {

		private static final long serialVersionUID = 1L;

		private String type;
		private String id;
		private ArrayList<Integer> parent_id;

		public String getType() {
			return type;
		}

		public String getId() {
			return id;
		}

		public ArrayList<Integer> getParent_id() {
			return parent_id;
		}
	}
}
