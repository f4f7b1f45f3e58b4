package com.ralnevio.wuhuashenghuoquan.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.PriceUtil;

/**
 * 常用方法，号码与价格交给 PhoneUtils、PriceUtil
 */
public class Utils {

	/**
	 * 手机号中间四位打码
	 */
	public static String MobileNumFormat(String num) {
		return PhoneUtils.MobileNumFormat(num);
	}

	public static boolean isMobileNO(String mobiles) {
		return PhoneUtils.isMobileNum(mobiles);
	}

	/**
	 * 价格：100 以上不显示小数
	 */
	public static String formatPrice1(Float price) {
		// 经 String 转 double，免得 1.1f 变成 1.100000023841858
		return PriceUtil.formatPrice(Double.parseDouble(String.valueOf(price)));
	}

	/**
	 * 价格：保留两位小数
	 */
	public static String formatPrice2(Float price) {
		return String.format(java.util.Locale.US, "%.2f", price);
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
