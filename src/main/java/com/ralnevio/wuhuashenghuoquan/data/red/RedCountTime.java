/*
 * A plain serializable holder with public fields and no logic. isRedShow starts false until a
 * caller sets it.
 */
package com.ralnevio.wuhuashenghuoquan.data.red;

import java.io.Serializable;

/**
 * 把返回的红包id和红包计时页面是否显示封装一下
 */
public class RedCountTime implements Serializable{
	private static final long serialVersionUID = -5788751794227522263L;
	public String id;//红包id
	public boolean isRedShow = false;//计时页面是否显示
}
