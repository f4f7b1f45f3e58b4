/*
 * Checks that isMobileNum rejects a number starting 12 and a 10-digit one, and that
 * MobileNumFormat masks four middle digits of a mobile number but leaves a landline unchanged.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneUtilsTest {

	@Test
	public void masksTheMiddleOfAMobileNumberOnly() {
		assertTrue(PhoneUtils.isMobileNum("13912345678"));
		assertFalse(PhoneUtils.isMobileNum("12912345678"));
		assertFalse(PhoneUtils.isMobileNum("1391234567"));
		assertEquals("139****5678", PhoneUtils.MobileNumFormat("13912345678"));
		assertEquals("0553-1234567", PhoneUtils.MobileNumFormat("0553-1234567"));
	}
}
