/*
 * Handler behind a dynamic proxy of the delegate's feed-listener interface; it matches calls by
 * method name and forwards them to a MzFeedAdListener. Ad objects in success callbacks are wrapped
 * one by one in AdData.Proxy.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.MzFeedAdListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class MzFeedAdListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.IMzAdFeedListener";
  private static Class<?> sDelegateClass;

  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  private MzFeedAdListener mListener;

  MzFeedAdListenerProxy(MzFeedAdListener listener) {
    mListener = listener;
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Without a listener, every call is ignored and returns null.
    if (mListener == null) return null;
    String methodName = method.getName();
    if ("onSuccess".equals(methodName)) {
      // For example, a three-element array becomes three AdData.Proxy wrappers in the same order.
      Object[] objects = (Object[]) args[0];
      int length = objects.length;
      AdData.Proxy[] proxies = new AdData.Proxy[length];
      for (int i = 0; i < length; i++) {
        proxies[i] = AdData.Proxy.newInstance(objects[i]);
      }
      mListener.onSuccess(proxies);
    } else if ("onNoAd".equals(methodName)) {
      // Unboxing requires a Long argument; an Integer would throw ClassCastException.
      long errorCode = (long) args[0];
      mListener.onNoAd(errorCode);
    } else if ("onFailure".equals(methodName)) {
      // The second argument is the exception; only its message reaches the listener.
      Exception e = (Exception) args[1];
      mListener.onFailure(e.getMessage());
    }
    return null;
  }
}
