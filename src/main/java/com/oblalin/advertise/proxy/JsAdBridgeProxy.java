/*
 * Calls the plugin's JsAdBridge.build through reflection to produce a JSONObject, first unwrapping
 * the host AdData into the plugin's object. The Method is looked up once and cached statically.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.log.AdLog;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class JsAdBridgeProxy {

    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.js.JsAdBridge";
    private static Class<?> sDelegateClass;

    private static Class<?> getDelegateClass() throws Exception {
        if (sDelegateClass == null) {
            ClassLoader classLoader = AdManager.getClassLoader();
            sDelegateClass = classLoader.loadClass(DELEGATE_CLASS_NAME);
        }
        return sDelegateClass;
    }

    private static Method sBuildMethod;

    /**
     * The AdData class argument matters only on the first call; after that the cached Method is
     * reused.
     */
    private static Method getBuildMethod(Class<?> adDataClass) throws Exception {
        if (sBuildMethod == null) {
            Class<?> delegate = getDelegateClass();
            Method method = delegate.getDeclaredMethod("build", String.class, adDataClass, String.class, String.class);
            method.setAccessible(true);
            sBuildMethod = method;
        }
        return sBuildMethod;
    }

    /**
     * Invoked with a null receiver, so the plugin's build must be static. Any exception is logged
     * and turned into an empty JSONObject, so callers get null only if the plugin itself returns
     * null.
     */
    public static JSONObject build(String campId, AdData adData, String command,
                                   String traceID) {
        try {

            Class<?> adDataClass = AdData.Proxy.getDelegateClass(AdManager.getClassLoader());

            Object delegateAdData = AdData.Proxy.getDelegate(adData);

            Method method = getBuildMethod(adDataClass);

            return (JSONObject)method.invoke(null, campId, delegateAdData, command, traceID);

        } catch (Exception e) {
            AdLog.e("build json object exception", e);
            return new JSONObject();
        }
    }
}
