/*
 * Response bean for slot config; the value key decodes into a MixSdkSlot, and the inherited code
 * is filled in the same reflective pass.
 */
package com.oblalin.advertise.admediation.bean.json;

import com.oblalin.advertise.admediation.bean.BaseRsp;

public class MixSdkSlotRsp extends BaseRsp {

    private MixSdkSlot value;

    public MixSdkSlot getValue() {
        return value;
    }

    public void setValue(MixSdkSlot value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString() + "MixSdkSlotRsp{value=" + value + "} ";
    }
}
