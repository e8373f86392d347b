/*
 * Network-side interaction loader: loads from IInteractionPara into a listener, takes a separate
 * tracking listener for click, exposure and close, and is released afterwards.
 */
package com.oblalin.advertise.admediation.base.component.interaction;

import com.oblalin.advertise.admediation.base.component.IInteractionTrackAdListener;

public interface IInteractionAdLoader {
    void loadInteractionAd(IInteractionPara para, IInteractionAdListener listener);

    void setInteractionAdListener(IInteractionTrackAdListener listener);

    void release();
}
