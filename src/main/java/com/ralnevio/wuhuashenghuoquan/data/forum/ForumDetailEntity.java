/*
 * Model of one forum post's detail page, built in two passes by parser. Gson fills the post fields
 * from a JSON object, then the comments array is read again through CommentEntity.parser into a
 * separate list. On an entity from parser, getComments returns a list, possibly empty.
 */
package com.ralnevio.wuhuashenghuoquan.data.forum;

import com.google.gson.Gson;
import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛帖子详情（bbsforumdetail），带第一页评论
 */
public class ForumDetailEntity extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int type_id;// 版块id
	private String type_name;// 版块名称
	private String title;
	private String content;
	private String nickname;
	private String headimage;
	private int sex;
	private String city;
	private String creation_time;// yyyy-MM-dd HH:mm:ss
	private String click_count;
	private String comment_count;
	private String collect_flag;// "1" 已收藏
	private List<String> images;// 图片地址
	/** 评论与评论列表（commentlist）同一格式，交给 CommentEntity.parser 解析，Gson 不处理 */
	private transient List<CommentEntity> comments = new ArrayList<CommentEntity>();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T response) {
		// Gson skips the transient comments field, so this pass fills only the post; absent int
		// fields such as id and sex stay 0.
		ForumDetailEntity entity = new Gson().fromJson(response.toString(), ForumDetailEntity.class);
		// The list is reset here so it stays empty and non-null when the comments key is missing
		// or can't be read.
		entity.comments = new ArrayList<CommentEntity>();
		try {
			// opt gives null for a missing key, so a post without comments keeps the empty list.
			Object comments = new JSONObject(response.toString()).opt("comments");
			if (comments != null) {
				List<CommentEntity> list = (List<CommentEntity>) new CommentEntity().parser(comments);
				// A null result from CommentEntity.parser leaves the list empty instead of
				// failing.
				if (list != null) {
					entity.comments.addAll(list);
				}
			}
		} catch (JSONException e) {
			// When the text can't be read as a JSON object here, the trace is printed and the
			// entity comes back with no comments.
			e.printStackTrace();
		}
		return (T) entity;
	}

	public int getId() {
		return id;
	}

	public int getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public int getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public String getCreation_time() {
		return creation_time;
	}

	public String getClick_count() {
		return click_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	public List<String> getImages() {
		return images;
	}

	public List<CommentEntity> getComments() {
		return comments;
	}
}
