/*
 * Flat, mutable record of request, app, network and device values plus a status and fill count,
 * all kept as Strings. Every setter returns this, so an instance is filled by one chained
 * expression and read back through matching getters. toString lists all fields for logging.
 */
package com.oblalin.advertise.json.request;

public class QueryInfo {

    /**
     * All fields start null. Nothing here checks values, so empty strings and nulls pass through
     * as given.
     */
    private String type;
    private String cp;
    private String req_id;
    private String sid;
    /**
     * time is a String like the rest, so the caller chooses its format before calling setTime.
     */
    private String time;
    private String app_id;
    private String package_name;
    private String app_ver;
    private String slot_id;
    private String ip;
    /**
     * The name connction_type is used the same way in the getter, setter and toString, so renaming
     * it means changing all three.
     */
    private String connction_type;
    private String imei;
    private String oaid;
    private String android_id;
    private String mac;
    private String manufacturer;
    private String model;
    private String os;
    private String os_ver;
    /**
     * Screen size is stored as text, so numeric sources such as the int widths CommonBuilder reads
     * must be converted before being set.
     */
    private String screen_width;
    private String screen_height;
    private String sn;
    private String sdk_ver;
    private String ua;
    /**
     * status and fill_count default to null like the others and stay null unless set.
     */
    private String status;
    private String fill_count;

    public String getType() {
        return type;
    }

    /**
     * Fluent style: each setter assigns and returns this, e.g. new
     * QueryInfo().setType(t).setSlot_id(s).setStatus(st) fills three fields in one expression.
     */
    public QueryInfo setType(String type) {
        this.type = type;
        return this;
    }

    public String getCp() {
        return cp;
    }

    public QueryInfo setCp(String cp) {
        this.cp = cp;
        return this;
    }

    public String getReq_id() {
        return req_id;
    }

    public QueryInfo setReq_id(String req_id) {
        this.req_id = req_id;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public QueryInfo setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * Setters accept null and simply overwrite the earlier value; calling one twice keeps only the
     * last value.
     */
    public QueryInfo setTime(String time) {
        this.time = time;
        return this;
    }

    public String getApp_id() {
        return app_id;
    }

    public QueryInfo setApp_id(String app_id) {
        this.app_id = app_id;
        return this;
    }

    public String getPackage_name() {
        return package_name;
    }

    public QueryInfo setPackage_name(String package_name) {
        this.package_name = package_name;
        return this;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public QueryInfo setApp_ver(String app_ver) {
        this.app_ver = app_ver;
        return this;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public QueryInfo setSlot_id(String slot_id) {
        this.slot_id = slot_id;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public QueryInfo setIp(String ip) {
        this.ip = ip;
        return this;
    }

    /**
     * Returns the stored text unchanged; no mapping to ConnectionType codes happens in this class.
     */
    public String getConnction_type() {
        return connction_type;
    }

    public QueryInfo setConnction_type(String connction_type) {
        this.connction_type = connction_type;
        return this;
    }

    public String getImei() {
        return imei;
    }

    /**
     * The device identifiers imei, oaid, android_id, mac and sn are plain strings here; the class
     * neither formats nor validates them.
     */
    public QueryInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public QueryInfo setAndroid_id(String android_id) {
        this.android_id = android_id;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public QueryInfo setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public QueryInfo setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public String getModel() {
        return model;
    }

    public QueryInfo setModel(String model) {
        this.model = model;
        return this;
    }

    public String getOs() {
        return os;
    }

    public QueryInfo setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public QueryInfo setOs_ver(String os_ver) {
        this.os_ver = os_ver;
        return this;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public QueryInfo setScreen_width(String screen_width) {
        this.screen_width = screen_width;
        return this;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public QueryInfo setScreen_height(String screen_height) {
        this.screen_height = screen_height;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public QueryInfo setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public QueryInfo setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
        return this;
    }

    public String getUa() {
        return ua;
    }

    public QueryInfo setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public QueryInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getFill_count() {
        return fill_count;
    }

    public QueryInfo setFill_count(String fill_count) {
        this.fill_count = fill_count;
        return this;
    }

    /**
     * The oaid accessors sit after fill_count, but the field is declared after imei, which is
     * where toString prints it.
     */
    public String getOaid() {
        return oaid;
    }

    public QueryInfo setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so an unset field prints as 'null' and an empty
        // one as ''. For example, calling only setType("a") gives type='a' and cp='null'.
        return "QueryInfo{" +
                "type='" + type + '\'' +
                ", cp='" + cp + '\'' +
                ", req_id='" + req_id + '\'' +
                ", sid='" + sid + '\'' +
                ", time='" + time + '\'' +
                ", app_id='" + app_id + '\'' +
                ", package_name='" + package_name + '\'' +
                ", app_ver='" + app_ver + '\'' +
                ", slot_id='" + slot_id + '\'' +
                ", ip='" + ip + '\'' +
                ", connction_type='" + connction_type + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", android_id='" + android_id + '\'' +
                ", mac='" + mac + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", os_ver='" + os_ver + '\'' +
                ", screen_width='" + screen_width + '\'' +
                ", screen_height='" + screen_height + '\'' +
                ", sn='" + sn + '\'' +
                ", sdk_ver='" + sdk_ver + '\'' +
                ", ua='" + ua + '\'' +
                ", status='" + status + '\'' +
                ", fill_count='" + fill_count + '\'' +
                '}';
    }
}
