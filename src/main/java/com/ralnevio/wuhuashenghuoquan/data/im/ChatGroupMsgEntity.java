/*
 * Serializable record of one group chat message, holding message, sender, receiver, unread count
 * and user id fields behind plain getters and setters. It can be built empty or from a
 * ChatMsgEntity, which supplies only the message, sender and user parts.
 */
package com.ralnevio.wuhuashenghuoquan.data.im;

import java.io.Serializable;

/**
 * @Description: 群聊信息实体
 */

public class ChatGroupMsgEntity implements Serializable{

    /**
     * Not copied from ChatMsgEntity, so it stays 0 until setId is called.
     */
    private long id;
    private long time;
    private String content;
    private int contentType;
    private int msgSendStatus;
    private int msgFlag;
    private String msgKey;

    private String senderId;
    private String senderName;
    private String senderIcon;
    private int senderType;

    /**
     * No constructor sets the four recver fields; they stay null or 0 until their setters are
     * called, so a record built from a message with senderId "a" still has recverId null.
     */
    private String recverId;
    private int recverType;
    private String recverName;
    private String recverIcon;
    /**
     * Only setUnreadMsgCount changes this count; neither constructor sets it, so a new object
     * reads 0.
     */
    private int unreadMsgCount;

    private String userId;

    /**
     * Leaves every field at its Java default, 0 for numbers and null for strings, for callers that
     * fill the record through setters.
     */
    public ChatGroupMsgEntity() {
    }

    /**
     * With a null msgEntity nothing is copied, and the object is the same as one from the no-arg
     * constructor. Otherwise time, content, content type, send status, key, flag, the four sender
     * fields and user id are taken from msgEntity's getters; id, unread count and the receiver
     * fields are left at their defaults and must be filled in afterwards.
     */
    public ChatGroupMsgEntity(ChatMsgEntity msgEntity) {
        if (msgEntity != null) {
            this.time = msgEntity.getTime();
            this.content = msgEntity.getContent();
            this.contentType = msgEntity.getContentType();
            this.msgSendStatus = msgEntity.getMsgSendStatus();
            this.msgKey = msgEntity.getMsgKey();

            this.senderId = msgEntity.getSenderId();
            this.senderIcon =msgEntity.getSenderIcon() ;
            this.senderName = msgEntity.getSenderName();
            this.senderType = msgEntity.getSenderType();

            this.msgFlag = msgEntity.getMsgFlag();

            this.userId = msgEntity.getUserId();
        }
    }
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
    public int getRecverType() {
        return recverType;
    }
    public void setRecverType(int recverType) {
        this.recverType = recverType;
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
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

}
