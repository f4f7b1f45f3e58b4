/*
 * Formats price text for display: amounts of 100 or more lose their fraction, and integer digits
 * can be grouped in threes with commas. formatPriceThreeAdd splits on the decimal point, pads a
 * one-digit fraction and hands the integer part to addComma, which reverses the digits, cuts
 * blocks of three and reverses back.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;

public class PriceUtil {

    /**
     * 大于100就不要显示小数位
     */
    public static String formatPrice(String price){
        // Null or blank input comes back unchanged, and so does unparseable text, because the
        // parse exception is swallowed.
        if(!StringUtils.isNullWithTrim(price)){
            try {
                float priceF = Float.parseFloat(price);
                if(priceF >= 100){
                    // The cast truncates, so "123.99" becomes "123".
                    int priceI = (int)priceF;
                    price = String.valueOf(priceI);
                }
            } catch (Exception e) {
            }
        }

        return price;
    }

    public static String formatPrice(double price){
        if(price >= 100){
            int priceI = (int)price;
            return String.valueOf(priceI);
        }else{
            return String.valueOf(price);
        }
    }

    /** 每三位数字添加一个","分割符
     * @param number
     * @return String
     */
    public static String addComma(String number) {
        String reverseStr = new StringBuilder(number).reverse().toString();
        String strTemp = "";
        for (int i = 0; i < reverseStr.length(); i++) {
            // Example: "1234567" reversed is "7654321", giving blocks "765," and "432,". At i=2, 9
            // > 7, so the rest "1" is appended, and reversing yields "1,234,567".
            if (i * 3 + 3 > reverseStr.length()) {
                strTemp += reverseStr.substring(i * 3, reverseStr.length());
                break;
            }
            strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
        }
        // A length that is a multiple of three, such as "123456", leaves a trailing comma, which
        // is cut here.
        if (strTemp.endsWith(",")) {
            strTemp = strTemp.substring(0, strTemp.length() - 1);
        }
        String resultStr = new StringBuilder(strTemp).reverse().toString();
        return resultStr;
    }

    /** 整数部分通过","分割数字，只有一位小数时补0
     * @param money
     * @return String
     */
    public static String formatPriceThreeAdd(String money){
        String[] moneyArray = money.split("\\.");
        // "1234.5" becomes "1,234.50". Text with several dots, or ending in a dot, is returned as
        // is.
        if(moneyArray.length == 2){
            String after = moneyArray[1];
            if(after.length() == 1){
                after = "."+after+"0";
            }else{
                after = "."+after;
            }
            String before = addComma(moneyArray[0]);
            money = before + after;
        }else if(!money.contains(".")){
            money = addComma(money);
        }
        return money;
    }
}
