/*
 * Builds a fresh EnumMap from TrackType to URL lists out of an ActionTrack, one getter per event,
 * through a shared stateless singleton. Events whose list is null or empty get no key, so callers
 * see an absent entry rather than an empty list.
 */
package com.oblalin.advertise.plugin.data.track;

import com.oblalin.advertise.json.response.bean.ActionTrack;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Turns the track object of a response into the URLs per TrackType of a Data. */
public class TrackConverter {
    private static final TrackConverter sInstance = new TrackConverter();

    public static TrackConverter getInstance() {
        return sInstance;
    }

    public Map<TrackType, List<String>> convert(ActionTrack track) {
        // EnumMap keeps keys in TrackType declaration order; a null track yields this empty map,
        // never null.
        Map<TrackType, List<String>> urls = new EnumMap<>(TrackType.class);
        if (track != null) {
            put(urls, TrackType.EXPOSE, track.getExpose());
            put(urls, TrackType.CLICK, track.getClick());
            put(urls, TrackType.CLOSE, track.getClose());
            put(urls, TrackType.VIDEO_START, track.getVideo_start());
            put(urls, TrackType.VIDEO_COMPLETE, track.getVideo_complete());
            put(urls, TrackType.DOWNLOAD_START, track.getDownload_start());
            put(urls, TrackType.DOWNLOAD_COMPLETE, track.getDownload_complete());
            put(urls, TrackType.INSTALL_COMPLETE, track.getInstall_complete());
        }
        return urls;
    }

    private static void put(Map<TrackType, List<String>> urls, TrackType type, List<String> list) {
        // Because empty lists are skipped, any key present holds at least one URL; the response's
        // own list object is stored, not a copy.
        if (list != null && !list.isEmpty()) {
            urls.put(type, list);
        }
    }
}
