/*
 * An ad listener that also hears the plugin's close event through AdListener.Proxy.
 */
package com.oblalin.advertise.api;

public interface ClosableAdListener extends AdListener {
    void onClose();
}
