/*
 * Cancellation handle the app gets back from an asynchronous ad load.
 */
package com.oblalin.advertise.api;

/**
 * Handle of a running load; after cancel the load's response is not called.
 */
public interface AdRequest {
    void cancel();
}
