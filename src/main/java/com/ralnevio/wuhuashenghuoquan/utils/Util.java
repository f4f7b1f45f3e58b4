/*
 * Small helpers: density and network checks delegated to core utilities, a short MD5 digest, badge
 * and distance text, colored HTML snippets, and names for uploaded image files and their
 * thumbnails.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;

/**
 * 常用方法
 */
public class Util {

	public static int dip2px(Context context, float dpValue) {
		return DensityUtils.dip2px(context, dpValue);
	}

	/**
	 * 是否连着网络
	 */
	public static boolean isNetwork(Context context) {
		return NetUtil.checkNetWork(context);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean enableNetwork(Context context) {
		// Makes the same check as isNetwork, so the two methods always give the same answer.
		return NetUtil.checkNetWork(context);
	}

	/**
	 * 16 位 MD5：32 位小写十六进制 MD5 的第 9 到 24 位
	 */
	public static String get16MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// %032x pads with leading zeros, so the hex string is always 32 characters long and
			// the 16-character substring cannot fail.
			String md5 = String.format("%032x", new BigInteger(1, digest));
			return md5.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these branches only wrap
			// checked exceptions.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 角标数字：超过 99 显示 "99+"
	 */
	public static String pioNum(int num) {
		// For example, 99 gives "99" and 100 gives "99+". Zero and negative numbers are shown as
		// they are.
		return num > 99 ? "99+" : String.valueOf(num);
	}

	/**
	 * 倒计时表里的键：类型_id
	 */
	public static String parasRedType(String type, String id) {
		return type + "_" + id;
	}

	/**
	 * 两个经纬度之间的直线距离，不足 1 千米显示 "n米"，否则 "n.n千米"
	 */
	public static String getDistance(double lng1, double lat1, Double lng2, Double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula on a sphere. lng2 and lat2 are unboxed, so a null value throws
		// NullPointerException.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// 6378137 m is the Earth's equatorial radius.
		double meters = s * 6378137.0;
		if (meters < 1000) {
			return Math.round(meters) + "米";
		}
		// Locale.US keeps the decimal separator a dot. For example, 1234.5 m gives "1.2千米".
		return String.format(java.util.Locale.US, "%.1f千米", meters / 1000);
	}

	/**
	 * HTML：前缀 + 指定颜色的内容 + 后缀
	 */
	public static String jointStrColor(String prefix, String content, String suffix, int color) {
		// Only the low 24 bits are kept, which drops alpha. For example, 0xFF3F8FD2 becomes
		// "#3F8FD2".
		return prefix + "<font color=\"#" + String.format("%06X", 0xFFFFFF & color) + "\">" + content
				+ "</font>" + suffix;
	}

	public static String jointStrColor(String prefix, String content, int color) {
		return jointStrColor(prefix, content, "", color);
	}

	/**
	 * 上传图片的远端文件名：毫秒_序号_用户id.png
	 */
	public static String createFileName(int index, Integer userId) {
		// For example, index 2 and userId 7 give "<millis>_2_7.png". A null userId becomes "null"
		// through string concatenation.
		return System.currentTimeMillis() + "_" + index + "_" + userId + ".png";
	}

	/**
	 * 缩略图的远端文件名：thb_ 加原文件名
	 */
	public static String createThumbFileName(String filename) {
		return "thb_" + filename;
	}
}
