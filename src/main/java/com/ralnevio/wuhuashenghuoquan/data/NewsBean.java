/*
 * Adds an image list, a collect flag and a headline marker to the fields inherited from
 * NewsListItem, and exposes the inherited fields through getters. parser reads a JSON array string
 * into a new list of NewsBean.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.ralnevio.wuhuashenghuoquan.data.news.NewsListItem;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻：列表项（newslist）与详情（newsdetail）共用，字段见 NewsListItem
 */
public class NewsBean extends NewsListItem {

	private static final long serialVersionUID = 1L;

	public List<String> images;// 详情图集合
	public String collect_flag;// "1" 已收藏
	/**
	 * False until setTopOne is called, unless Gson finds a key named topOne.
	 */
	private boolean topOne;// 列表第一条（头条）

	/** 新闻 id；详情页按 int 读取 "values" */
	public int getId() {
		// Integer.parseInt throws NumberFormatException when id is null or not a decimal integer:
		// "12" gives 12, while "12a" throws.
		return Integer.parseInt(id);
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}

	public List<String> getImages() {
		return images;
	}

	public String getCommentCnt() {
		return commentCnt;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public String getShare_count() {
		return share_count;
	}

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	public boolean isTopOne() {
		return topOne;
	}

	public void setTopOne(boolean topOne) {
		this.topOne = topOne;
	}

	/**
	 * 把 msg 的 JSON 数组解析成 List<NewsBean>
	 */
	@Override
	public <T> T parser(T obj) {
		List<NewsBean> newList = new ArrayList<NewsBean>();
		List<NewsBean> temp = GsonUtil.toBean(obj.toString(), new TypeToken<List<NewsBean>>() {
		}.getType());
		// Copies into a fresh ArrayList; addAll needs GsonUtil.toBean to return a non-null list.
		newList.addAll(temp);
		return (T) newList;
	}
}
