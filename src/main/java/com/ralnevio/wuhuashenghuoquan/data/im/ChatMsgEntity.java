/*
 * Mutable record for one chat message, with a getter and setter for every field. It can be filled
 * field by field from a database row or built up before sending. Sender and receiver each carry an
 * id, name, icon and an int type. The int codes for content type, send status and flag are stored
 * without checks, so any value is accepted.
 */
package com.ralnevio.wuhuashenghuoquan.data.im;

import java.io.Serializable;

/**
 * 单聊信息实体，保存在本地数据库（id 为自增主键）；url、mapping、picture 为平台消息的链接、跳转与图片
 */
public class ChatMsgEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 on an entity whose id has not been set yet.
	 */
	private long id;
	/**
	 * A long timestamp; this class enforces no unit or range.
	 */
	private long time;
	private String content;
	private int contentType;
	private int msgSendStatus;
	private int msgFlag;
	/**
	 * A String key kept apart from the numeric id; setting one never changes the other.
	 */
	private String msgKey;
	private String senderId;
	private String senderName;
	private String senderIcon;
	private int senderType;
	private String recverId;
	private String recverName;
	private String recverIcon;
	private int recverType;
	/**
	 * Stored in addition to senderId and recverId; nothing here ties it to either one.
	 */
	private String userId;
	private String url;
	/**
	 * Kept as a raw String, unlike the Mapping objects of the home entities, so a reader must
	 * parse it before use.
	 */
	private String mapping;
	private String picture;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getMsgSendStatus() {
		return msgSendStatus;
	}

	public void setMsgSendStatus(int msgSendStatus) {
		this.msgSendStatus = msgSendStatus;
	}

	public int getMsgFlag() {
		return msgFlag;
	}

	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderIcon() {
		return senderIcon;
	}

	public void setSenderIcon(String senderIcon) {
		this.senderIcon = senderIcon;
	}

	public int getSenderType() {
		return senderType;
	}

	public void setSenderType(int senderType) {
		this.senderType = senderType;
	}

	public String getRecverId() {
		return recverId;
	}

	public void setRecverId(String recverId) {
		this.recverId = recverId;
	}

	public String getRecverName() {
		return recverName;
	}

	public void setRecverName(String recverName) {
		this.recverName = recverName;
	}

	public String getRecverIcon() {
		return recverIcon;
	}

	public void setRecverIcon(String recverIcon) {
		this.recverIcon = recverIcon;
	}

	public int getRecverType() {
		return recverType;
	}

	public void setRecverType(int recverType) {
		this.recverType = recverType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
