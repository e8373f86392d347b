/*
 * Handle to a loaded interaction ad that can be shown and released; its listener, readable and
 * settable, receives close, exposure, click and error events.
 */
package com.oblalin.advertise.admediation.base.component;

public interface IInteraction {
    IInteractionListener getInteractionListener();

    void setInteractionListener(IInteractionListener listener);

    void showInteraction();

    void release();

    interface IInteractionListener {
        void onClose();

        void onExposure();

        void onClick();

        void onError(int code, String msg);
    }
}
