/*
 * Stores one-to-one chat messages and updates their send status. Both status updates go through
 * updateSendStatus, which loads every message matching one where clause and rewrites each row's
 * status by id. The queries by partner return that conversation's history in either time order.
 */
package com.ralnevio.wuhuashenghuoquan.data.database;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.base.BaseDBHelper;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;
import com.ralnevio.wuhuashenghuoquan.enums.IMMsgSendStatus;

import java.util.List;

/**
 * 单聊消息表（ChatMsgEntity）：senderId 为对方，userId 为当前用户
 */
public class ChatMsgDB extends BaseDBHelper {

	private ChatMsgDB(Context context) {
		super(context);
	}

	/** DBManager 每个数据库文件只有一个，这里每次取都很轻 */
	public static ChatMsgDB getInstance(Context context) {
		return new ChatMsgDB(context);
	}

	public void save(ChatMsgEntity entity) {
		getDBManager().save(entity);
	}

	/** 还在发送中的消息全部改为发送失败（连接断开、重新启动时） */
	public void updateSendStatusToFailure() {
		// The argument is the SENDING code as a string, so every message still sending, for any
		// partner and any user, is marked failed.
		updateSendStatus("msgSendStatus=?", String.valueOf(IMMsgSendStatus.SENDING.findByType()),
				IMMsgSendStatus.SENDFAILUR);
	}

	/** 按消息 key 更新发送状态（服务器的 CHAT 应答带回 key） */
	public void updateSendStatusByMsgKey(String msgKey, IMMsgSendStatus status) {
		// Every message with that key is updated; an unknown key changes nothing.
		updateSendStatus("msgKey=?", msgKey, status);
	}

	/** 与某人的消息，旧的在前 */
	public List<ChatMsgEntity> queryAllWithSenderId(String senderId, String userId) {
		// Ties on time fall back to id, so messages with the same time keep their insertion order.
		return getDBManager().findAllByWhere(ChatMsgEntity.class, "senderId=? AND userId=?",
				new String[] { senderId, userId }, "time ASC, id ASC");
	}

	/** 与某人的消息，新的在前（平台、系统消息） */
	public List<ChatMsgEntity> queryAllWithSenderIdByDesc(String senderId, String userId) {
		return getDBManager().findAllByWhere(ChatMsgEntity.class, "senderId=? AND userId=?",
				new String[] { senderId, userId }, "time DESC, id DESC");
	}

	public void deleteWidthSenderId(String senderId, String userId) {
		getDBManager().deleteByWhere(ChatMsgEntity.class, "senderId=? AND userId=?", senderId, userId);
	}

	/**
	 * where must hold exactly one ? placeholder, since only one argument is bound.
	 */
	private void updateSendStatus(String where, String arg, IMMsgSendStatus status) {
		List<ChatMsgEntity> list = getDBManager().findAllByWhere(ChatMsgEntity.class, where,
				new String[] { arg }, null);
		for (ChatMsgEntity entity : list) {
			entity.setMsgSendStatus(status.findByType());
			getDBManager().update(entity, "id=?", String.valueOf(entity.getId()));
		}
	}
}
