/*
 * Returns a new random UUID string, in hyphenated form, on every call.
 */
package com.oblalin.advertise.admediation.module.utils;

import java.util.UUID;

public class StringUtil {
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
