package com.brisavia.morebenefittravel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeFormatTest {
    @Test
    public void convertsBetweenTimestampAndString() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2024, Calendar.MARCH, 5, 14, 30);
        assertEquals("2024-03-05 14:30", TimeFormat.dateToString(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        assertEquals(cal.getTimeInMillis(), TimeFormat.stringToLong("2024-03-05 14:30", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void surplusShowsExpiredDaysOrHms() {
        long now = System.currentTimeMillis();
        long hour = 60 * 60 * 1000;
        assertEquals("00:00:00", TimeFormat.getSurplus(now - 3 * hour, 1));
        assertEquals("2天", TimeFormat.getSurplus(now, 50));
        assertEquals("1:0:0", TimeFormat.getSurplus(now - hour + 500, 2));
    }
}
