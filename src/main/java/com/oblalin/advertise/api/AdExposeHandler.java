/*
 * Callback with one method, run once an ad has been exposed.
 */
package com.oblalin.advertise.api;

public interface AdExposeHandler {
    void onExposed();
}
