/*
 * A drawn box: fill and outline Colors, each with day and night values, plus outline width and
 * corner radius.
 */
package com.oblalin.advertise.plugin.data.style;

public class Background {
    public Color solidColor;
    public Color strokeColor;
    public int strokeWidth;
    public int cornerRadius;
}
