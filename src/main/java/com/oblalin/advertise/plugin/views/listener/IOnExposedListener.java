/*
 * One no-argument callback for an exposure event, separate from IAdListener.
 */
package com.oblalin.advertise.plugin.views.listener;

public interface IOnExposedListener {
    void onExposed();
}
