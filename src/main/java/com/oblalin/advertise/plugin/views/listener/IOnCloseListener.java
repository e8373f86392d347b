/*
 * One no-argument callback for a close event; unlike IAdListener, it carries no close type.
 */
package com.oblalin.advertise.plugin.views.listener;

public interface IOnCloseListener {
    void onClose();
}
