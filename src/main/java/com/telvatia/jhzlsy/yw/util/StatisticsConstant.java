/*
 * Sends analytics events and holds the event id strings for ad stages. Each method drops the call
 * if the id, or the type, is empty. Otherwise it logs the call through LogUtils and, unless
 * WHITE_APP is set, reports it with the application as context, printing and swallowing any
 * exception. The ids are grouped under the prefixes KP, INTERSTITIAL, BANNER, REWARD and FULL, and
 * the groups do not hold the same set of stages.
 */
package com.telvatia.jhzlsy.yw.util;

import android.text.TextUtils;

import com.telvatia.jhzlsy.yw.XApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticsConstant {
    public static void onEvent(String eventId) {
        // Null or empty ids return silently, before anything is logged.
        if (TextUtils.isEmpty(eventId))
            return;
        LogUtils.e("ywstatistics eventId:" + eventId);
        if (!XApplication.WHITE_APP) {
            try {
                MobclickAgent.onEvent(XApplication.getInstance(), eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onEvent(String eventId, String type) {
        // Both values must be non-empty; for example, onEvent("x", "") sends and logs nothing.
        if (TextUtils.isEmpty(eventId)||TextUtils.isEmpty(type))
            return;
        LogUtils.e("ywstatistics eventId:" + eventId+" sub:"+type);
        if (!XApplication.WHITE_APP) {
            try {
                MobclickAgent.onEvent(XApplication.getInstance(), eventId,type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onEventObject(String eventId, Map<String,Object>map) {
        // Only the id is checked; the map, even if null, goes to the SDK as given.
        if (TextUtils.isEmpty(eventId))
            return;
        // The log line names the id but not the map contents.
        LogUtils.e("ywstatistics obj eventId:" + eventId);
        if (!XApplication.WHITE_APP) {
            try {
                MobclickAgent.onEventObject(XApplication.getInstance(), eventId,map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * KP is the only group with a timeout id, and it has a skip id but no close id.
     */
    public static final String KP_REQ = "kaiping-qingqiu";
    public static final String KP_FILL = "kaiping-tianchong";
    public static final String KP_SHOW = "kaiping-zhanshi";
    public static final String KP_SKIP = "kaiping-tiaoguo";
    public static final String KP_CLICK = "kaiping-dianji";
    public static final String KP_TIMEOUT = "kaiping-timeout";
    public static final String KP_SHOW_ERROR = "kaiping-zhanshi-error";

    public static final String INTERSTITIAL_REQ = "chapin-qingqiu";
    public static final String INTERSTITIAL_SHOW = "chapin-zhanshi";
    public static final String INTERSTITIAL_CLICK = "chapin-dianji";
    /**
     * The close ids here and for BANNER share their suffix with KP_SKIP and FULL_SKIP, while
     * FULL_CLOSE uses another, so match reports by constant rather than by suffix.
     */
    public static final String INTERSTITIAL_CLOSE = "chapin-tiaoguo";
    public static final String INTERSTITIAL_LOAD_ERROR = "chapin-load-error";
    public static final String INTERSTITIAL_FILL = "chapin-tianchong";

    public static final String BANNER_REQ = "banner-qingqiu";
    public static final String BANNER_SHOW = "banner-zhanshi";
    public static final String BANNER_CLICK = "banner-dianji";
    public static final String BANNER_CLOSE = "banner-tiaoguo";
    public static final String BANNER_LOAD_ERROR = "banner-load-error";
    public static final String BANNER_FILL = "banner-tianchong";


    public static final String REWARD_REQ = "jilishipin-qingqiu";
    public static final String REWARD_COMPLETE = "jilishipin-video-complete";
    public static final String REWARD_SHOW = "jilishipin-zhanshi";
    public static final String REWARD_CLICK = "jilishipin-dianji";
    public static final String REWARD_CLOSE = "jilishipin-tiaoguo";
    /**
     * Reported separately from REWARD_COMPLETE, so one playback can produce both ids.
     */
    public static final String REWARD_REWARDED = "jilishipin-rewarded";
    public static final String REWARD_LOAD_ERROR = "jilishipin-load-error";
    public static final String REWARD_FILL = "jilishipin-tianchong";


    public static final String FULL_REQ = "quanping-qingqiu";
    public static final String FULL_COMPLETE = "quanping-video-complete";
    public static final String FULL_SHOW = "quanping-zhanshi";
    public static final String FULL_CLICK = "quanping-dianji";
    public static final String FULL_CLOSE = "quanping-guanbi";
    /**
     * FULL is the only group with both a close id and a skip id.
     */
    public static final String FULL_SKIP = "quanping-tiaoguo";
    public static final String FULL_LOAD_ERROR = "quanping-load-error";
    public static final String FULL_FILL = "quanping-tianchong";

}
