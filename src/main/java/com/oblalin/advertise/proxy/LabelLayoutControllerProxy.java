/*
 * Drives a label-layout controller object whose class is loaded at runtime through
 * AdManager.getClassLoader(), calling its methods by reflection. Class and Method lookups are
 * cached in static fields on first use and shared by all instances. The constructor creates the
 * delegate and registers a dynamic proxy backed by an OnCloseListenerProxy, so close events reach
 * whatever OnCloseListener is set later. Callers then use init, bindData and the view getters, and
 * exceptions are passed to AdManager.handleException rather than thrown.
 */
package com.oblalin.advertise.proxy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.OnCloseListener;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LabelLayoutControllerProxy {

  private static final String DELEGATE_CLASS_NAME =
      "com.oblalin.advertise.plugin.views.controller.LabelLayoutController";
  private static Class<?> sDelegateClass;
  private static Method sBindDataMethod;
  private static Method sGetCloseViewMethod;
  private static Method sGetLabelViewMethod;
  private static Method sInitMethod;
  private static Method sSetOnCloseListenerMethod;

  /**
   * Loads the delegate class once; if the load throws, the field stays null and the next call
   * tries again.
   */
  private static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  /**
   * The lookup uses the listener interface passed on the first call; once cached, later arguments
   * are not consulted.
   */
  private static Method getSetOnCloseListenerMethod(Class<?> onAdCloseListenerClass)
      throws Exception {
    if (sSetOnCloseListenerMethod == null) {
      Method method =
          getDelegateClass().getDeclaredMethod("setOnCloseListener", onAdCloseListenerClass);
      method.setAccessible(true);
      sSetOnCloseListenerMethod = method;
    }
    return sSetOnCloseListenerMethod;
  }

  /**
   * setAccessible lets non-public delegate methods be invoked; the other method getters follow the
   * same pattern.
   */
  private static Method getInitMethod() throws Exception {
    if (sInitMethod == null) {
      Method method = getDelegateClass().getDeclaredMethod("init", Context.class, ViewGroup.class);
      method.setAccessible(true);
      sInitMethod = method;
    }
    return sInitMethod;
  }

  private static Method getBindDataMethod(Class<?> adDataClass) throws Exception {
    if (sBindDataMethod == null) {
      Method method = getDelegateClass().getDeclaredMethod("bindData", adDataClass);
      method.setAccessible(true);
      sBindDataMethod = method;
    }
    return sBindDataMethod;
  }

  private static Method getGetLabelViewMethod() throws Exception {
    if (sGetLabelViewMethod == null) {
      Method method = getDelegateClass().getDeclaredMethod("getLabelView");
      method.setAccessible(true);
      sGetLabelViewMethod = method;
    }
    return sGetLabelViewMethod;
  }

  private static Method getGetCloseViewMethod() throws Exception {
    if (sGetCloseViewMethod == null) {
      Method method = getDelegateClass().getDeclaredMethod("getCloseView");
      method.setAccessible(true);
      sGetCloseViewMethod = method;
    }
    return sGetCloseViewMethod;
  }

  private OnCloseListenerProxy mOnAdCloseListenerProxy;
  private Object mLabelLayoutControllerImpl;
  private Context mContext;

  public LabelLayoutControllerProxy(Context context) {
    this.mContext = context;
    mOnAdCloseListenerProxy = new OnCloseListenerProxy();
    try {
      // Class.newInstance needs a no-argument constructor; if it throws, the field stays null and
      // init, bindData and the view getters fall back to doing nothing or returning a default
      // view.
      mLabelLayoutControllerImpl = getDelegateClass().newInstance();
      Class<?> onAdCloseListenerClass = OnCloseListenerProxy.getDelegateClass();
      // The proxy implements the delegate's listener interface, so the delegate can call it
      // directly, and its calls are routed to mOnAdCloseListenerProxy.
      Object onAdCloseListenerImpl =
          Proxy.newProxyInstance(AdManager.getClassLoader(), new Class[] {onAdCloseListenerClass},
              mOnAdCloseListenerProxy);
      getSetOnCloseListenerMethod(onAdCloseListenerClass).invoke(mLabelLayoutControllerImpl,
          onAdCloseListenerImpl);
    } catch (Exception ex) {
      AdManager.handleException(ex);
    }
  }

  public void init(Context context, ViewGroup wrapView) {
    try {
      if (mLabelLayoutControllerImpl == null) return;
      // The delegate receives the context returned by AdManager.newPluginContext instead of the
      // caller's.
      context = AdManager.newPluginContext(context);
      Method method = getInitMethod();
      method.invoke(mLabelLayoutControllerImpl, context, wrapView);
    } catch (Exception ex) {
      AdManager.handleException(ex);
    }
  }

  public void bindData(AdData adData) {
    try {
      if (mLabelLayoutControllerImpl == null) return;
      // The AdData wrapper is unwrapped to its delegate object, whose class has to match the
      // bindData parameter type.
      Class<?> adDataClass = AdData.Proxy.getDelegateClass(AdManager.getClassLoader());
      Object adDataImpl = AdData.Proxy.getDelegate(adData);
      Method method = getBindDataMethod(adDataClass);
      method.invoke(mLabelLayoutControllerImpl, adDataImpl);
    } catch (Exception ex) {
      AdManager.handleException(ex);
    }
  }

  public void setOnCloseListener(OnCloseListener listener) {
    // Only swaps the listener inside the handler that is already registered, so it works before or
    // after init and needs no reflection.
    if (mOnAdCloseListenerProxy == null) return;
    mOnAdCloseListenerProxy.setOnCloseListener(listener);
  }

  public TextView getLabelView() {
    try {
      // A fresh TextView built from the constructor's context is returned when the delegate is
      // missing or the call fails, so those cases still yield a usable view.
      if (mLabelLayoutControllerImpl == null) return new TextView(mContext);
      Method method = getGetLabelViewMethod();
      return (TextView) method.invoke(mLabelLayoutControllerImpl);
    } catch (Exception ex) {
      AdManager.handleException(ex);
    }
    return new TextView(mContext);
  }

  public ImageView getCloseView() {
    try {
      // Same fallback as getLabelView, with an ImageView.
      if (mLabelLayoutControllerImpl == null) return new ImageView(mContext);
      Method method = getGetCloseViewMethod();
      return (ImageView) method.invoke(mLabelLayoutControllerImpl);
    } catch (Exception ex) {
      AdManager.handleException(ex);
    }
    return new ImageView(mContext);
  }
}
