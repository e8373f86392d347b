/*
 * Mutable holder for one slot's settings: two int fields that read as 0 until set and eight String
 * fields that stay null until set, each reached only through its own getter and setter.
 */
package com.oblalin.advertise.admediation.bean;

public class SlotConfig {

    private int adSizeSetting;
    private int apiType;
    private String cpAppId;
    private String cpSlotId;
    private String mzAppId;
    private String mzId;
    private String sdkName;
    /**
     * Height and width are held as strings, so any numeric use needs parsing first.
     */
    private String slotHeight;
    private String slotWidth;
    private String styleType;

    public void setAdSizeSetting(int adSizeSetting) {
        this.adSizeSetting = adSizeSetting;
    }

    public int getAdSizeSetting() {
        return adSizeSetting;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public int getApiType() {
        return apiType;
    }

    public void setCpAppId(String cpAppId) {
        this.cpAppId = cpAppId;
    }

    public String getCpAppId() {
        return cpAppId;
    }

    public void setCpSlotId(String cpSlotId) {
        this.cpSlotId = cpSlotId;
    }

    public String getCpSlotId() {
        return cpSlotId;
    }

    public void setMzAppId(String mzAppId) {
        this.mzAppId = mzAppId;
    }

    public String getMzAppId() {
        return mzAppId;
    }

    public void setMzId(String mzId) {
        this.mzId = mzId;
    }

    public String getMzId() {
        return mzId;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSlotHeight(String slotHeight) {
        this.slotHeight = slotHeight;
    }

    public String getSlotHeight() {
        return slotHeight;
    }

    public void setSlotWidth(String slotWidth) {
        this.slotWidth = slotWidth;
    }

    public String getSlotWidth() {
        return slotWidth;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getStyleType() {
        return styleType;
    }


    @Override
    public String toString() {
        // Only cpAppId, cpSlotId and sdkName are printed, so size, style, apiType, mzAppId and
        // mzId never show up in logged text.
        return "SlotConfig{" +
                "cpAppId='" + cpAppId + '\'' +
                ", cpSlotId='" + cpSlotId + '\'' +
                ", sdkName='" + sdkName + '\'' +
                '}';
    }
}
