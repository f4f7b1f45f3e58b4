/*
 * Keeps one conversation row per pair of sender and current user, holding the latest message and
 * an unread count. saveOrUpdate finds the row for that pair through find and either inserts the
 * entity or overwrites the row in place, keeping its id. Clearing and deleting act on that pair,
 * and the count sums every row of the user.
 */
package com.ralnevio.wuhuashenghuoquan.data.database;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.base.BaseDBHelper;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatGroupMsgEntity;

import java.util.List;

/**
 * 会话表（ChatGroupMsgEntity）：当前用户（userId）与每个对方（senderId）一行，存最后一条消息和未读数
 */
public class ChatGroupMsgDB extends BaseDBHelper {

	private static final String WHERE_SENDER = "senderId=? AND userId=?";

	private ChatGroupMsgDB(Context context) {
		super(context);
	}

	/** DBManager 每个数据库文件只有一个，这里每次取都很轻 */
	public static ChatGroupMsgDB getInstance(Context context) {
		// Creates a new helper object on each call; no instance is cached here.
		return new ChatGroupMsgDB(context);
	}

	/** 自己发出的消息：更新或新建会话，未读数不变 */
	public void saveOrUpdate(ChatGroupMsgEntity entity) {
		saveOrUpdate(entity, true);
	}

	/**
	 * 更新或新建会话，最后一条消息取 entity 的
	 * @param isnoaddflag true 时未读数不加（如已弹出中奖对话框），false 时加 1
	 */
	public void saveOrUpdate(ChatGroupMsgEntity entity, boolean isnoaddflag) {
		// add is 0 or 1: an existing row with 3 unread is written back with 4 when isnoaddflag is
		// false, and stays at 3 when it is true.
		int add = isnoaddflag ? 0 : 1;
		List<ChatGroupMsgEntity> list = find(entity.getSenderId(), entity.getUserId());
		if (list.isEmpty()) {
			entity.setUnreadMsgCount(add);
			getDBManager().save(entity);
		} else {
			// Only the first matching row is updated. The entity takes over that row's id, so the
			// update replaces its content with the new message.
			ChatGroupMsgEntity old = list.get(0);
			entity.setId(old.getId());
			entity.setUnreadMsgCount(old.getUnreadMsgCount() + add);
			getDBManager().update(entity, "id=?", String.valueOf(old.getId()));
		}
	}

	/** 当前用户的会话，最近的在前 */
	public List<ChatGroupMsgEntity> queryAll(String userId) {
		return getDBManager().findAllByWhere(ChatGroupMsgEntity.class, "userId=?", new String[] { userId },
				"time DESC, id DESC");
	}

	public void clearUnreadNumBySenderId(String senderId, String userId) {
		for (ChatGroupMsgEntity entity : find(senderId, userId)) {
			entity.setUnreadMsgCount(0);
			getDBManager().update(entity, "id=?", String.valueOf(entity.getId()));
		}
	}

	public void deleteBySenderId(ChatGroupMsgEntity entity, String userId) {
		// Deletes every row for that sender and user; only the sender id is read from the entity.
		getDBManager().deleteByWhere(ChatGroupMsgEntity.class, WHERE_SENDER, entity.getSenderId(), userId);
	}

	/** 当前用户所有会话的未读数之和 */
	public int queryAllUnreadCount(String userId) {
		int count = 0;
		for (ChatGroupMsgEntity entity : queryAll(userId)) {
			count += entity.getUnreadMsgCount();
		}
		return count;
	}

	private List<ChatGroupMsgEntity> find(String senderId, String userId) {
		return getDBManager().findAllByWhere(ChatGroupMsgEntity.class, WHERE_SENDER,
				new String[] { senderId, userId }, null);
	}
}
