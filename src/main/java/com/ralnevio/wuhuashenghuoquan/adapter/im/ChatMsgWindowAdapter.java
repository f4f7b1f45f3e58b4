/*
 * Renders a chat thread with two row types: messages whose flag equals IMMsgFlag.MYSELF use the
 * right-hand layout, and all others use the left. getItemViewType drives both the layout inflated
 * in getView and the list's recycling, so a reused view already has the layout its type needs. Own
 * messages show a status text unless the message was sent successfully. Other messages show an
 * extra picture for text-and-image content that has one.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgContentType;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFlag;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgSendStatus;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 聊天窗口的消息：对方的在左（csl_im_chatwindow_item_left），自己的在右并显示发送状态（csl_im_chatwindow_item_right）
 */
public class ChatMsgWindowAdapter extends BaseAdapter {

	private final List<ChatMsgEntity> mList;
	private final LayoutInflater mInflater;
	private final BitmapManager mImageLoader = new BitmapManager();

	public ChatMsgWindowAdapter(ListView listView, List<ChatMsgEntity> list) {
		mList = list;
		mInflater = LayoutInflater.from(listView.getContext());
	}

	@Override
	public int getCount() {
		// Requires a non-null list; there is no null guard here.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), or the list
		// could hand back a view of the wrong layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getMsgFlag() == IMMsgFlag.MYSELF.findByType() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity item = mList.get(position);
		// The time, given to Date as milliseconds, is shown as "yyyy-MM-dd HH:mm" in both layouts.
		boolean mine = getItemViewType(position) == 1;
		if (convertView == null) {
			// Inflation happens only when no recycled view exists; since recycling is per view
			// type, a reused view always matches this side.
			convertView = mInflater.inflate(mine ? R.layout.csl_im_chatwindow_item_right
					: R.layout.csl_im_chatwindow_item_left, parent, false);
		}
		((TextView) convertView.findViewById(R.id.chatwindow_item_time)).setText(
				DateUtils.DateToString(new Date(item.getTime()), "yyyy-MM-dd HH:mm"));
		((TextView) convertView.findViewById(R.id.chatwindow_item_content)).setText(item.getContent());
		mImageLoader.displayCacheOrDefult((ImageView) convertView.findViewById(R.id.chatwindow_item_icon),
				mine ? item.getRecverIcon() : item.getSenderIcon(), R.drawable.cs_pub_default_pic);
		if (mine) {
			// 发送中、失败时显示状态
			TextView status = (TextView) convertView.findViewById(R.id.chatwindow_item_status);
			// The status text is set even when hidden, looked up in IMMsgSendStatus by the raw
			// status value.
			boolean success = item.getMsgSendStatus() == IMMsgSendStatus.SENDSUCCESS.findByType();
			status.setVisibility(success ? View.GONE : View.VISIBLE);
			status.setText(IMMsgSendStatus.getValueById(item.getMsgSendStatus()));
		} else {
			// 平台图文消息带图片
			ImageView picture = (ImageView) convertView.findViewById(R.id.chatwindow_item_picture);
			// The picture shows only for TEXT_IMG content with a non-blank picture; otherwise it
			// is hidden so a reused left row loses an old picture.
			if (item.getContentType() == IMMsgContentType.TEXT_IMG.findByType()
					&& !StringUtils.isNullWithTrim(item.getPicture())) {
				picture.setVisibility(View.VISIBLE);
				mImageLoader.display(picture, item.getPicture());
			} else {
				picture.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
