/*
 * Network-side reward loader: loads from IRewardPara into a listener, can report downloads and
 * tracking events, and is released afterwards.
 */
package com.oblalin.advertise.admediation.base.component.reward;

import com.oblalin.advertise.admediation.base.component.IDownloadAdListener;
import com.oblalin.advertise.admediation.base.component.IRewardTrackAdListener;

public interface IRewardAdLoader {
    void loadRewardVideoAd(IRewardPara para, IRewardAdListener listener);

    void setDownloadAdListener(IDownloadAdListener listener);

    void setRewardTrackAdListener(IRewardTrackAdListener listener);

    void release();
}
