/*
 * Response holding one chat message entity on top of the CommonResp fields.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

public class OnLineResp extends CommonResp {
	private ChatMsgEntity entity;

	public ChatMsgEntity getEntity() {
		return entity;
	}

	public void setEntity(ChatMsgEntity entity) {
		this.entity = entity;
	}

}
