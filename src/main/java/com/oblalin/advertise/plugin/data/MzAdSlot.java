/*
 * The plugin-side slot, which the host fills by reflection through setters named to match its own
 * Proxy. Setter names and parameter types must stay in step with that Proxy. Some getters use
 * other names: codeId is read through getSlotId, and adCount, adWidth and adHeight through
 * getCount, getWidth and getHeight.
 */
package com.oblalin.advertise.plugin.data;

/** One slot to request: the host fills it through its MzAdSlot.Proxy setters. */
public class MzAdSlot {
    private int adType;
    private String codeId;
    /**
     * -1 marks an unset timeout; AdRequest replaces any value of 0 or below with 5000 ms.
     */
    private long timeout = -1;
    private String typeInfos;
    private String topics;
    /**
     * One ad is requested unless the host sets another count.
     */
    private int adCount = 1;
    private int adWidth;
    private int adHeight;

    /**
     * The host finds each setter by its exact primitive or String parameter type, so changing int
     * to Integer here would break its lookup.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTypeInfos(String typeInfos) {
        this.typeInfos = typeInfos;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public int getAdType() {
        return adType;
    }

    public String getSlotId() {
        return codeId;
    }

    public String getTypeInfos() {
        return typeInfos;
    }

    public String getTopics() {
        return topics;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getCount() {
        return adCount;
    }

    public int getWidth() {
        return adWidth;
    }

    public int getHeight() {
        return adHeight;
    }
}
