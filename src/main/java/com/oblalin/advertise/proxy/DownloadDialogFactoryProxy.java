/*
 * Adapts a host DownloadDialogFactory to the plugin's dialog factory interface. newProxyInstance
 * creates a dynamic proxy of the plugin interface in the plugin class loader, with this class as
 * its handler, and invoke forwards createDialog calls to the host factory.
 */
package com.oblalin.advertise.proxy;

import android.content.DialogInterface;

import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.DownloadDialogFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DownloadDialogFactoryProxy implements InvocationHandler {

    private DownloadDialogFactory mDownloadDialogFactory;

    private static final String DELEGATE_CLASS_NAME
            = "com.oblalin.advertise.plugin.download.DownloadDialogFactory";

    private static Class<?> sDelegateClass;

    public static Class<?> getDelegateClass() throws Exception {
        if (sDelegateClass == null) {
            ClassLoader classLoader = AdManager.getClassLoader();
            sDelegateClass = classLoader.loadClass(DELEGATE_CLASS_NAME);
        }
        return sDelegateClass;
    }

    public static Object newProxyInstance(DownloadDialogFactory downloadDialogFactory)
            throws Exception {
        DownloadDialogFactoryProxy factoryProxy = new DownloadDialogFactoryProxy(
                downloadDialogFactory);
        ClassLoader classLoader = AdManager.getClassLoader();
        Object proxy = Proxy.newProxyInstance(classLoader,
                new Class[] { getDelegateClass() }, factoryProxy);
        return proxy;
    }

    private DownloadDialogFactoryProxy(DownloadDialogFactory downloadDialogFactory) {
        this.mDownloadDialogFactory = downloadDialogFactory;
    }

    /**
     * Dispatch is by method name only. A null host factory makes every call return null.
     * createDialog takes its four arguments by position, casting them to three Strings and a
     * DialogInterface.OnClickListener. Any other method name returns null without touching the
     * factory.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        if(mDownloadDialogFactory == null) {
            return null;
        }

        String methodName = method.getName();
        if("createDialog".equals(methodName)) {
            String appName = (String)args[0];
            String positiveText = (String)args[1];
            String negativeText = (String)args[2];
            DialogInterface.OnClickListener negativeListener = (DialogInterface.OnClickListener)args[3];
            return mDownloadDialogFactory.createDialog(appName, positiveText, negativeText, negativeListener);
        }

        return null;
    }
}
