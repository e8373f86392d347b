/*
 * Defines callbacks for an app's download, install, uninstall and launch events, each keyed by
 * package name. Proxy adapts a host listener to the plugin's own listener interface.
 * newProxyInstance builds a java.lang.reflect.Proxy that implements the plugin interface loaded
 * through AdManager's class loader. Calls the plugin makes on that proxy are routed by method name
 * to the matching host method, with arguments cast from the Object array.
 */
package com.oblalin.advertise.api;

import com.meizu.reflect.Reflect;
import com.oblalin.advertise.log.AdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public interface StatusChangedListener {
    /**
     * 下载开始
     * @param packageName
     */
    void onDownloadStart(String packageName);

    /**
     * 下载进度
     * @param progress 进度值
     */
    void onDownloadProgress(String packageName, int progress);

    /**
     * 下载暂停
     */
    void onDownloadPause(String packageName);

    /**
     * 下载错误
     */
    void onDownloadError(String packageName, String message);

    /**
     * 下载完成
     */
    void onDownloadSuccess(String packageName);

    /**
     * 安装成功
     */
    void onInstallSuccess(String packageName);

    /**
     * 安装失败
     */
    void onInstallError(String packageName, String message);

    /**
     * 卸载
     */
    void onUninstall(String packageName);

    /**
     * 启动
     */
    void onLaunch(String packageName);

    /**
     * The plugin only knows its own interface type, so this handler translates each of its calls
     * into a call on the host interface.
     */
    static class Proxy implements InvocationHandler {
        private static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.views.listener.IStatusChangeListener";
        private StatusChangedListener mListener;


        public static Class<?> getDelegateClass() throws Exception {
            return Reflect.from(AdManager.getClassLoader(), DELEGATE_CLASS_NAME)
                    .clazz();
        }

        public static Object newProxyInstance(StatusChangedListener listener) throws Exception {

            ClassLoader classLoader = AdManager.getClassLoader();
            // The interface must be visible from the class loader given to
            // java.lang.reflect.Proxy.newProxyInstance, so both come from AdManager.
            Class<?> delegateClass = Proxy.getDelegateClass();
            InvocationHandler handler = new Proxy(listener);
            return java.lang.reflect.Proxy.newProxyInstance(classLoader, new Class<?>[]{delegateClass}, handler);
        }

        private Proxy(StatusChangedListener listener) {
            mListener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // With no listener every call becomes a no-op. The null return is enough because every
            // handled method is void.
            if (mListener == null) return null;
            // Dispatch uses the method name alone, not the parameter types, so the plugin's method
            // names must match these strings exactly.
            String methodName = method.getName();
            AdLog.d("com.oblalin.advertise.api AdListener invoke:" + methodName);
            if ("onDownloadStart".equals(methodName)) {
                String packageName = (String) args[0];
                mListener.onDownloadStart(packageName);
            }else if("onDownloadProgress".equals(methodName)){
                String packageName = (String)args[0];
                // The progress arrives boxed in args, and the cast unboxes it, so the plugin must
                // pass an int.
                int progress = (int)args[1];
                mListener.onDownloadProgress(packageName, progress);
            }else if("onDownloadPause".equals(methodName)){
                String packageName = (String)args[0];
                mListener.onDownloadPause(packageName);
            }else if("onDownloadError".equals(methodName)){
                String packageName = (String)args[0];
                String message = (String)args[1];
                mListener.onDownloadError(packageName, message);
            }else if("onDownloadSuccess".equals(methodName)){
                String packageName = (String)args[0];
                mListener.onDownloadSuccess(packageName);
            }else if("onInstallSuccess".equals(methodName)){
                String packageName = (String)args[0];
                mListener.onInstallSuccess(packageName);
            }else if("onInstallError".equals(methodName)){
                String packageName = (String) args[0];
                String message = (String) args[1];
                mListener.onInstallError(packageName, message);
            }else if("onUninstall".equals(methodName)){
                String packageName = (String) args[0];
                mListener.onUninstall(packageName);
            }else if("onLaunch".equals(methodName)){
                String packageName = (String) args[0];
                mListener.onLaunch(packageName);
            }
            // Names not in the chain are ignored and also return null.
            return null;
        }
    }
}
