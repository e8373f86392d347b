/*
 * Singleton relay from the task SDK to a single app callback.
 */
package com.y.ysdk;

import java.util.Map;

/**
 * Hands the task SDK's events to the app's callback; events before a callback is set are dropped.
 */
public class YStatistics {
    private static final YStatistics INSTANCE = new YStatistics();
    private YStatisticsCallBack callBack;

    public interface YStatisticsCallBack {
        void onEvent(String key);

        void onEvent(String key, String keyLabel);

        void onEventObject(String key, Map<String, Object> params);
    }

    public static YStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setYStatisticsCall(YStatisticsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Package-private and the only forwarding path here: this class never calls the one-argument
     * onEvent or onEventObject.
     */
    void onEvent(String key, String keyLabel) {
        if (callBack != null) {
            callBack.onEvent(key, keyLabel);
        }
    }
}
