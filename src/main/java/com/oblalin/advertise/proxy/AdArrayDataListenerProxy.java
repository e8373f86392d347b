/*
 * The plugin's listener interface is loaded by name through AdManager's class loader and cached.
 * invoke then dispatches each plugin call, by method name, to AdArrayResponse. Any other method
 * name is ignored and returns null.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdArrayResponse;
import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler behind a dynamic proxy of the plugin's IAdArrayDataListener. It turns plugin callbacks
 * into AdArrayResponse calls, each plugin ad wrapped at the same index.
 */
class AdArrayDataListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.IAdArrayDataListener";
  private static Class<?> sDelegateClass;

  /**
   * Loads the class once and caches it; a missing class surfaces as the loader's exception.
   */
  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  private AdArrayResponse mAdResponse;

  AdArrayDataListenerProxy(AdArrayResponse adResponse) {
    mAdResponse = adResponse;
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // With no response set, every call is dropped.
    if (mAdResponse == null) return null;
    String methodName = method.getName();
    if ("onSuccess".equals(methodName)) {
      // Example: three plugin ads give an AdData[3], in the same order.
      Object[] objects = (Object[]) args[0];
      AdData[] datas = new AdData[objects.length];
      for (int i = 0; i < objects.length; i++) {
        datas[i] = AdData.Proxy.newInstance(objects[i]);
      }
      mAdResponse.onSuccess(datas);
    } else if ("onNoAd".equals(methodName)) {
      // args[0] must be a boxed Long; any other type fails the cast.
      mAdResponse.onNoAd((long) args[0]);
    } else if ("onFailure".equals(methodName)) {
      // Only args[1], the exception, is used, and only its message reaches AdArrayResponse.
      Exception e = (Exception) args[1];
      mAdResponse.onFailure(e.getMessage());
    }
    return null;
  }
}
