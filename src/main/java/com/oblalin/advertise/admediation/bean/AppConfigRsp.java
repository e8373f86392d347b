/*
 * Response wrapper that adds a list of SdkInitConfig entries on top of BaseRsp.
 */
package com.oblalin.advertise.admediation.bean;

import com.oblalin.advertise.admediation.bean.json.SdkInitConfig;

import java.util.List;

public class AppConfigRsp extends BaseRsp{

    private List<SdkInitConfig> value;

    public void setValue(List<SdkInitConfig> value) {
        this.value = value;
    }

    public List<SdkInitConfig> getValue() {
        return value;
    }

    @Override
    public String toString() {
        // BaseRsp's text comes first here, whereas SlotConfigRsp appends it at the end.
        return super.toString() + "AppConfigRsp{" +
                "value=" + value +
                "} ";
    }
}
