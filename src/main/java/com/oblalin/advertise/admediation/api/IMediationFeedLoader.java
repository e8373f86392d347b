/*
 * Public contract for loading feed ads described by IFeedPara into a listener and then releasing
 * the loader.
 */
package com.oblalin.advertise.admediation.api;

import com.oblalin.advertise.admediation.base.component.feed.IFeedAdListener;
import com.oblalin.advertise.admediation.base.component.feed.IFeedPara;

public interface IMediationFeedLoader {
    void loadFeedAd(IFeedPara para, IFeedAdListener listener);

    void release();
}
