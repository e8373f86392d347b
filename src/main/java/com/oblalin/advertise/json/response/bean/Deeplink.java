/*
 * The deeplink target of an ad, kept together with a fallback type and fallback URL; nothing here
 * decides when the fallback applies.
 */
package com.oblalin.advertise.json.response.bean;

public class Deeplink {

    private String url;
    private int fallback_type;
    private String fallback_url;

    public String getUrl() {
        return url;
    }

    public int getFallback_type() {
        return fallback_type;
    }

    public String getFallback_url() {
        return fallback_url;
    }
}
