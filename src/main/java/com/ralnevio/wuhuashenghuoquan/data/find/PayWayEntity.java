/*
 * Plain holder for one payment choice: an int image value, name and type.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

public class PayWayEntity {

	public int url;//方式对于的图片
	public String payName;//支付方式的名称
	public String payType;
	
	@Override
	public String toString() {
		return "url=" + url + ", payName=" + payName + ", payType=" + payType;
	}
	
}
