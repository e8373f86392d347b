/*
 * Plain style holder: fill and stroke colors, plus an integer stroke width and corner radius.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Background {
    public Color solidColor;
    public Color strokeColor;
    public int strokeWidth;
    public int cornerRadius;
}
