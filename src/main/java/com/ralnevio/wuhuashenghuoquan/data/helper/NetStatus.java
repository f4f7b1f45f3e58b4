package com.ralnevio.wuhuashenghuoquan.data.helper;

import java.io.Serializable;

/**
 * Built by HttpHelper and delivered as Message.obj: what 1 is a parsed reply, what 2 a failure.
 */
public class NetStatus implements Serializable {

	/**
	 * 序列化标示ID
	 */
	private static final long serialVersionUID = -8804920579944104675L;

	/**
	 * 响应的请求的Tag标识
	 */
	public int reponseTag;
	
	/**
	 * request 通讯标示
	 */
	public String flag;

	/**
	 * request 通讯结果描述
	 */
	public String info;

	/**
	 * request 通讯结果JSON报文
	 */
	public String json;

	/**
	 * 请求结果解析对象
	 */
	public Object object;

}
