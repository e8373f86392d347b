/*
 * Handler behind a dynamic proxy of the delegate's close-listener interface; it forwards onClose
 * to the current OnCloseListener, which setOnCloseListener can replace at any time.
 */
package com.oblalin.advertise.proxy;

import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.OnCloseListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class OnCloseListenerProxy implements InvocationHandler {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IOnCloseListener";
  private static Class<?> sDelegateClass;

  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  private OnCloseListener mOnCloseListener;

  void setOnCloseListener(OnCloseListener onAdCloseListener) {
    this.mOnCloseListener = onAdCloseListener;
  }

  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Until a listener is set, close events are dropped; method names other than onClose are
    // ignored.
    if (mOnCloseListener == null) return null;
    String methodName = method.getName();
    if ("onClose".equals(methodName)) {
      mOnCloseListener.onClose();
    }
    return null;
  }
}
