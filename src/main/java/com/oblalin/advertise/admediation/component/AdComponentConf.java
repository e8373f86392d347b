/*
 * Lists the four ad SDKs, pairing each SDK id with the component class name that
 * AdComponentManager instantiates by name.
 */
package com.oblalin.advertise.admediation.component;

import android.text.TextUtils;

public enum AdComponentConf {
    TTAD(ComponentConstants.TT_SDK_ID, ComponentConstants.TT_SDK_COMPONENT_NAME),
    IMAGINAd(ComponentConstants.IMAGIN_SDK_ID, ComponentConstants.IMAGIN_SDK_COMPONENT_NAME),
    MZAD(ComponentConstants.MZAD_SDK_ID, ComponentConstants.MZAD_SDK_COMPONENT_NAME),
    KSAD(ComponentConstants.KSAD_SDK_ID, ComponentConstants.KSAD_SDK_COMPONENT_NAME),;

    public final String sdkId;
    public final String className;

    AdComponentConf(String sdkId, String className) {
        this.sdkId = sdkId;
        this.className = className;
    }

    /**
     * TextUtils.equals handles null, so a null argument just fails to match, as every constant's
     * id is a non-null literal.
     */
    public boolean isMatch(String sdkId) {
        return TextUtils.equals(this.sdkId, sdkId);
    }
}
