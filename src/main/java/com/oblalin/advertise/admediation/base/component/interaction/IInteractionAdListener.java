/*
 * Receives an interaction load result as an IInteraction handle, or an error code and message.
 */
package com.oblalin.advertise.admediation.base.component.interaction;

import com.oblalin.advertise.admediation.base.component.IInteraction;

public interface IInteractionAdListener {
    void onAdLoaded(IInteraction interaction);

    void onError(int code, String msg);
}
