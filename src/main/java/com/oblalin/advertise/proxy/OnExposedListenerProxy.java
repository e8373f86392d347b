/*
 * Forwards onExposed calls from a dynamic proxy of the delegate's exposure-listener interface to
 * an AdExposeHandler.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdExposeHandler;
import com.oblalin.advertise.api.AdManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OnExposedListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IOnExposedListener";
  private static Class<?> sDelegateClass;

  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  /**
   * Held weakly so the handler is not kept alive by this proxy.
   */
  private WeakReference<AdExposeHandler> mReference;

  public OnExposedListenerProxy(AdExposeHandler handler) {
    mReference = new WeakReference<>(handler);
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (mReference == null) return null;
    AdExposeHandler adExposeHandler = mReference.get();
    // Once the handler has been collected, later calls return null without effect.
    if (adExposeHandler == null) return null;
    String methodName = method.getName();
    // Any method name other than onExposed is ignored.
    if ("onExposed".equals(methodName)) {
      adExposeHandler.onExposed();
    }
    return null;
  }
}
