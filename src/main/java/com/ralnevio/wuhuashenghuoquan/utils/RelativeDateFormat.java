/*
 * Turns a Date into a Chinese relative-time label from the milliseconds between it and the current
 * clock. format counts units (seconds, minutes, hours, days, 30-day months, 365-day years), with
 * yesterday and day-before labels between 24 and 72 hours. format2 shows "刚刚" under a minute and
 * hands anything 72 hours or older to DateUtils.DateToString for a calendar date. Both share the
 * to* helpers, which truncate through chained integer division.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.util.Date;

/**
 * 相对时间转化类
 */
public class RelativeDateFormat {
	
	//常量
	private static final long ONE_MINUTE = 60 * 1000;
	private static final long ONE_HOUR = 60 * 60 * 1000;
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * These products are evaluated in int before widening to long; 604,800,000 still fits in an
	 * int.
	 */
	private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;
	
	/** ONE_SECOND_AGO */
	private static final String ONE_SECOND_AGO = "秒前";
	/** ONE_MINUTE_AGO */
	private static final String ONE_MINUTE_AGO = "分钟前";
	/** ONE_HOUR_AGO */
	private static final String ONE_HOUR_AGO = "小时前";
	/** ONE_DAY_AGO */
	private static final String ONE_DAY_AGO = "天前";
	/** ONE_MONTH_AGO */
	private static final String ONE_MONTH_AGO = "月前";
	/** ONE_YEAR_AGO */
	private static final String ONE_YEAR_AGO = "年前";
	/** 前天 */
	private static final String THE_DAY_BEFORE_YESTODAY = "前天";
	/** 昨天 */
	private static final String YESTODAY = "昨天";
	/** 刚刚 */
	private static final String SECOND_AGO_STYLE2 = "刚刚";
	/** 分钟前 */
	private static final String MINUTE_AGO_STYLE2 = "分钟前";
	/** 小时前 */
	private static final String HOUR_AGO_STYLE2 = "小时前";
	/** MM月dd日 */
	private static final String MONTH_AGO_STYLE2 = "MM月dd日";
	/** yyyy年MM月dd日 */
	private static final String YEAR_AGO_STYLE2 = "yyyy年MM月dd日";

	/**
	 * 得到相对时间
	 * 
	 * @param date
	 *            待计算时间
	 * @return 显示时间字符串
	 */
	public static String format(Date date) {
		// 当前时间
		Date curDate = new Date();

		// A future date gives a negative delta, which lands in the first branch and is clamped to
		// 1 second.
		long delta = curDate.getTime() - date.getTime();
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        // At 44 min 59 s the result is "44分钟前". From 45 to 59 minutes, toHours gives 0, which is
        // clamped to "1小时前".
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        if (delta < 48L * ONE_HOUR) {
            return YESTODAY;
        }
        if (delta < 72L * ONE_HOUR) {
        	return THE_DAY_BEFORE_YESTODAY;
        }
        // Only spans of 3 to 29 days reach here, because anything under 72 hours has already
        // returned.
        if (delta < 30L * ONE_DAY) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        }
        // toMonths divides days by 30, so 30 to 335 days give 1 to 11 months. At 336 days or more,
        // years are used, and 336 to 364 days give 0 years, which is clamped to 1.
        if (delta < 336L * ONE_DAY) {
        	long month = toMonths(delta);
            return (month <= 0 ? 1 : month) + ONE_MONTH_AGO;
        }
        long years = toYears(delta);
        return (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
	}
	
	/**
	 * 获得相对时间(第二种样式)
	 * @description:
	 * 1.一分钟以内显示刚刚
	 * 2.45分钟以内显示n分钟前
	 * 3.一天以内且不是今天显示昨天
	 * 4.一天以内显示n小时前
	 * 5.两天以内显示昨天，三天以内显示前天
	 * 6.30天以内显示MM月dd日
	 * 7.往年显示yyyy年MM月dd日，今年显示MM月dd日
	 * @param date
	 * @return String
	 */
	public static String format2(Date date){
		
		// 当前时间
		Date curDate = new Date();
		
		long delta = curDate.getTime() - date.getTime();
        if (delta < 1L * ONE_MINUTE) {
            toSeconds(delta);
            return SECOND_AGO_STYLE2;
        }
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + MINUTE_AGO_STYLE2;
        }
        // getDay is the weekday, so a span under 24 hours that crosses midnight reads as
        // yesterday. For example, 23:30 seen at 00:40 gives "昨天", not "1小时前".
        if (delta < 24L * ONE_HOUR && date.getDay() != curDate.getDay()) {
            return YESTODAY;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + HOUR_AGO_STYLE2;
        }
        if (delta < 48L * ONE_HOUR) {
            return YESTODAY;
        }
        if (delta < 72L * ONE_HOUR) {
        	return THE_DAY_BEFORE_YESTODAY;
        }
        if (delta < 30L * ONE_DAY) {
        	return DateUtils.DateToString(date, MONTH_AGO_STYLE2);
        }
        // getYear compares calendar years, so a date 30+ days old from last year shows the year.
        if (date.getYear() < curDate.getYear()) {
        	return DateUtils.DateToString(date, YEAR_AGO_STYLE2);
        }
        if (date.getYear() == curDate.getYear()) {
        	return DateUtils.DateToString(date, MONTH_AGO_STYLE2);
        }
        // Reached only when the date's year is later than the current year.
        return null;
	}
	
	/**
	 * Each helper takes a span in milliseconds and truncates at every step, so 2.9 days gives
	 * toDays = 2.
	 */
	private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }
    
    private static long toMonths(long date) {
       return toDays(date) / 30L;
    }
     
    private static long toYears(long date) {
       return toDays(date) / 365L;
    }
}
