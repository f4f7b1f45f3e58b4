package com.ralnevio.wuhuashenghuoquan.core.utils;

/**
 * 时间字符串处理
 */
public class TimeUtil {

	/**
	 * 去掉时间末尾的毫秒："2016-05-01 10:20:30.123" 得到 "2016-05-01 10:20:30"；没有毫秒时原样返回
	 */
	public static String trimMillSedStr(String time) {
		if (time == null) {
			return null;
		}
		int dot = time.lastIndexOf('.');
		return dot > 0 ? time.substring(0, dot) : time;
	}
}
