// Stand-in for Meizu's usage statistics SDK com.meizu.statsapp.v3 (not served by any registry): logs the event.
package com.meizu.statsapp.v3;

import android.util.Log;

import java.util.Map;

public class UsageStatsProxy3 {
    private static final UsageStatsProxy3 INSTANCE = new UsageStatsProxy3();

    public static UsageStatsProxy3 getInstance() {
        return INSTANCE;
    }

    public void onEventLib(String eventId, String pageOrigin, Map<String, String> extras, String pkg) {
        Log.d("UsageStats", pkg + " " + eventId + " " + pageOrigin + " " + extras);
    }
}
