package com.ralnevio.wuhuashenghuoquan.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.RelativeDateFormat;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null 或 "" 时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null 或去掉首尾空白后为空时为 true
	 */
	public static boolean isNullWithTrim(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 集合为 null 或没有元素
	 */
	public static boolean isNULLorEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 手机号码，同 PhoneUtils.isMobileNum
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PhoneUtils.isMobileNum(phone);
	}

	/**
	 * 转为 int，不能转换时返回 defValue
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 按 format 格式化当前时间，如 "HH" 得到当前小时
	 */
	public static String getDataTime(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	/**
	 * 友好时间："yyyy-MM-dd HH:mm:ss" 按 RelativeDateFormat 第二种样式显示（刚刚、n分钟前、昨天……）；
	 * 无法解析时原样返回
	 */
	public static String friendlyTime2(String sdate) {
		Date date = DateUtils.StringToDate(sdate, "yyyy-MM-dd HH:mm:ss");
		return date == null ? sdate : RelativeDateFormat.format2(date);
	}
}
