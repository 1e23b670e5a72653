package com.brisavia.morebenefittravel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdCardUtilTest {
    private static int check(String id) {
        return new IdCardUtil(id).isCorrect();
    }

    @Test
    public void acceptsValidNumbersOnly() {
        assertEquals(0, check("440524188001010014"));
        assertEquals(0, check("11010519491231002X"));
        assertEquals(0, check("11010519491231002x"));
        assertEquals(0, check("610104200002291237"));
        assertEquals(5, check("440524188001010015"));
        assertEquals(4, check("610104199902291237"));
        assertEquals(4, check("610104209901011236"));
        assertEquals(3, check("990105194912310021"));
        assertEquals(2, check("11010519491231A02X"));
        assertEquals(1, check("1101051949123100"));
        assertEquals(1, check(""));
        assertEquals(1, check(null));
    }
}
