/*
 * Network-side feed loader: loads from IFeedPara into a listener, can also report download and
 * video playback events, and is released afterwards.
 */
package com.oblalin.advertise.admediation.base.component.feed;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IVideoAdListener;

public interface IFeedAdLoader {
    void loadFeedAd(IFeedPara para, IFeedAdListener listener);

    void setDownloadAdListener(IDownloadAdListener listener);

    void setVideoAdListener(IVideoAdListener listener);

    void release();
}
