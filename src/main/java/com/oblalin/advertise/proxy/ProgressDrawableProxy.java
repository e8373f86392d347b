/*
 * Creates a progress Drawable by calling a static newInstance(Context) on a class loaded through
 * AdManager.getClassLoader(); the class and the Method are cached after the first successful
 * lookup.
 */
package com.oblalin.advertise.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oblalin.advertise.api.AdManager;

import java.lang.reflect.Method;

public class ProgressDrawableProxy {

  private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.web.ProgressDrawable";
  private static Class<?> sDelegateClass;
  private static Method sNewInstanceMethod;

  static Class<?> getDelegateClass() throws Exception {
    if (sDelegateClass == null) {
      sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
    }
    return sDelegateClass;
  }

  private static Method getNewInstanceMethod() throws Exception {
    if (sNewInstanceMethod == null) {
      Method method =
          getDelegateClass().getDeclaredMethod("newInstance", Context.class);
      method.setAccessible(true);
      sNewInstanceMethod = method;
    }
    return sNewInstanceMethod;
  }

  public static Drawable newInstance(Context context) {
    try {
      // The delegate receives the context returned by AdManager.newPluginContext, not the
      // caller's.
      context = AdManager.newPluginContext(context);
      Method method = getNewInstanceMethod();
      // Method.invoke takes a null receiver for a static method.
      return (Drawable) method.invoke(null, context);
    } catch (Exception e) {
      AdManager.handleException(e);
    }
    // Null is returned after any failure, so callers have to handle a missing drawable.
    return null;
  }
}
