/*
 * Starts third-party ad SDKs once per process. The caller's config supplies the app id for an
 * InitConfigReq, and its callback gets back a list of CpApp entries. Each entry is started through
 * AdComponentManager with a copy of the caller's config that carries that entry's app id and name.
 * Two volatile flags guard the flow: isWorking blocks a new request while one is pending, and
 * isInit blocks every call once the list has been walked. Each failure path in the callback clears
 * isWorking so a later call can try again.
 */
package com.oblalin.advertise.admediation.module.init;

import android.content.Context;

import com.oblalin.advertise.admediation.base.component.IAdSdkConfig;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.CpApp;
import com.oblalin.advertise.admediation.bean.json.SdkInitConfig;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.module.dataloader.DataCallBack;
import com.oblalin.advertise.admediation.module.dataloader.InitConfigReq;

import java.util.List;

public class AdMediationInitializer {
    /**
     * Set only after the callback has walked the whole cp_apps list, even if some SDKs threw; it
     * is never cleared, so later calls return at once.
     */
    private static volatile boolean isInit;
    /**
     * Stays true from the start of a request until its callback finishes; the callback may run
     * after this synchronized method has returned, so this flag, not the lock, is what stops
     * overlapping requests.
     */
    private static volatile boolean isWorking;

    /**
     * 初始化广告SDK，重复调用或正在初始化时直接返回
     */
    public static synchronized void loadAndInit3rdAdSdk(IAdSdkConfig adConfig, Context ctx) {

    	if(isInit) {
    		return;
    	}
    	if(isWorking) {
    		return;
    	}
    	isWorking = true;
    	AdMediationLogUtil.d("[init][api] loadAndInit3rdAdSdk");
    	
    
        //从服务器获取三方SDK数据
        DataCallBack<SdkInitConfig> callback = new DataCallBack<SdkInitConfig>() {
            @Override
            public void onResult(SdkInitConfig data) {

                if (data == null) {
                	 AdMediationLogUtil.d("[init][dispatch]initsdk error: data is null ");
                	 isWorking = false;
                    return;
                }

                IAdSdkConfig baseConfig = adConfig;//媒体信息
                List<CpApp> cpApps = data.getCp_apps();
                // A missing cp_apps list counts as a failure and leaves isInit false, so a later
                // call fetches again; an empty list passes through and marks init done with no SDK
                // started.
                if (cpApps == null) {
                	 AdMediationLogUtil.d("[init][dispatch]initsdk error: data is null ");
                	 isWorking = false;
                	return;
                }
                
                for (CpApp app : cpApps) {
                    String cp = app.getCp();
                    String cpAppId = app.getCp_app_id();
                    String cpAppName = app.getCp_app_name();

                    // Only app id and app name are replaced; every other setting is copied from
                    // the caller's config.
                    IAdSdkConfig config = new IAdSdkConfig.Builder(baseConfig)
                            .setAppId(cpAppId).setAppName(cpAppName)// 只需要id和name，其他信息和公共数据保持一致
                            .build();
                    // A throw from one SDK is logged and skipped so the rest of the list still
                    // gets started.
                    try {
                    	AdMediationLogUtil.d("[init][dispatch]initsdk with config begin: "+app);
                        AdComponentManager.getInstance().initSdk(ctx, cp, config);
                    } catch (Throwable t) {
                    	AdMediationLogUtil.e("[init][dispatch] init sdk error", t);
                    }
                }
                
                isInit = true;
                isWorking = false;
            }

            @Override
            public void onFailed(Throwable t) {
            	 AdMediationLogUtil.d("[init][dispatch]initsdk error: ");
            	 isWorking = false;
            }

        };

        // The request is keyed by the caller's own app id, not by any cp app id.
        InitConfigReq req = new InitConfigReq(adConfig.getAppId(), callback);
        req.request();
        
    }

}
