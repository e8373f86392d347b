/*
 * Saves a value of each type through PreferanceUtil's static methods and reads it back, then reads
 * unsaved keys to fix the defaults: null for strings, 0 for ints and false for booleans.
 */
package com.telvatia.jhzlsy.yw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferanceUtilTest {

    @Test
    public void keepsEachTypeAndGivesDefaultsForMissingKeys() {
        PreferanceUtil.saveString("s", "v");
        PreferanceUtil.saveInt("i", 7);
        // 2^40 is beyond the int range, so this shows that longs are stored without narrowing.
        PreferanceUtil.saveLong("l", 1L << 40);
        PreferanceUtil.saveBoolean("b", true);
        assertEquals("v", PreferanceUtil.getString("s"));
        assertEquals(7, PreferanceUtil.getInt("i"));
        assertEquals(1L << 40, PreferanceUtil.getLong("l"));
        assertTrue(PreferanceUtil.getBoolean("b"));
        assertNull(PreferanceUtil.getString("missing"));
        assertEquals(0, PreferanceUtil.getInt("missing"));
        assertFalse(PreferanceUtil.getBoolean("missing"));
    }
}
