/*
 * A Serializable bean with a fixed serialVersionUID, so it can travel as an Intent extra. Each
 * field stays null or 0 until its setter is called.
 */
package com.ralnevio.wuhuashenghuoquan.core.im;

import java.io.Serializable;

/**
 * 服务端应答，随广播 MSG_ACTION_RESP 发给界面：命令、错误码、消息 key（CHAT 应答为消息的 msgKey）
 */
public class CommonResp implements Serializable {

	private static final long serialVersionUID = 1L;

	private ProtoBasis.eCommand cmd;
	private int errorCode;
	private String msgKey;

	public ProtoBasis.eCommand getCmd() {
		return cmd;
	}

	public void setCmd(ProtoBasis.eCommand cmd) {
		this.cmd = cmd;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}
}
