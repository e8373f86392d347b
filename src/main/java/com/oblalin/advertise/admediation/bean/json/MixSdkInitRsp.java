/*
 * Response bean for SDK init config; the value key decodes into an SdkInitConfig, and because the
 * decoder walks superclasses, code is filled in the same pass.
 */
package com.oblalin.advertise.admediation.bean.json;

import com.oblalin.advertise.admediation.bean.BaseRsp;

public class MixSdkInitRsp extends BaseRsp {

    private SdkInitConfig value;

    public SdkInitConfig getValue() {
        return value;
    }

    public void setValue(SdkInitConfig value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString() + "MixSdkInitRsp{value=" + value + "} ";
    }
}
