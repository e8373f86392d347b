/*
 * Checked exception that carries a message about an unusable ad response.
 */
package com.oblalin.advertise.admediation.exception;

public class AdResponseException extends Exception {
    public AdResponseException(String msg) {
        super(msg);
    }
}
