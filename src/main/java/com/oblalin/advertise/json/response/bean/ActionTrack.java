/*
 * Tracking URL lists of a parsed ad response, one list per event: expose, click, close, video
 * start and complete, download start and complete, and install complete. Each getter returns the
 * stored list itself, not a copy, so changes show through. A list that was never assigned comes
 * back null, and callers must check for that.
 */
package com.oblalin.advertise.json.response.bean;

import java.util.List;

/** The track object of an ad: the URLs to hit per event. */
public class ActionTrack {

    private List<String> expose;
    private List<String> click;
    private List<String> close;
    private List<String> video_start;
    private List<String> video_complete;
    private List<String> download_start;
    private List<String> download_complete;
    private List<String> install_complete;

    public List<String> getExpose() {
        return expose;
    }

    public List<String> getClick() {
        return click;
    }

    public List<String> getClose() {
        return close;
    }

    public List<String> getVideo_start() {
        return video_start;
    }

    public List<String> getVideo_complete() {
        return video_complete;
    }

    public List<String> getDownload_start() {
        return download_start;
    }

    public List<String> getDownload_complete() {
        return download_complete;
    }

    public List<String> getInstall_complete() {
        return install_complete;
    }
}
