/*
 * The device part of an ad request. It has setters only: no Java code here reads the fields back.
 * Their values therefore leave the object only through a field-based serializer, which emits the
 * field names, underscores included, as keys. Renaming a field changes that output.
 */
package com.oblalin.advertise.json.request.bean;

/**
 * 设备信息
 */
public class Device {

    /**
     * Both type and os are plain ints whose codes are not defined here; they stay 0 until set.
     */
    private int type;
    private String model;
    private String ua;
    private int os;
    private String os_ver;
    private int screen_width;
    private int screen_height;
    private String manufacturer;
    /**
     * Each identifier is stored exactly as given, so a null stays null.
     */
    private String android_id;
    private String imei;
    private String oaid;
    private String mac;
    private String sn;
    private String sdk_ver;

    public void setType(int type) {
        this.type = type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }
}
