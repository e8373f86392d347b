/*
 * Public contract for loading a reward video ad from IRewardPara, sending results to the listener,
 * and then releasing the loader.
 */
package com.oblalin.advertise.admediation.api;

import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;

public interface IMediationRewardLoader {
    void loadRewardVideoAd(IRewardPara para, IRewardAdListener listener);

    void release();
}
