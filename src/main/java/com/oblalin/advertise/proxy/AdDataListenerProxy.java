/*
 * Does the same dispatch as the array listener proxy, but for a single ad. The plugin interface is
 * loaded by name and cached, and invoke maps each call by method name onto AdResponse.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.AdResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler behind a dynamic proxy of the plugin's IAdDataListener. It turns plugin callbacks into
 * AdResponse calls.
 */
class AdDataListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.IAdDataListener";
  private static Class<?> sDelegateClass;

  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  private AdResponse mAdResponse;

  AdDataListenerProxy(AdResponse adResponse) {
    mAdResponse = adResponse;
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // A null response makes every call a no-op that returns null.
    if (mAdResponse == null) return null;
    String methodName = method.getName();
    if ("onSuccess".equals(methodName)) {
      mAdResponse.onSuccess(AdData.Proxy.newInstance(args[0]));
    } else if ("onNoAd".equals(methodName)) {
      // Unboxes args[0], which must be a Long.
      mAdResponse.onNoAd((long) args[0]);
    } else if ("onFailure".equals(methodName)) {
      // Only the exception's message is passed on; args[0] is not read.
      Exception e = (Exception) args[1];
      mAdResponse.onFailure(e.getMessage());
    }
    return null;
  }
}
