/*
 * Receives a reward load result as an IRewardVideo handle, or an error code and message.
 */
package com.oblalin.advertise.admediation.base.component.reward;

import com.oblalin.advertise.admediation.base.component.IRewardVideo;

public interface IRewardAdListener {
    void onAdLoaded(IRewardVideo video);

    void onError(int code, String msg);
}
