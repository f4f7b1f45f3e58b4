package com.ralnevio.wuhuashenghuoquan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathExtendUtilTest {

	// cart and order totals are summed with these; plain double sums would show 0.30000000000000004
	@Test
	public void moneySumsAreExactToTheCent() {
		assertEquals("0.3", String.valueOf(MathExtendUtil.add(0.1, 0.2)));
		assertEquals("0.2", String.valueOf(MathExtendUtil.subtract(0.3, 0.1)));
		assertEquals("59.7", String.valueOf(MathExtendUtil.multiply(3, "19.90")));
		assertEquals("66.0", String.valueOf(MathExtendUtil.add(MathExtendUtil.multiply(3, "19.90"), 6.3)));
		assertEquals("33.33", MathExtendUtil.percentage(1, 3));
	}
}
