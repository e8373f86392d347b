/*
 * Wraps the request handle returned by the plugin loader so that callers can cancel it through the
 * host AdRequest interface. The plugin's cancel method is resolved once by reflection and cached
 * in a static field.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.AdRequest;

import java.lang.reflect.Method;

public class AdRequestProxy implements AdRequest {

    private Object mIAdDataRequest;
    private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.IAdDataRequest";
    private static Class<?> sDelegateClass;

    private static Class<?> getDelegateClass() throws Exception {
        if (sDelegateClass == null) {
            ClassLoader classLoader = AdManager.getClassLoader();
            sDelegateClass = classLoader.loadClass(DELEGATE_CLASS_NAME);
        }
        return sDelegateClass;
    }

    private static Method sCancelMethod;

    private static Method getCancelMethod() throws Exception {
        if (sCancelMethod == null) {
            Class<?> delegate = getDelegateClass();
            Method method = delegate.getDeclaredMethod("cancel");
            method.setAccessible(true);
            sCancelMethod = method;
        }
        return sCancelMethod;
    }

    /**
     * Package-private, so only classes in this package create it; failed loads pass null. Calling
     * cancel on such a wrapper throws inside its try and is only reported to AdManager.
     */
    AdRequestProxy(Object adDataRequest) {
        this.mIAdDataRequest = adDataRequest;
    }

    @Override
    public void cancel() {
        try {

            Method method = getCancelMethod();
            method.invoke(mIAdDataRequest);

        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
