/*
 * An integer alignment and offset for each axis.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Position {
    public int horizontalAlign;
    public int horizontalOffset;
    public int verticalAlign;
    public int verticalOffset;
}
