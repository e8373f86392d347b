/*
 * The app that a download ad points to: name, package, store link and size, each null or 0 until
 * filled and read only through getters.
 */
package com.oblalin.advertise.json.response.bean;

public class AdmApp {

    private String name;
    private String package_name;
    private String appstore_link;
    private long size;

    public String getName() {
        return name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getAppstore_link() {
        return appstore_link;
    }

    public long getSize() {
        return size;
    }
}
