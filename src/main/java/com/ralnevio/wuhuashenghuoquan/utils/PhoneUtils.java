package com.ralnevio.wuhuashenghuoquan.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
	/**
	 * 转换手机号码
	 * @param num
	 * @return
	 */
	public static String MobileNumFormat(String num){
		String numFormat = num;
		if(isMobileNum(numFormat)){
			numFormat = numFormat.substring(0,3)+"****"+numFormat.substring(7, numFormat.length());
		}
		return numFormat;
	}
	/** 
	 * 验证手机格式 
	 */  
	public static boolean isMobileNum(String mobiles) {
		Pattern p = Pattern.compile("^(1[3-9][\\d]{9})$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
