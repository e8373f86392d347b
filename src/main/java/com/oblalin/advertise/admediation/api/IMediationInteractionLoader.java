/*
 * Public contract for loading an interaction ad from IInteractionPara, reporting results to the
 * listener, and releasing the loader when done.
 */
package com.oblalin.advertise.admediation.api;

import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;

public interface IMediationInteractionLoader {
    void loadInteractionAd(IInteractionPara para, IInteractionAdListener listener);

    void release();
}
