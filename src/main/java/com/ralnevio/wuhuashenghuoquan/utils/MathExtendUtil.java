/*
 * Does money arithmetic on doubles through BigDecimal, and formats a part-of-total ratio as a
 * percentage string.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算：用 BigDecimal 计算，避免 double 直接相加的误差（如 0.1 + 0.2）
 */
public class MathExtendUtil {

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double subtract(double v1, double v2) {
		// BigDecimal.valueOf goes through Double.toString, so subtract(1.1, 0.9) gives 0.2.
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	/**
	 * 数量乘单价（单价为字符串）
	 */
	public static double multiply(int count, String price) {
		// The price is trimmed and parsed exactly, and a non-numeric string throws
		// NumberFormatException. Example: 3 and " 2.50 " give 7.5.
		return new BigDecimal(price.trim()).multiply(BigDecimal.valueOf(count)).doubleValue();
	}

	/**
	 * part 占 total 的百分数，保留两位小数，如 (1, 3) 得到 "33.33"；total 为 0 时为 "0"
	 */
	public static String percentage(int part, int total) {
		if (total == 0) {
			return "0";
		}
		// part is widened to long before the multiply by 100. Example: (2, 3) gives 200 / 3
		// rounded half up to "66.67". (0, 5) gives "0.00", unlike the "0" returned for a zero
		// total.
		return BigDecimal.valueOf(part * 100L).divide(BigDecimal.valueOf(total), 2, RoundingMode.HALF_UP)
				.toPlainString();
	}
}
