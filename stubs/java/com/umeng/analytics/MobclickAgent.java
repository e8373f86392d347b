/*
 * Stand-in for Umeng's MobclickAgent (the version the code calls is not served): records each
 * event and page call it is given in EVENTS, as "id", "id:label" or "id{params}", and logs it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    public static PageMode pageMode;

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /**
     * The mode is only stored in this stub and changes nothing, while in the Umeng SDK, AUTO makes
     * it collect Activity pages by itself.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        record("onResume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause:" + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + ":" + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record(eventId + params);
    }

    private static void record(String event) {
        Log.d("MobclickAgent", event);
        EVENTS.add(event);
    }
}
