/*
 * Converts between server date strings and Date with SimpleDateFormat in the default locale,
 * builds lists of days, and tests whether a time has passed. Each call creates a new formatter.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的解析与格式化
 */
public class DateUtils {

	public enum DateStyle {
		YYYY_MM_D("yyyy-MM-dd");

		private final String value;

		DateStyle(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 服务端时间 "yyyy-MM-dd HH:mm:ss"（或只到分、只有日期）按 style 重新格式化；解析不了时返回 null
	 */
	public static String StringToString(String date, DateStyle style) {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		// Patterns are tried longest first. For example, a value with hours and minutes but no
		// seconds fails the first pattern and matches the second, and the output keeps only the
		// year, month and day.
		for (String pattern : patterns) {
			Date d = StringToDate(date, pattern);
			if (d != null) {
				return DateToString(d, style.getValue());
			}
		}
		return null;
	}

	/**
	 * 按 pattern 解析；null 或解析不了时返回 null
	 */
	public static Date StringToDate(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them into the next year.
			format.setLenient(false);
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String DateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm" 表示的时间是否已经过去（早于现在）；解析不了时为 true
	 */
	public static boolean compareDataSize(String time) {
		Date date = StringToDate(time, "yyyy-MM-dd HH:mm");
		return date == null || date.before(new Date());
	}

	/**
	 * 从 date 当天起的 days 个日期，按 pattern 格式化；showWeek 时后接一个空格和星期，如 "2016-05-01 星期日"
	 */
	public static String[] getDatesByDelay(Date date, int days, String pattern, boolean showWeek) {
		String[] dates = new String[days];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		for (int i = 0; i < days; i++) {
			dates[i] = DateToString(calendar.getTime(), pattern);
			if (showWeek) {
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
				// index into WEEKS that starts at its Sunday entry.
				dates[i] += " " + WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}
}
