/*
 * Integer width and height; both stay 0 when never set.
 */
package com.oblalin.advertise.plugin.data.style;

public class Size {
    public int width;
    public int height;
}
