/*
 * Sets the app up at process start. MultiDex is installed before anything else runs, and a static
 * reference lets code without a Context reach the Application. Unless WHITE_APP is set, the
 * analytics SDK starts with automatic page collection and logging. The app logger and the ad
 * mediation SDK start last.
 */
package com.telvatia.jhzlsy.yw;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.telvatia.jhzlsy.yw.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.oblalin.advertise.admediation.api.AdMediationManager;

public class XApplication extends Application {
    private static XApplication sInstance;
    public static final boolean WHITE_APP = false;
    public static final boolean IP_TASK = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        if (!WHITE_APP) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "h5_game_ip", UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
            UMConfigure.setLogEnabled(true);
        }
        //初始化日志
        LogUtils.init();
        LogUtils.e("init sdk ==================");
        AdMediationManager.init(this, "YOUR_ADMEDIATION_APP_ID");
    }


    /**
     * Returns null until onCreate has run.
     */
    public static XApplication getInstance() {
        return sInstance;
    }

}
