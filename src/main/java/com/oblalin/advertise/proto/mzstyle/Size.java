/*
 * Integer width and height pair, used by the other style holders.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Size {
    public int width;
    public int height;
}
