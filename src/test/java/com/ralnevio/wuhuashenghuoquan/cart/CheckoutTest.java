package com.ralnevio.wuhuashenghuoquan.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.AddressManagerActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineCouponActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MyOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.OrderSubmitActivity;
import com.ralnevio.wuhuashenghuoquan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	/**
	 * Buys now with another address and a coupon whose minimum spend the total with shipping reaches (it was
	 * refused while the amount handed to the coupon screen kept the shipping text); WeChat answers cancelled,
	 * so the order waits unpaid, until it is deleted and the coupon is free again.
	 */
	@Test
	public void buyNowWithAddressAndCouponStaysUnpaidByWeChatUntilDeleted() throws Exception {
		MainActivity main = Steps.start();
		OrderSubmitActivity order = Steps.buy(Steps.product(main, null), 5);
		assertEquals("￥115.0(含运费￥5.0)", Steps.text(order, R.id.count_price_tv));
		AddressManagerActivity addresses = Steps.open(order, R.id.address_select_layout, AddressManagerActivity.class);
		Steps.tap(Steps.list(addresses, "花津南路12号"), "花津南路12号");
		Steps.back(addresses, order);
		assertEquals("收货地址: 安徽省芜湖市弋江区花津南路12号", Steps.text(order, R.id.tv_address));
		MineCouponActivity coupons = Steps.open(order, R.id.get_coupon_icon, MineCouponActivity.class);
		Steps.tap(Steps.list(coupons, "满100减20"), "满100减20");
		Steps.back(coupons, order);
		assertEquals("满100减20抵扣20元", Steps.text(order, R.id.coupon_tv));

		Steps.submit(order, "微信支付");
		WXPayEntryActivity weixin = Steps.later(order, WXPayEntryActivity.class);
		Steps.toast("您取消了支付,但您的订单已经生成,请及时支付，订单保留时间为15分钟!");
		MyOrderActivity unpaid = Steps.orders(weixin);
		View row = Steps.view(Steps.list(unpaid), 0);
		Steps.assertShows(row, "合计:¥95.00(含运费¥5.00)");
		assertEquals(0, Steps.row(Steps.list(row), "明前毛峰 250g"));
		row.performLongClick();
		Steps.confirm();
		Steps.toast("订单已删除");
		assertFalse(Steps.list(unpaid).getCount() > 0 && Steps.shows(Steps.view(Steps.list(unpaid), 0), "95.00"));
		coupons = Steps.mine(main, R.id.my_coupon_item, MineCouponActivity.class);
		coupons.findViewById(R.id.rd_coupon_toused).performClick();
		Steps.list(coupons, "满100减20");
	}

	/** Below its minimum spend a coupon is refused; the order without it, by Alipay (cancelled), waits unpaid. */
	@Test
	public void couponBelowMinimumSpendIsRefusedAndAlipayLeavesTheOrderUnpaid() throws Exception {
		OrderSubmitActivity order = Steps.buy(Steps.product(Steps.start(), null), 4);
		assertEquals("￥93.0(含运费￥5.0)", Steps.text(order, R.id.count_price_tv));
		MineCouponActivity coupons = Steps.open(order, R.id.get_coupon_icon, MineCouponActivity.class);
		Steps.tap(Steps.list(coupons, "满100减20"), "满100减20");
		Steps.toast("订单满100元才能使用这张优惠券");
		assertFalse(coupons.isFinishing());
		Steps.submit(order, "支付宝");
		Steps.toast("您取消了支付,但您的订单已经生成,请及时支付，订单保留时间为15分钟!");
		Steps.assertShows(Steps.view(Steps.list(Steps.orders(order)), 0), "合计:¥93.00(含运费¥5.00)");
	}
}
