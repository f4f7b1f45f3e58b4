/*
 * Response holding a list of chat message entities on top of CommonResp; the list stays null until
 * it is set.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

import java.util.List;

public class OffLineResp extends CommonResp {
	private List<ChatMsgEntity> chatMsgs;

	public List<ChatMsgEntity> getChatMsgs() {
		return chatMsgs;
	}

	public void setChatMsgs(List<ChatMsgEntity> chatMsgs) {
		this.chatMsgs = chatMsgs;
	}

}
