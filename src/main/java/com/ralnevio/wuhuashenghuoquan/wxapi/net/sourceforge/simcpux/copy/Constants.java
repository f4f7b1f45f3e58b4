/*
 * Public static fields hold payment settings and an order id that any class can reassign.
 */
package com.ralnevio.wuhuashenghuoquan.wxapi.net.sourceforge.simcpux.copy;

public class Constants {

	public static final String API_KEY="YOUR_API_KEY";

	/**
	 * Unlike its neighbours this is not final.
	 */
	public static String APP_ID="YOUR_APP_ID";

	public static final String MCH_ID="YOUR_MCH_ID";
	
	public static String wxPayOrderId = " ";


}
