/*
 * Bridges title and error callbacks from a runtime-loaded web listener interface to a
 * WebTitleChangedListener. newProxyInstance pairs a new handler with a dynamic proxy implementing
 * that interface, and the private constructor means handlers are only created there.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.WebTitleChangedListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WebTitleChangedListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME =
      "com.oblalin.advertise.plugin.web.WebTitleChangedListener";
  private static Class<?> sDelegateClass;

  public static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  public static Object newProxyInstance(WebTitleChangedListener listener) throws Exception {
    WebTitleChangedListenerProxy invocationHandler = new WebTitleChangedListenerProxy(listener);
    // Using the loader that loaded the interface keeps it visible to the generated proxy class,
    // which Proxy.newProxyInstance requires.
    return Proxy.newProxyInstance(AdManager.getClassLoader(),
        new Class[] { getDelegateClass() }, invocationHandler);
  }

  private WebTitleChangedListener mWebTitleChangedListener;

  private WebTitleChangedListenerProxy(WebTitleChangedListener listener) {
    this.mWebTitleChangedListener = listener;
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // A null listener makes every call a no-op returning null.
    if (mWebTitleChangedListener == null) return null;
    String methodName = method.getName();
    if ("onTitleChanged".equals(methodName)) {
      // The first argument is cast to String; a null title passes through unchanged.
      String title = (String) args[0];
      mWebTitleChangedListener.onTitleChanged(title);
    } else if ("onReceivedError".equals(methodName)) {
      // This callback takes no arguments, so args is not read.
      mWebTitleChangedListener.onReceivedError();
    }
    return null;
  }
}
