/*
 * Checks that getDatesByDelay lists consecutive days from the given date, each followed by one
 * space and the Chinese weekday, and that compareDataSize answers true for a past time and false
 * for a far-future one.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {

	// ToStoreOrderActivity offers these as visit days and OrderSubmitActivity splits "day week HH:00" on spaces
	@Test
	public void visitDaysStartTodayWithOneSpaceBeforeTheWeekday() {
		Calendar may1 = Calendar.getInstance();
		// Seconds and milliseconds keep the current time, which the day-only pattern never shows.
		may1.set(2016, Calendar.MAY, 1, 15, 30);
		String[] days = DateUtils.getDatesByDelay(may1.getTime(), 3, "yyyy-MM-dd", true);
		assertArrayEquals(new String[] { "2016-05-01 星期日", "2016-05-02 星期一", "2016-05-03 星期二" }, days);
		assertTrue(DateUtils.compareDataSize("2016-05-01 10:00"));
		assertFalse(DateUtils.compareDataSize("2999-05-01 10:00"));
	}
}
