/*
 * Holds one notice's text and send time; parser turns a JSON array string into a list of notices.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.reflect.TypeToken;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 通知公告：notificationlist 返回的 msg 是通知的数组
 */
public class NotificationBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String message;   // 通知内容
	private String send_time; // 发送时间

	public String getMessage() {
		return message;
	}

	public String getSend_time() {
		return send_time;
	}

	/**
	 * 返回 List&lt;NotificationBean&gt;
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T t) {
		// Unlike the list parsers in NewsBean, YellowPageBean and CommentEntity, the list from
		// GsonUtil.toBean is returned as is, with no copy, so a null from it is passed straight to
		// the caller.
		List<NotificationBean> list = GsonUtil.toBean(t.toString(), new TypeToken<List<NotificationBean>>() {
		}.getType());
		return (T) list;
	}
}
