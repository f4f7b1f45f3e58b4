/*
 * Walks the coupon screen's tabs. Claiming 新人券 removes it from the claimable list and shows it
 * under to-use; the used tab lists 满50减10; and the expired 春节券 is deleted after confirmation. tab
 * clicks a tab's button and returns the list found by the named row.
 */
package com.ralnevio.wuhuashenghuoquan.cart;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MineCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	/** A coupon is claimed (it leaves "领取" for "待使用"), used ones are listed, an expired one is deleted. */
	@Test
	public void couponIsClaimedListedByStateAndDeletedWhenExpired() throws Exception {
		MineCouponActivity coupons = Steps.mine(Steps.start(), R.id.my_coupon_item, MineCouponActivity.class);
		AdapterView<?> claimable = Steps.list(coupons, "新人券");
		Steps.tap(claimable, "新人券");
		Steps.toast("领取成功");
		// row returns -1 because the claimed coupon has left the claimable list.
		assertEquals(-1, Steps.row(claimable, "新人券"));
		tab(coupons, R.id.rd_coupon_toused, "新人券");
		tab(coupons, R.id.rd_coupon_used, "满50减10");
		AdapterView<?> expired = tab(coupons, R.id.rd_coupon_past, "春节券");
		Steps.tap(expired, "春节券");
		Steps.confirm();
		Steps.toast("删除成功");
		// The expired list loses the deleted coupon once the 删除成功 toast has shown.
		assertEquals(-1, Steps.row(expired, "春节券"));
	}

	private static AdapterView<?> tab(MineCouponActivity coupons, int tab, String row) throws Exception {
		coupons.findViewById(tab).performClick();
		return Steps.list(coupons, row);
	}
}
