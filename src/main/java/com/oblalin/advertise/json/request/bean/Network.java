/*
 * Mutable holder for a device's network details: an IPv4 string, integer codes for connection type
 * and carrier, and a cellular identifier string. Each field has a plain getter and setter with no
 * validation, so any int value or a null string passes through unchanged.
 */
package com.oblalin.advertise.json.request.bean;

/**
 * 网络信息
 */
public class Network {

    /**
     * ipv4地址
     */
    private String ipv4;
    /**
     * 网络连接类型
     */
    private int connection_type;
    /**
     * 运营商
     */
    private int operator;
    /**
     * 移动网络编码
     */
    private String cellular_id;

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public int getConnection_type() {
        return connection_type;
    }

    public void setConnection_type(int connection_type) {
        this.connection_type = connection_type;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getCellular_id() {
        return cellular_id;
    }

    public void setCellular_id(String cellular_id) {
        this.cellular_id = cellular_id;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not, so a null ipv4
        // prints as ipv4='null'.
        return "Network{" +
                "ipv4='" + ipv4 + '\'' +
                ", connection_type=" + connection_type +
                ", operator=" + operator +
                ", cellular_id='" + cellular_id + '\'' +
                '}';
    }
}
