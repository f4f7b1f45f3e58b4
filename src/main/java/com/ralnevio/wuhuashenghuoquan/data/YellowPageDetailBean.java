/*
 * Holds a yellow-page detail as read by Gson: the inherited list fields plus address, coordinates
 * kept as text, a collect flag and comments, with no methods of its own.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;
import com.ralnevio.wuhuashenghuoquan.domain.YellowPageListEntity;

import java.util.List;

/**
 * 黄页详情（yellowdetail，Gson 解析）：列表字段加地址、坐标、收藏标记和最新评论
 */
public class YellowPageDetailBean extends YellowPageListEntity {

	private static final long serialVersionUID = 1L;

	public String address;
	public String latitude;
	public String longitude;
	public String collect_flag;// "1" 已收藏
	public List<CommentEntity> comments;// 最新评论
}
