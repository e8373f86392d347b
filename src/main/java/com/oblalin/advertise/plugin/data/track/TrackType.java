/*
 * Keys of the per-event URL map that TrackConverter fills; renaming a constant also changes the
 * name it is known by.
 */
package com.oblalin.advertise.plugin.data.track;

/** Ad events that have track URLs; the JS bridge names them by constant name. */
public enum TrackType {
    EXPOSE,
    CLICK,
    CLOSE,
    VIDEO_START,
    VIDEO_COMPLETE,
    DOWNLOAD_START,
    DOWNLOAD_COMPLETE,
    INSTALL_COMPLETE
}
