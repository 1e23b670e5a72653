/*
 * Asserts TimeFormat.getSurplus strings for start times measured from the current clock: three
 * hours back with 1, now with 50, and just under an hour back with 2.
 */
package com.brisavia.morebenefittravel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatTest {
    @Test
    public void surplusShowsExpiredDaysOrHms() {
        long now = System.currentTimeMillis();
        long hour = 60 * 60 * 1000;
        assertEquals("00:00:00", TimeFormat.getSurplus(now - 3 * hour, 1));
        assertEquals("2天", TimeFormat.getSurplus(now, 50));
        assertEquals("1:0:0", TimeFormat.getSurplus(now - hour + 500, 2));
    }
}
