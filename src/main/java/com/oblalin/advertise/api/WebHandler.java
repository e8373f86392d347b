/*
 * Forwards an activity's web page lifecycle and menu actions to a delegate object loaded by name
 * through AdManager's class loader. The constructor builds that delegate from a plugin context,
 * the WebView and proxies for the dialog factory and title listener; each later method invokes the
 * delegate method of the same name. The delegate Class, its Constructor and every Method are
 * looked up once and cached in static fields shared by all instances. Two static methods reach
 * static delegate methods and need no instance. Every failure goes to AdManager.handleException; a
 * failed construction also finishes the activity.
 */
package com.oblalin.advertise.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.webkit.WebView;

import com.oblalin.advertise.proxy.DownloadDialogFactoryProxy;
import com.oblalin.advertise.proxy.WebTitleChangedListenerProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WebHandler {
    /**
     * Stays null if construction failed; then each instance method's invoke throws
     * NullPointerException from Method.invoke, which its catch passes to
     * AdManager.handleException.
     */
    private Object mWebHandler;
    private final static String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.web.WebHandler";
    /**
     * Static caches filled on first use and kept for the life of the class; each is assigned only
     * after its lookup and setAccessible succeed, so a failed lookup is tried again on the next
     * call.
     */
    private static Class<?> sDelegateClass;
    private static Constructor<?> sDelegateConstructor;
    private static Method sOnCreateMethod;
    private static Method sOnRefreshMethod;
    private static Method sOnCopyUrlMethod;
    private static Method sOnOpenWithBrowserMethod;
    private static Method sOnBackPressedMethod;
    private static Method sSaveInstanceStateMethod;
    private static Method sOnResumeMethod;
    private static Method sOnStartMethod;
    private static Method sOnRestartMethod;
    private static Method sOnPauseMethod;
    private static Method sOnStopMethod;
    private static Method sOnDestroyMethod;
    private static Method sOnDownloadCompleteMethod;
    private static Method sOnInstallCompleteMethod;

    /**
     * Loads the delegate class on the first call and caches it; a loading failure propagates to
     * the caller's catch.
     */
    private static Class<?> getDelegateClass() throws Exception {
        if (sDelegateClass == null) {
            sDelegateClass = AdManager.getClassLoader().loadClass(DELEGATE_CLASS_NAME);
        }
        return sDelegateClass;
    }

    public WebHandler(Activity activity, WebView webView, DownloadDialogFactory factory, WebTitleChangedListener listener) {
        try {
            if (sDelegateConstructor == null) {
                Class<?> cls = getDelegateClass();
                // getConstructor finds only a public constructor with exactly these parameter
                // types, so the classes returned by the two proxy helpers must be the very Class
                // objects the delegate constructor declares.
                Constructor<?> constructor = cls.getConstructor(ContextWrapper.class, WebView.class, DownloadDialogFactoryProxy.getDelegateClass(), WebTitleChangedListenerProxy.getDelegateClass());
                constructor.setAccessible(true);
                sDelegateConstructor = constructor;
            }
            // The declared first parameter is ContextWrapper, so the plugin context must be one;
            // otherwise newInstance throws IllegalArgumentException and the activity is finished.
            Context context = AdManager.newPluginContext(activity);
            mWebHandler = sDelegateConstructor.newInstance(context, webView, DownloadDialogFactoryProxy.newProxyInstance(factory),
                    WebTitleChangedListenerProxy.newProxyInstance(listener));
        } catch (Exception e) {
            AdManager.handleException(e);
            // The activity is finished when the delegate cannot be built, but the constructor
            // still completes with mWebHandler left null.
            activity.finish();
        }
    }

    public void onCreate(Bundle bundle) {
        try {
            if (sOnCreateMethod == null) {
                Class<?> cls = getDelegateClass();
                // getDeclaredMethod finds a method of any visibility declared on the delegate
                // class itself, not an inherited one; setAccessible lets a non-public one be
                // invoked.
                Method method = cls.getDeclaredMethod("onCreate", Bundle.class);
                method.setAccessible(true);
                sOnCreateMethod = method;
            }
            sOnCreateMethod.invoke(mWebHandler, bundle);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * The menu actions follow the same pattern: resolve the no-argument method once, then invoke
     * it on this instance's delegate.
     */
    public void onRefresh() {
        try {
            if (sOnRefreshMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onRefresh");
                method.setAccessible(true);
                sOnRefreshMethod = method;
            }
            sOnRefreshMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onCopyUrl() {
        try {
            if (sOnCopyUrlMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onCopyUrl");
                method.setAccessible(true);
                sOnCopyUrlMethod = method;
            }
            sOnCopyUrlMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onOpenWithBrowser() {
        try {
            if (sOnOpenWithBrowserMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onOpenWithBrowser");
                method.setAccessible(true);
                sOnOpenWithBrowserMethod = method;
            }
            sOnOpenWithBrowserMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onBackPressed() {
        try {
            if (sOnBackPressedMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onBackPressed");
                method.setAccessible(true);
                sOnBackPressedMethod = method;
            }
            sOnBackPressedMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Cached under sSaveInstanceStateMethod; the caller's Bundle is passed through unchanged.
     */
    public void onSaveInstanceState(Bundle bundle) {
        try {
            if (sSaveInstanceStateMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onSaveInstanceState", Bundle.class);
                method.setAccessible(true);
                sSaveInstanceStateMethod = method;
            }
            sSaveInstanceStateMethod.invoke(mWebHandler, bundle);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Each lifecycle forwarder calls only the delegate method of the same name; the Activity's own
     * super call stays with the caller.
     */
    public void onResume() {
        try {
            if (sOnResumeMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onResume");
                method.setAccessible(true);
                sOnResumeMethod = method;
            }
            sOnResumeMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onStart() {
        try {
            if (sOnStartMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onStart");
                method.setAccessible(true);
                sOnStartMethod = method;
            }
            sOnStartMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onRestart() {
        try {
            if (sOnRestartMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onRestart");
                method.setAccessible(true);
                sOnRestartMethod = method;
            }
            sOnRestartMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onPause() {
        try {
            if (sOnPauseMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onPause");
                method.setAccessible(true);
                sOnPauseMethod = method;
            }
            sOnPauseMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    public void onStop() {
        try {
            if (sOnStopMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onStop");
                method.setAccessible(true);
                sOnStopMethod = method;
            }
            sOnStopMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * mWebHandler is not cleared here, so the delegate stays referenced after onDestroy.
     */
    public void onDestroy() {
        try {
            if (sOnDestroyMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onDestroy");
                method.setAccessible(true);
                sOnDestroyMethod = method;
            }
            sOnDestroyMethod.invoke(mWebHandler);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Static, so the delegate method is invoked with a null target and works only if it is static
     * too; Long.TYPE selects the primitive long parameter, and downloadId is boxed for invoke.
     */
    public static void onDownloadComplete(long downloadId) {
        try {
            if (sOnDownloadCompleteMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onDownloadComplete", Long.TYPE);
                method.setAccessible(true);
                sOnDownloadCompleteMethod = method;
            }
            sOnDownloadCompleteMethod.invoke(null, downloadId);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }

    /**
     * Also reaches a static delegate method without an instance, so it can run before any
     * WebHandler is constructed because getDelegateClass needs none.
     */
    public static void onInstallComplete(String packageName) {
        try {
            if (sOnInstallCompleteMethod == null) {
                Class<?> cls = getDelegateClass();
                Method method = cls.getDeclaredMethod("onInstallComplete", String.class);
                method.setAccessible(true);
                sOnInstallCompleteMethod = method;
            }
            sOnInstallCompleteMethod.invoke(null, packageName);
        } catch (Exception e) {
            AdManager.handleException(e);
        }
    }
}
