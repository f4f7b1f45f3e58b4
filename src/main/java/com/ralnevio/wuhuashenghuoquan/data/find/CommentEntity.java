/*
 * Holds one comment with its author, text and time as public fields plus getters; parser reads a
 * JSON array string into a new list of CommentEntity.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论（commentlist；黄页、新闻、论坛共用）
 */
public class CommentEntity extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson matches these fields by name, so renaming one changes which JSON key fills it.
	 */
	public String id;// 评论 id
	public String userid;// 评论人
	public String nickname;
	public String headimage;
	public String content;
	public String creation_time;// 评论时间

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getContent() {
		return content;
	}

	public String getCreation_time() {
		return creation_time;
	}

	/**
	 * 把 msg 的 JSON 数组解析成 List<CommentEntity>
	 */
	@Override
	public <T> T parser(T obj) {
		List<CommentEntity> list = new ArrayList<CommentEntity>();
		List<CommentEntity> temp = GsonUtil.toBean(obj.toString(), new TypeToken<List<CommentEntity>>() {
		}.getType());
		// addAll copies the parsed comments into a fresh list and needs GsonUtil.toBean to return
		// a non-null list.
		list.addAll(temp);
		return (T) list;
	}
}
