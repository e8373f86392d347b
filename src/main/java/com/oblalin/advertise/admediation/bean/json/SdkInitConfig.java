package com.oblalin.advertise.admediation.bean.json;

import java.util.List;

/**
 * Wraps the cp_apps list of CpApp entries; the field is package-private and null until set.
 */
public class SdkInitConfig {

    List<CpApp> cp_apps;

    public List<CpApp> getCp_apps() {
        return cp_apps;
    }

    public void setCp_apps(List<CpApp> cp_apps) {
        this.cp_apps = cp_apps;
    }
}
