/*
 * Feeds StatisticsConstant events with empty or null ids or labels, then real ones, and checks
 * that only the real events reach MobclickAgent.EVENTS, in call order.
 */
package com.telvatia.jhzlsy.yw.util;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatisticsConstantTest {

    @Test
    public void dropsEmptyIdsAndReportsTheRest() {
        MobclickAgent.EVENTS.clear();
        StatisticsConstant.onEvent("");
        // A real id with an empty label is dropped as well.
        StatisticsConstant.onEvent(StatisticsConstant.BANNER_REQ, "");
        StatisticsConstant.onEventObject(null, Collections.emptyMap());
        StatisticsConstant.onEvent(StatisticsConstant.BANNER_REQ);
        StatisticsConstant.onEvent(StatisticsConstant.BANNER_LOAD_ERROR, "timeout");
        StatisticsConstant.onEventObject(StatisticsConstant.REWARD_REQ, Collections.singletonMap("code", 3));
        // The recorded forms are the id alone, id:label, or the id followed by the map's text.
        assertEquals(Arrays.asList("banner-qingqiu", "banner-load-error:timeout", "jilishipin-qingqiu{code=3}"),
                MobclickAgent.EVENTS);
    }
}
