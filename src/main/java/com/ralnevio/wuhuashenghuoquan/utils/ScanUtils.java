package com.ralnevio.wuhuashenghuoquan.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanUtils {
	public static boolean isURL(String address){
		Pattern p=Pattern.compile("http://");
		Pattern https = Pattern.compile("https://");
		Matcher m =p.matcher(address);
		Matcher n=https.matcher(address);  
		boolean ret=(m.find()||n.find());  
		return ret; 
	}
}
