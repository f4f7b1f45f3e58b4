/*
 * Holds a product comment with author, text, score and time as strings, and two image lists.
 * pictures and thb_pictures are separate lists, and nothing here checks that their lengths match.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评论：score 为 10 分制，pictures 为原图，thb_pictures 为对应的缩略图
 */
public class ProdDetailsCommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String headimage;
	private String content;
	private String score;
	private String time;
	private List<String> pictures;
	private List<String> thb_pictures;

	public String getNickname() {
		return nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public List<String> getThb_pictures() {
		return thb_pictures;
	}
}
