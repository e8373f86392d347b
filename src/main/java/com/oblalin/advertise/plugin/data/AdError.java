/*
 * A checked exception carrying why an ad load failed, optionally with its cause.
 */
package com.oblalin.advertise.plugin.data;

/** Why an ad request failed. */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }

    public AdError(String message, Throwable cause) {
        super(message, cause);
    }
}
