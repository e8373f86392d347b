/*
 * Decides which AdComponentConf entries AdComponentManager skips while loading.
 */
package com.oblalin.advertise.admediation.component;

import android.os.Build;

public class AdComponentBlackList {

    public static boolean isInBlackList(AdComponentConf conf) {
        // Below Android R nothing is blocked; from R on, only IMAGINAd is, and a null conf throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }

        if(conf.equals(AdComponentConf.IMAGINAd)){
            return true;
        }

        return false;
    }
}
