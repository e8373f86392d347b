/*
 * Four integer offsets, one per side, with the same shape as Padding but a separate type.
 */
package com.oblalin.advertise.plugin.data.style;

public class Magin {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
