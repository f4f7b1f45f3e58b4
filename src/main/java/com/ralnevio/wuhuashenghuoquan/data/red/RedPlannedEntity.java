/*
 * A plain serializable holder for one red packet that can be grabbed. It has public fields and a
 * toString that prints them all.
 */
package com.ralnevio.wuhuashenghuoquan.data.red;

import java.io.Serializable;

/**
 * 可抢红包实体
 */
public class RedPlannedEntity implements Serializable{
	private static final long serialVersionUID = -4697027413130772789L;
	public String id;//红包id
	public String title;//标题
	public String description;//描述
	public String picture;//领取红包页面展示图片地址
	public String logo;//领取红包页面logo图片地址
	public String company_id;//提供商ID
	public double total_money;//红包总金额
	public int total_count;//总数量
	public int actual_count;//剩余数量
	/**
	 * The remaining seconds arrive as a string, so a caller needs to parse it before counting
	 * down.
	 */
	public String left_time;//距离领取时间 秒数
	public int get_flag;//0未开始领取，1可领取，-1已领取完
	public int share_flag;//0未关注二维码，1已关联二维码
	
	@Override
	public String toString() {
		return "id=" + id + ", title=" + title + ", description="
				+ description + ", picture=" + picture + ", logo=" + logo
				+ ", company_id=" + company_id + ", total_money=" + total_money
				+ ", total_count=" + total_count + ", actual_count="
				+ actual_count + ", left_time=" + left_time + ", get_flag="
				+ get_flag + ", share_flag=" + share_flag;
	}
}
