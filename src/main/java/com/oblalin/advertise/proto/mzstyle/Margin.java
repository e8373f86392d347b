/*
 * Four integer margins: left, top, right and bottom.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Margin {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
