/*
 * Plain holder for a status code and a money amount kept as text.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

public class InputMoneyEntity
{
	public int status;
	public String money;
}
