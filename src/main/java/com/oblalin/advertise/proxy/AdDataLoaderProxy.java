/*
 * Implements the host AdDataLoader interface by forwarding every load call, through reflection, to
 * a loader object that lives in the plugin class loader. Each full overload gets the class loader
 * and the loader instance from AdManager, looks up the plugin method by name and exact parameter
 * types, and invokes it. The short overloads fill in a null params map or a timeout of -1 and pass
 * control to a full overload. Asynchronous calls wrap the caller's callback in a dynamic Proxy
 * that implements the plugin's listener interface, and return an AdRequestProxy around the
 * plugin's request handle. Synchronous calls wrap each returned plugin object with AdData.Proxy.
 */
package com.oblalin.advertise.proxy;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.reflect.IReflect;
import com.meizu.reflect.Reflect;
import com.oblalin.advertise.api.AdArrayResponse;
import com.oblalin.advertise.api.AdData;
import com.oblalin.advertise.api.AdDataLoader;
import com.oblalin.advertise.api.AdManager;
import com.oblalin.advertise.api.AdRequest;
import com.oblalin.advertise.api.AdResponse;
import com.oblalin.advertise.api.MzAdDatasListener;
import com.oblalin.advertise.api.MzAdSlot;
import com.oblalin.advertise.api.MzAdSlotPara;
import com.oblalin.advertise.log.AdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdDataLoaderProxy implements AdDataLoader {

    /**
     * Fully qualified name of the plugin class whose load and loadAdDatas methods are looked up.
     * It is resolved through AdManager.getClassLoader() on every call, so if that loader cannot
     * find the class, each call ends in its catch block.
     */
    public static final String DELEGATE_CLASS_NAME = "com.oblalin.advertise.plugin.data.AdDataLoader";
    /**
     * Maps each mzid to the SystemClock.elapsedRealtime() value at which its last synchronous
     * single-id load began. Only load(String, long, Map) writes it, and a repeated mzid overwrites
     * the earlier time.
     */
    public HashMap<String, Long> loadTimeMap = new HashMap<>();

    @Override
    public AdRequest load(String mzid, long timeout, AdResponse adResponse) {
        // Passes null for params so the plugin always receives the same four-argument signature as
        // the full overload.
        return load(mzid, timeout, null, adResponse);
    }

    /**
     * Asynchronous single-id load, which never returns null. An empty mzid and any exception both
     * produce an AdRequestProxy with no request inside, and post a failure to adResponse with
     * "mzid is empty" or "time out" respectively.
     */
    @Override
    public AdRequest load(String mzid, long timeout, Map<String, String> params, AdResponse adResponse) {
        try {
            // TextUtils.isEmpty treats a null id and a zero-length id alike, so neither one
            // reaches the plugin.
            if(TextUtils.isEmpty(mzid)) {
                onFailure(adResponse,"mzid is empty");
                return new AdRequestProxy(null);
            }

            ClassLoader classLoader = AdManager.getClassLoader();

            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            // The proxy is created in the plugin class loader and implements the plugin's listener
            // interface, so the plugin can call it directly. Each call on it goes to the
            // AdDataListenerProxy handler that holds adResponse.
            Class<?> delegateClass = AdDataListenerProxy.getDelegateClass();
            InvocationHandler handler = new AdDataListenerProxy(adResponse);
            Object listenerProxy = Proxy.newProxyInstance(classLoader, new Class[] {delegateClass},
                    handler);

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);

            // The parameter-type array must match the plugin method's declared signature exactly.
            // The listener slot is typed with delegateClass, the plugin's own interface, not the
            // host AdResponse, which is why the proxy built above is what gets passed.
            Object iAdDataRequest = reflect.method("load",
                    new Class[] {String.class, long.class, Map.class, delegateClass})
                    .invoke(adDataLoader, mzid, timeout, params, listenerProxy);

            return new AdRequestProxy(iAdDataRequest);
        } catch (Exception ex){
            // Every exception, whatever its cause, is first handed to AdManager and then reported
            // to the callback as "time out".
            AdManager.handleException(ex);
            onFailure(adResponse,"time out");
            return new AdRequestProxy(null);
        }
    }

    @Override
    public AdRequest load(String mzid, AdResponse adResponse) {
        // A missing timeout is sent as -1, which is passed unchanged down to the plugin.
        return load(mzid, -1, adResponse);
    }

    @Override
    public AdRequest load(String mzid, Map<String, String> params, AdResponse adResponse) {
        return load(mzid, -1, params, adResponse);
    }

    /**
     * Reports a failure for single-id asynchronous loads. A null callback is ignored; otherwise
     * the call is handed to AdManager.runOnMainThread instead of running on the caller's thread.
     * Both parameters are final so that the anonymous Runnable can capture them.
     */
    private void onFailure(final AdResponse adResponse, final String mesage) {
        if(adResponse == null) return;

        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adResponse.onFailure(mesage);
            }
        });
    }

    /**
     * Same as the AdResponse variant, but for the array callbacks used by the multi-id
     * asynchronous loads.
     */
    private void onFailure(final AdArrayResponse adArrayResponse, final String mesage) {
        if(adArrayResponse == null) return;

        AdManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adArrayResponse.onFailure(mesage);
            }
        });
    }

    @Override
    public AdData load(String mzid, long timeout) {
        // The cast to Map selects the three-argument synchronous overload. A bare null here would
        // be ambiguous with load(String, long, AdResponse) and would not compile.
        return this.load(mzid,timeout, (Map<String, String>) null);
    }

    /**
     * Synchronous single-id load. It returns the plugin's result wrapped as AdData, or null when
     * mzid is empty or any exception is thrown.
     */
    @Override
    public AdData load(String mzid, long timeout, Map<String, String> params) {
        try {
            if(TextUtils.isEmpty(mzid)) {
                AdLog.e("mzid is empty");
                return null;
            }
            // getAdDataLoader cost and the reflective invoke cost are logged separately, each
            // measured in elapsedRealtime milliseconds from its own start time.
            long beginTime = SystemClock.elapsedRealtime();

            loadTimeMap.put(mzid,beginTime);

            ClassLoader classLoader = AdManager.getClassLoader();

            Object adDataLoader = AdManager.Proxy.getAdDataLoader();
            AdLog.d("getAdDataLoader:" + (SystemClock.elapsedRealtime() - beginTime));

            long invokeBeginTime = SystemClock.elapsedRealtime();
            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);
            Object adData = reflect.method("load",
                    new Class[] {String.class, long.class, Map.class})
                    .invoke(adDataLoader, mzid, timeout, params);
            AdLog.d("invoke:" + (SystemClock.elapsedRealtime() - invokeBeginTime));
            AdLog.d("load:" + mzid);

            // AdData.Proxy.newInstance wraps the raw plugin object so that callers only ever
            // handle the host AdData type.
            return AdData.Proxy.newInstance(adData);

        } catch (Exception ex){
            AdManager.handleException(ex);
            return null;
        }
    }

    @Override
    public AdData load(String mzid) {
        AdLog.d("load api start");
        // Goes through load(String, long), which in turn supplies a null params map.
        return load(mzid, -1);
    }

    @Override
    public AdData load(String mzid, Map<String, String> params) {
        return load(mzid, -1,params);
    }

    @Override
    public AdRequest load(String[] mzids, long timeout, AdArrayResponse adResponse) {
        return load(mzids, timeout, null, adResponse);
    }

    /**
     * Asynchronous multi-id load, with the same never-null contract as the single-id version. A
     * null or zero-length array fails with "mzid is empty" before any reflection is done.
     */
    @Override
    public AdRequest load(String[] mzids, long timeout, Map<String, String> params, AdArrayResponse adResponse) {
        try {
            if(mzids == null || mzids.length == 0) {
                onFailure(adResponse,"mzid is empty");
                return new AdRequestProxy(null);
            }

            ClassLoader classLoader = AdManager.getClassLoader();
            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            // Uses AdArrayDataListenerProxy so that the plugin's callbacks reach the
            // AdArrayResponse rather than a single-result callback.
            Class<?> delegateClass = AdArrayDataListenerProxy.getDelegateClass();
            InvocationHandler handler = new AdArrayDataListenerProxy(adResponse);
            Object listenerProxy = Proxy.newProxyInstance(classLoader, new Class[]{delegateClass},
                    handler);

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);

            // The lookup uses String[].class in the first slot, so it resolves to the plugin's
            // array overload and not the single-id one.
            Object iAdDataRequest = reflect.method("load",
                    new Class[]{String[].class, long.class, Map.class, delegateClass})
                    .invoke(adDataLoader, mzids, timeout, params, listenerProxy);

            AdLog.d("load:" + mzids.toString());
            return new AdRequestProxy(iAdDataRequest);
        } catch (Exception ex){
            AdManager.handleException(ex);
            onFailure(adResponse,"time out");
            return new AdRequestProxy(null);
        }
    }

    @Override
    public AdRequest load(String[] mzids, AdArrayResponse adResponse) {
        return load(mzids, -1, adResponse);
    }

    @Override
    public AdRequest load(String[] mzids, Map<String, String> params, AdArrayResponse adResponse) {
        return load(mzids, -1, params, adResponse);
    }

    @Override
    public AdData[] load(String[] mzids, long timeout) {
        // The cast selects the synchronous overload; a bare null would be ambiguous with
        // load(String[], long, AdArrayResponse).
        return this.load(mzids, timeout, (Map<String, String>) null);
    }

    /**
     * Synchronous multi-id load. It returns null for a null or empty id array, a null plugin
     * result, or any exception.
     */
    @Override
    public AdData[] load(String[] mzids, long timeout, Map<String, String> params) {
        try {
            if(mzids == null || mzids.length == 0) {
                AdLog.e("mzid is empty");
                return null;
            }

            ClassLoader classLoader = AdManager.getClassLoader();

            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);
            Object[] adData = (Object[]) reflect.method("load",
                    new Class[] {String[].class, long.class, Map.class})
                    .invoke(adDataLoader, mzids, timeout, params);

            // Each plugin element is wrapped in order, so index i of the result matches index i of
            // the plugin array. For example, a plugin array of three objects yields a
            // three-element AdData array, and a zero-length plugin array yields a zero-length
            // result rather than null.
            if(adData != null){
                AdData[] dst = new AdData[adData.length];
                for (int i = 0, length = dst.length; i < length; i++) {
                    dst[i] =  AdData.Proxy.newInstance(adData[i]);
                }
                return dst;
            }else{
                return null;
            }
        } catch (Exception ex){
            AdManager.handleException(ex);
            return null;
        }
    }

    @Override
    public AdData[] load(String[] mzids) {
        return load(mzids, -1);
    }

    @Override
    public AdData[] load(String[] mzids, Map<String, String> params) {
        return load(mzids, -1, params);
    }

    @Override
    public AdRequest load(String[] mzids, String custom_data, long timeout, AdArrayResponse adResponse) {
        return load(mzids, custom_data, timeout, null, adResponse);
    }

    /**
     * Variant carrying a custom_data string, which sits between the ids and the timeout in the
     * plugin signature. custom_data is forwarded as given, including null.
     */
    @Override
    public AdRequest load(String[] mzids, String custom_data, long timeout, Map<String, String> params, AdArrayResponse adResponse) {
        try {
            if(mzids == null || mzids.length == 0) {
                onFailure(adResponse,"mzid is empty");
                return new AdRequestProxy(null);
            }

            ClassLoader classLoader = AdManager.getClassLoader();
            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            Class<?> delegateClass = AdArrayDataListenerProxy.getDelegateClass();
            InvocationHandler handler = new AdArrayDataListenerProxy(adResponse);
            Object listenerProxy = Proxy.newProxyInstance(classLoader, new Class[]{delegateClass},
                    handler);

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);

            // Five parameter types must match the plugin method, and the arguments are passed in
            // the same order.
            Object iAdDataRequest = reflect.method("load",
                    new Class[]{String[].class, String.class, long.class, Map.class, delegateClass})
                    .invoke(adDataLoader, mzids,custom_data, timeout, params, listenerProxy);

            AdLog.d("load:" + mzids.toString());
            return new AdRequestProxy(iAdDataRequest);
        } catch (Exception ex){
            AdManager.handleException(ex);
            onFailure(adResponse,"time out");
            return new AdRequestProxy(null);
        }
    }

    @Override
    public AdRequest load(String[] mzids, String custom_data, AdArrayResponse adResponse) {
        return load(mzids, custom_data, -1, adResponse);
    }

    @Override
    public AdRequest load(String[] mzids, String custom_data, Map<String, String> params, AdArrayResponse adResponse) {
        return load(mzids, custom_data, -1, params, adResponse);
    }

    @Override
    public AdData[] load(String[] mzids, String custom_data, long timeout) {
        // The cast picks the synchronous overload over load(String[], String, long,
        // AdArrayResponse).
        return this.load(mzids, custom_data, timeout, (Map<String, String>) null);
    }

    /**
     * Synchronous custom_data variant. It mirrors load(String[], long, Map) except for the extra
     * String in the lookup and the invoke.
     */
    @Override
    public AdData[] load(String[] mzids, String custom_data, long timeout, Map<String, String> params) {
        try {
            if(mzids == null || mzids.length == 0) {
                AdLog.e("mzid is empty");
                return null;
            }

            ClassLoader classLoader = AdManager.getClassLoader();

            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);
            Object[] adData = (Object[]) reflect.method("load",
                    new Class[] {String[].class, String.class, long.class, Map.class})
                    .invoke(adDataLoader, mzids, custom_data, timeout, params);

            if(adData != null){
                AdData[] dst = new AdData[adData.length];
                for (int i = 0, length = dst.length; i < length; i++) {
                    dst[i] =  AdData.Proxy.newInstance(adData[i]);
                }
                return dst;
            }else{
                return null;
            }
        } catch (Exception ex){
            AdManager.handleException(ex);
            return null;
        }
    }

    @Override
    public AdData[] load(String[] mzids, String custom_data) {
        return load(mzids, custom_data, -1);
    }

    @Override
    public AdData[] load(String[] mzids, String custom_data, Map<String, String> params) {
        return load(mzids, custom_data, -1, params);
    }

    @Override
    public AdRequest load(String[] mzids, JSONObject data, long timeout, AdArrayResponse adResponse) {
        return load(mzids, data, timeout, null, adResponse);
    }

    /**
     * JSONObject variant of the asynchronous multi-id load; data takes the second position in the
     * plugin signature.
     */
    @Override
    public AdRequest load(String[] mzids, JSONObject data, long timeout, Map<String, String> params, AdArrayResponse adResponse) {
        try {
            if(mzids == null || mzids.length == 0) {
                onFailure(adResponse,"mzid is empty");
                return new AdRequestProxy(null);
            }

            ClassLoader classLoader = AdManager.getClassLoader();
            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            Class<?> delegateClass = AdArrayDataListenerProxy.getDelegateClass();
            InvocationHandler handler = new AdArrayDataListenerProxy(adResponse);
            Object listenerProxy = Proxy.newProxyInstance(classLoader, new Class[]{delegateClass},
                    handler);

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);

            Object iAdDataRequest = reflect.method("load",
                    new Class[]{String[].class, JSONObject.class, long.class, Map.class, delegateClass})
                    .invoke(adDataLoader, mzids,data, timeout, params, listenerProxy);

            AdLog.d("load:" + mzids.toString());
            return new AdRequestProxy(iAdDataRequest);
        } catch (Exception ex){
            AdManager.handleException(ex);
            onFailure(adResponse,"time out");
            return new AdRequestProxy(null);
        }
    }

    @Override
    public AdRequest load(String[] mzids, JSONObject data, AdArrayResponse adResponse) {
        return load(mzids, data, -1, adResponse);
    }

    @Override
    public AdRequest load(String[] mzids, JSONObject data, Map<String, String> params, AdArrayResponse adResponse) {
        return load(mzids, data, -1, params, adResponse);
    }

    @Override
    public AdData[] load(String[] mzids, JSONObject data, long timeout) {
        // The cast picks the synchronous overload over load(String[], JSONObject, long,
        // AdArrayResponse).
        return this.load(mzids, data, timeout, (Map<String, String>) null);
    }

    /**
     * Synchronous JSONObject variant. It follows the same null rules and element-by-element
     * wrapping as the other synchronous array loads.
     */
    @Override
    public AdData[] load(String[] mzids, JSONObject data, long timeout, Map<String, String> params) {
        try {
            if(mzids == null || mzids.length == 0) {
                AdLog.e("mzid is empty");
                return null;
            }

            ClassLoader classLoader = AdManager.getClassLoader();

            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);
            Object[] adData = (Object[]) reflect.method("load",
                    new Class[] {String[].class, JSONObject.class, long.class, Map.class})
                    .invoke(adDataLoader, mzids, data, timeout, params);

            if(adData != null){
                AdData[] dst = new AdData[adData.length];
                for (int i = 0, length = dst.length; i < length; i++) {
                    dst[i] =  AdData.Proxy.newInstance(adData[i]);
                }
                return dst;
            }else{
                return null;
            }
        } catch (Exception ex){
            AdManager.handleException(ex);
            return null;
        }
    }

    @Override
    public AdData[] load(String[] mzids, JSONObject data) {
        return load(mzids, data, -1);
    }

    @Override
    public AdData[] load(String[] mzids, JSONObject data, Map<String, String> params) {
        return load(mzids, data, -1, params);
    }

    /**
     * Builds the plugin-side slot from mzAdSlotPara and calls the plugin's loadAdDatas. Unlike the
     * load methods, it does no up-front validation and sends no failure callback. A null
     * mzAdSlotPara or any reflective error only reaches AdManager.handleException, and the caller
     * gets an AdRequestProxy with no request.
     */
    @Override
    public AdRequest loadAdDatas(MzAdSlotPara mzAdSlotPara, MzAdDatasListener listener) {
        try {
            ClassLoader classLoader = AdManager.getClassLoader();

            // Copies the eight slot settings one at a time; a setting added to MzAdSlotPara
            // reaches the plugin only if it is also copied here.
            MzAdSlot.Proxy mzAdSlot = MzAdSlot.Proxy.newInstance();
            mzAdSlot.setAdType(mzAdSlotPara.getAdtype());
            mzAdSlot.setCodeId(mzAdSlotPara.getCodeId());
            mzAdSlot.setTimeout(mzAdSlotPara.getTimeout());
            mzAdSlot.setTypeInfos(mzAdSlotPara.getType_infos());
            mzAdSlot.setTopics(mzAdSlotPara.getTopics());
            mzAdSlot.setAdCount(mzAdSlotPara.getAdCount());
            mzAdSlot.setAdWidth(mzAdSlotPara.getAdWidth());
            mzAdSlot.setAdHeight(mzAdSlotPara.getAdHeight());

            // The plugin method is looked up by the remote slot's class, and the unwrapped remote
            // object, not the host wrapper, is what gets passed.
            Class<?> remoteClass = MzAdSlot.Proxy.remoteClass();
            Object remote = MzAdSlot.Proxy.getRemote(mzAdSlot);

            Object adDataLoader = AdManager.Proxy.getAdDataLoader();

            Class<?> delegateClass = MzAdDatasListenerProxy.getDelegateClass();
            InvocationHandler handler = new MzAdDatasListenerProxy(listener);
            Object listenerProxy = Proxy.newProxyInstance(classLoader, new Class[]{delegateClass},
                    handler);
            IReflect.IReflectClass reflect = Reflect.from(classLoader, DELEGATE_CLASS_NAME);

            Object iAdDataRequest = reflect.method("loadAdDatas",
                    new Class[]{remoteClass, delegateClass}).invoke(adDataLoader, remote, listenerProxy);

            return new AdRequestProxy(iAdDataRequest);
        } catch (Exception ex){
            AdManager.handleException(ex);
            return new AdRequestProxy(null);
        }
    }
}
