/*
 * Lists comments through OAdapter, with each CommentEntity filling the avatar, nickname, creation
 * time and content of one row. Avatars go through displayCacheOrDefult with a default picture.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;

import java.util.List;

/**
 * 评论列表（黄页详情、全部评论）：头像、昵称、时间、内容
 */
public class YellowPageDiscussItemAdapter extends OAdapter<CommentEntity> {

	private final BitmapManager mImageLoader = new BitmapManager();

	/**
	 * @param showType 评论的样式：0 带回复的样式，1 带星的样式；评论里没有星级和回复，两种样式一样显示
	 */
	public YellowPageDiscussItemAdapter(AbsListView listView, List<CommentEntity> list, int showType) {
		super(listView, list, R.layout.csl_yellowpage_discuss_item);
	}

	@Override
	public void convert(AdapterHolder helper, CommentEntity item, boolean isScrolling) {
		// The creation time is shown exactly as the entity provides it, with no reformatting here.
		mImageLoader.displayCacheOrDefult((ImageView) helper.getView(R.id.discuss_item_head), item.getHeadimage(),
				R.drawable.cs_pub_default_pic);
		((TextView) helper.getView(R.id.discuss_item_name)).setText(item.getNickname());
		((TextView) helper.getView(R.id.discuss_item_time)).setText(item.getCreation_time());
		((TextView) helper.getView(R.id.discuss_item_content)).setText(item.getContent());
	}
}
