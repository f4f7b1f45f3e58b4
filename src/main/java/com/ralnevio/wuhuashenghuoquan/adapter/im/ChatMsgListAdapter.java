/*
 * Binds each conversation to the sender's icon (cached or default), a name, the last message
 * content, a relative time and an unread badge. When the sender name is blank, the name comes from
 * IMMsgFromType by sender type. The time is passed to new Date as milliseconds. The badge appears
 * only for a positive unread count, with its text formatted by Util.pioNum.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgFromType;
import com.ralnevio.wuhuashenghuoquan.utils.RelativeDateFormat;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.swipe.menu.SwipeMenuListView;

import java.util.Date;
import java.util.List;

/**
 * 会话列表：对方头像、名称、最后一条消息、时间和未读数
 */
public class ChatMsgListAdapter extends OAdapter<ChatGroupMsgEntity> {

	private final BitmapManager mImageLoader = new BitmapManager();

	public ChatMsgListAdapter(SwipeMenuListView listView, List<ChatGroupMsgEntity> list) {
		super(listView, list, R.layout.csl_im_chatmsglist_item);
	}

	@Override
	public void convert(AdapterHolder helper, ChatGroupMsgEntity item, boolean isScrolling) {
		mImageLoader.displayCacheOrDefult((ImageView) helper.getView(R.id.chatmsglist_item_icon), item.getSenderIcon(),
				R.drawable.cs_pub_default_pic);
		String name = item.getSenderName();
		// isNullWithTrim treats whitespace-only names as blank too, so they fall back to the type
		// name.
		if (StringUtils.isNullWithTrim(name)) {
			name = IMMsgFromType.getValueById(item.getSenderType());
		}
		((TextView) helper.getView(R.id.chatmsglist_item_name)).setText(name);
		((TextView) helper.getView(R.id.chatmsglist_item_content)).setText(item.getContent());
		((TextView) helper.getView(R.id.chatmsglist_item_time)).setText(RelativeDateFormat.format2(new Date(item.getTime())));
		TextView unread = helper.getView(R.id.chatmsglist_item_unread);
		// The badge is shown or hidden on every bind because rows are reused; zero or negative
		// counts hide it.
		if (item.getUnreadMsgCount() > 0) {
			unread.setVisibility(View.VISIBLE);
			unread.setText(Util.pioNum(item.getUnreadMsgCount()));
		} else {
			unread.setVisibility(View.GONE);
		}
	}
}
