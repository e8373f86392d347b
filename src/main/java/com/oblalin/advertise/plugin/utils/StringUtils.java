/*
 * String helpers for request ids and human-readable file sizes.
 */
package com.oblalin.advertise.plugin.utils;

import java.util.Locale;
import java.util.UUID;

public class StringUtils {

    public static String generateRequestId() {
        // Gives 32 lowercase hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 1536 with {B, KB, MB, GB} gives "1.50KB"; bytes stay whole. */
    public static String formatFileSize(long size, String[] units) {
        double value = size;
        int i = 0;
        // Divides until the value is under 1024 or the last unit is reached, so 2^40 bytes with
        // {B, KB, MB, GB} gives "1024.00GB"; units must hold at least one entry or units[0]
        // throws.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return i == 0 ? size + units[0] : String.format(Locale.US, "%.2f", value) + units[i];
    }
}
