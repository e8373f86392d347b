/*
 * Holds one WiFi access point: its name, MAC address, integer signal strength and connected flag.
 * The fields are private with no accessors, and toString prints all four.
 */
package com.oblalin.advertise.json.request.bean;

/**
 * WiFi接入点
 */
public class Wifi {

    /**
     * AP名称
     */
    private String name;

    /**
     * AP的MAC地址
     */
    private String mac;
    /**
     * 信号强度
     */
    private int rssi;
    /**
     * 是否已连接
     */
    private boolean connected;

    @Override
    public String toString() {
        return "Wifi{" +
                "name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", rssi=" + rssi +
                ", connected=" + connected +
                '}';
    }
}
