/*
 * Parameters of a page's track call: an ad key and a TrackType constant name.
 */
package com.oblalin.advertise.plugin.js;

public class TrackParams {
    /**
     * js广告数据key
     */
    public String key;
    /**
     * {@link com.oblalin.advertise.plugin.data.track.TrackType}
     */
    public String trackType;
}
