/*
 * Serializable type for a home forum topic that declares no fields.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 首页论坛话题
 */
public class AppForumTopicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
