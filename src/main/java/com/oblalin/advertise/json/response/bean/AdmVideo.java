/*
 * Video material of an ad: play and preview URLs, pixel size, and a duration in whole seconds, so
 * a 15-second clip reads as 15, not 15000.
 */
package com.oblalin.advertise.json.response.bean;

public class AdmVideo {

    private String play_url;
    /** seconds */
    private int duration;
    private String preview_url;
    private int width;
    private int height;

    public String getPlay_url() {
        return play_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
