/*
 * Receives calls made through a dynamic proxy of the delegate's data-listener interface and
 * forwards them to a MzAdDatasListener by method name. Raw delegate ad objects are wrapped in
 * AdData.Proxy before they reach the listener.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.MzAdDatasListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class MzAdDatasListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.IMzAdDatasListener";
  private static Class<?> sDelegateClass;

  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  private MzAdDatasListener mListener;

  MzAdDatasListenerProxy(MzAdDatasListener listener) {
    mListener = listener;
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Without a listener, every call is dropped and returns null.
    if (mListener == null) return null;
    String methodName = method.getName();
    if ("onSuccess".equals(methodName)) {
      // Each raw element is wrapped in order; an empty array yields an empty proxy array.
      Object[] objects = (Object[]) args[0];
      int length = objects.length;
      AdData.Proxy[] proxies = new AdData.Proxy[length];
      for (int i = 0; i < length; i++) {
        proxies[i] = AdData.Proxy.newInstance(objects[i]);
      }
      mListener.onSuccess(proxies);
    } else if ("onNoAd".equals(methodName)) {
      // The boxed argument has to be a Long; any other boxed type throws ClassCastException.
      long errorCode = (long) args[0];
      mListener.onNoAd(errorCode);
    } else if ("onFailure".equals(methodName)) {
      // Only the second argument, the exception, is read, and just its message is passed on.
      Exception e = (Exception) args[1];
      mListener.onFailure(e.getMessage());
    }
    return null;
  }
}
