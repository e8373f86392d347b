/*
 * Implemented by AdRequest, whose cancel only sets a flag.
 */
package com.oblalin.advertise.plugin.data;

/** Handle of an asynchronous load; after cancel the listener gets no callback. */
public interface IAdDataRequest {
    void cancel();
}
