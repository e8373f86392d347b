/*
 * Placement as an alignment code plus an offset, on each of the horizontal and vertical axes.
 */
package com.oblalin.advertise.plugin.data.style;

public class Position {
    public int horizontalAlign;
    public int horizontalOffset;
    public int verticalAlign;
    public int verticalOffset;
}
