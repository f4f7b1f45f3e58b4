/*
 * Lists the comments on a post, each row showing head image, nickname, relative creation time and
 * content. A null list is replaced by an empty one in both the constructor and refresh. Rows keep
 * their child views in a tag-held holder, so the findViewById calls happen only when a row is
 * first inflated.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.RelativeDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帖子详情的评论列表：头像、昵称、时间、内容
 */
public class ForumCommentListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentEntity> mList;
	private BitmapManager bitmapManager = new BitmapManager();

	public ForumCommentListAdapter(Context context, List<CommentEntity> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount and getItem never see null.
		this.mList = list == null ? new ArrayList<CommentEntity>() : list;
	}

	/**
	 * Replaces the list reference and redraws; null clears the list.
	 */
	public void refresh(List<CommentEntity> list) {
		this.mList = list == null ? new ArrayList<CommentEntity>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CommentEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created with each new row and stored as its tag; recycled rows read it
		// back instead of searching again.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_forum_comment_list_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.forum_comment_item_headimage);
			holder.nickname = (TextView) convertView.findViewById(R.id.forum_comment_item_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.forum_comment_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.forum_comment_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentEntity item = getItem(position);
		// A null nickname shows as empty; any other value is first passed through
		// Utils.MobileNumFormat.
		holder.nickname.setText(item.getNickname() == null ? "" : Utils.MobileNumFormat(item.getNickname()));
		// The time string must match yyyy-MM-dd HH:mm:ss; if parsing gives null the time view is
		// left empty, not an error.
		Date date = DateUtils.StringToDate(item.getCreation_time(), "yyyy-MM-dd HH:mm:ss");
		holder.time.setText(date == null ? "" : RelativeDateFormat.format2(date));
		holder.content.setText(item.getContent());
		bitmapManager.displayCacheOrDefult(holder.head, item.getHeadimage(), R.drawable.cs_pub_default_pic);
		return convertView;
	}

	/**
	 * Holds one row's views so rebinding skips the lookups.
	 */
	private static class ViewHolder {
		ImageView head;
		TextView nickname;
		TextView time;
		TextView content;
	}
}
