/*
 * A chainable holder of slot parameters: every setter returns this, so calls can be strung
 * together, as in new MzAdSlotPara().setCodeId(id).setAdCount(3). Its fields mirror the plugin's
 * MzAdSlot setters one for one and start with the same values.
 */
package com.oblalin.advertise.api;

/**
 * What AdDataLoader.loadAdDatas asks for: the slot (code id), its ad type, how many ads of which
 * size, and the request timeout.
 */
public class MzAdSlotPara {
    private int adtype;
    private String codeId;
    /**
     * -1 asks for the default timeout; any value of 0 or below is treated the same way.
     */
    private long timeout = -1;
    private String type_infos;
    private String topics;
    /**
     * One ad is requested unless this is set otherwise.
     */
    private int adCount = 1;
    /**
     * Width and height stay 0 until they are set.
     */
    private int adWidth;
    private int adHeight;

    public int getAdtype() {
        return adtype;
    }

    public MzAdSlotPara setAdtype(int adtype) {
        this.adtype = adtype;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public MzAdSlotPara setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public MzAdSlotPara setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getType_infos() {
        return type_infos;
    }

    public MzAdSlotPara setType_infos(String type_infos) {
        this.type_infos = type_infos;
        return this;
    }

    public String getTopics() {
        return topics;
    }

    public MzAdSlotPara setTopics(String topics) {
        this.topics = topics;
        return this;
    }

    public int getAdCount() {
        return adCount;
    }

    public MzAdSlotPara setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public MzAdSlotPara setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public MzAdSlotPara setAdHeight(int adHeight) {
        this.adHeight = adHeight;
        return this;
    }
}
