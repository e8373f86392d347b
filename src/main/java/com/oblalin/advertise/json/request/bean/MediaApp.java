/*
 * The app part of an ad request: id, package name and version, fixed at construction because there
 * are no setters.
 */
package com.oblalin.advertise.json.request.bean;

/**
 * 媒体应用信息
 */
public class MediaApp {

    private int id;
    private String package_name;
    private String app_ver;

    public MediaApp(int id, String package_name, String app_ver) {
        this.id = id;
        this.package_name = package_name;
        this.app_ver = app_ver;
    }
}
