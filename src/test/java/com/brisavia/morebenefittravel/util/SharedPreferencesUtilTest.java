package com.brisavia.morebenefittravel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brisavia.morebenefittravel.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {
    @Test
    public void storesInApplicationPreferences() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getApplication());
        assertEquals("", SharedPreferencesUtil.getString("token", ""));
        assertEquals(7, SharedPreferencesUtil.getInt("count", 7));

        SharedPreferencesUtil.putString("token", "abc");
        SharedPreferencesUtil.putInt("other", "count", 3);
        assertEquals("abc", SharedPreferencesUtil.getString("token", ""));
        assertEquals(3, SharedPreferencesUtil.getInt("other", "count", 0));
        assertEquals(0, SharedPreferencesUtil.getInt("count", 0));

        SharedPreferencesUtil.remove("token");
        assertEquals("none", SharedPreferencesUtil.getString("token", "none"));
    }
}
