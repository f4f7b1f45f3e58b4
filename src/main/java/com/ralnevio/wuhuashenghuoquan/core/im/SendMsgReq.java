/*
 * Request holding one chat message entity; IMManager.sendMsg sends it as a Serializable broadcast
 * extra.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

public class SendMsgReq extends BaseMsgReq {
	private ChatMsgEntity entity;

	public ChatMsgEntity getEntity() {
		return entity;
	}

	public void setEntity(ChatMsgEntity entity) {
		this.entity = entity;
	}
}
