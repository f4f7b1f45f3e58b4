package com.ralnevio.wuhuashenghuoquan.core.utils;

/**
 * 倒计时的拆分
 */
public class DateUtil {

	/**
	 * 剩余秒数中的小时
	 */
	public static int getCountDown_Hour(int seconds) {
		return seconds / 3600;
	}

	/**
	 * 剩余秒数中不足一小时的分钟
	 */
	public static int getCountDown_min(int seconds) {
		return seconds % 3600 / 60;
	}

	/**
	 * 剩余秒数中不足一分钟的秒
	 */
	public static int getCountDown_sec(int seconds) {
		return seconds % 60;
	}

	/**
	 * 剩余秒数折合的分钟（"分:秒:百分秒" 的倒计时没有小时位）
	 */
	public static int getCountTimeForMin(int seconds) {
		return seconds / 60;
	}

	/**
	 * 剩余秒数中不足一分钟的秒
	 */
	public static int getCountTimeForSeconds(int seconds) {
		return seconds % 60;
	}

	/**
	 * 剩余百分秒（毫秒/10）中不足一秒的部分
	 */
	public static int getCountTimeForMinSeconds(int hundredths) {
		return hundredths % 100;
	}
}
