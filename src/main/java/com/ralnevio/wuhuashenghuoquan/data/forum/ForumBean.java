/*
 * Gson model for one forum post as it appears in feeds, section lists, my posts and my favourites.
 * Each item also carries figures for its whole section. parser turns a JSON array of such posts
 * into a List<ForumBean>. Only the counters have setters, so every other field is set once, by
 * Gson.
 */
package com.ralnevio.wuhuashenghuoquan.data.forum;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.wuhuashenghuoquan.data.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛帖子列表项（热门推荐、版块列表、我的帖子、我的收藏）。
 * 每一项还带着所在版块的帖子总数、回复总数和版主名单，版块页头部取第一项来显示。
 */
public class ForumBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String nickname;
	private String headimage;
	private String creation_time;
	private String click_count;// 浏览数
	private String comment_count;// 评论数
	private List<String> images;// 缩略图地址
	private int is_top;// 1：推荐（置顶）
	private int is_digest;// 1：精华
	private String total_count;// 版块帖子总数
	private String total_reply_count;// 版块回复总数
	private List<String> adminlist;// 版块版主

	/**
	 * msg 是帖子数组，返回 List&lt;ForumBean&gt;
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T response) {
		// The response is turned into text with toString and read by Gson as an array. Keys must
		// match the field names exactly (creation_time, is_top and so on), since there are no
		// renaming annotations. Absent keys leave null, or 0 for the int flags. A JSON object
		// instead of an array makes Gson throw.
		List<ForumBean> list = new Gson().fromJson(response.toString(),
				new TypeToken<List<ForumBean>>() {
				}.getType());
		// The cast is unchecked, so the caller must ask for a List<ForumBean>; a wrong T only
		// fails where the result is used.
		return (T) list;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public String getClick_count() {
		return click_count;
	}

	public void setClick_count(String click_count) {
		this.click_count = click_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public List<String> getImages() {
		return images;
	}

	public int getIs_top() {
		return is_top;
	}

	public int getIs_digest() {
		return is_digest;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getTotal_reply_count() {
		return total_reply_count;
	}

	public void setTotal_reply_count(String total_reply_count) {
		this.total_reply_count = total_reply_count;
	}

	public List<String> getAdminlist() {
		return adminlist;
	}
}
