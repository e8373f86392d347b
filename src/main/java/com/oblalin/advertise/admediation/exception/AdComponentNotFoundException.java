/*
 * Checked exception naming the sdk id for which no ad component could be found.
 */
package com.oblalin.advertise.admediation.exception;

public class AdComponentNotFoundException extends Exception {
    public AdComponentNotFoundException(String sdkId) {
        super("ad component not found: " + sdkId);
    }
}
