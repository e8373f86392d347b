/*
 * Eagerly created singleton holding one IAdComponent per SDK id. Construction walks
 * AdComponentConf, skips blacklisted entries, instantiates each component class by name and keeps
 * those that load. It then caches the ids whose component reports isSupport() as a list and a
 * comma-joined string; initSdk initialises one component and rebuilds that cache. getAdComponent
 * throws for any id not loaded.
 */
package com.oblalin.advertise.admediation.component;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.oblalin.advertise.admediation.base.component.IAdComponent;
import com.oblalin.advertise.admediation.base.component.IAdSdkConfig;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.exception.AdComponentNotFoundException;
import com.oblalin.advertise.admediation.module.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdComponentManager {

    /**
     * Field initializers run before the constructor body, so this map exists when init() fills it.
     */
    private final ArrayMap<String, IAdComponent> adComponents = new ArrayMap<>();
    private static AdComponentManager instance = new AdComponentManager();
    private List<String> localSupportSdkList;
    private String localSupportSdkPara; // 所有支持的sdkID，以逗号分隔

    public static AdComponentManager getInstance() {
        return instance;
    }

    private AdComponentManager() {
        init();
    }

    private void init() {
        for (AdComponentConf conf : AdComponentConf.values()) {
            if (AdComponentBlackList.isInBlackList(conf)) {
                // Goes straight to Logcat under its own tag, bypassing any logger set through
                // AdMediationLogUtil.setLogger.
                Log.d("AdLog-Mediation", "ad component ["+ conf.sdkId +"] is in black list: ");
                continue;
            }
            IAdComponent adComponent = loadAdComponent(conf.className);
            if (adComponent != null) {
                adComponents.put(conf.sdkId, adComponent);
            }
        }
        updateLocalSupportSdk();
    }

    public boolean isMzSdk(String sdkId)  {
        return AdComponentConf.MZAD.isMatch(sdkId);
    }

    private static IAdComponent loadAdComponent(String adComponentClassName) {
        try {
            return (IAdComponent) ReflectUtils.from(adComponentClassName).constructor().newInstance();
        } catch (Exception e) {
            AdMediationLogUtil.e("component load failed!", e);
        }
        return null;
    }

    public boolean contains(String sdkId) {
        return adComponents.containsKey(sdkId);
    }

    public IAdComponent getAdComponent(String sdkId) throws AdComponentNotFoundException {
        final IAdComponent component = adComponents.get(sdkId);
        if (component == null) {
            // Thrown for ids never configured, blacklisted, or whose class failed to load;
            // contains() tests the same map without throwing.
            throw new AdComponentNotFoundException(sdkId);
        }
        return component;
    }

    /**
     * 初始化对应的广告Sdk
     */
    public void initSdk(Context context, String sdkId, IAdSdkConfig config) throws AdComponentNotFoundException {
        getAdComponent(sdkId).init(context, config);
        // Rebuilt so the cached list and string reflect each component's isSupport() after this
        // init.
        updateLocalSupportSdk();
    }

    private void updateLocalSupportSdk() {
        localSupportSdkList = findSupportSdkList();
        localSupportSdkPara = buildSupportSdkListStr(localSupportSdkList);
    }

    private List<String> findSupportSdkList() {
        final List<String> list = new ArrayList<>();
        // Order follows the ArrayMap's internal key order, not enum declaration order.
        for (Map.Entry<String, IAdComponent> entry: adComponents.entrySet()) {
            if (entry.getValue().isSupport()) {
                list.add(entry.getKey());
            }
        }
        return Collections.unmodifiableList(list);
    }

    public List<String> getSupportSdks() {
        return localSupportSdkList;
    }

    public String getLocalSupportSdkPara() {
        return localSupportSdkPara;
    }

    private static String buildSupportSdkListStr(List<String> supportSdkList) {
        StringBuilder builder = new StringBuilder();
        for (String sdk : supportSdkList) {
            builder.append(sdk);
            builder.append(",");
        }
        // Drops the trailing comma: [pangle, kuaishou] builds "pangle,kuaishou," and ends as
        // "pangle,kuaishou"; an empty list yields an empty string.
        if (builder.length() > 0) {
            builder.setLength(builder.length()-1);
        }
        return builder.toString();
    }


}
