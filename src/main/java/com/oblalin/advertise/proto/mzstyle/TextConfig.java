/*
 * Text style: size with an integer unit, color, max lines, font family and margin.
 */
package com.oblalin.advertise.proto.mzstyle;

public class TextConfig {
    public float textSize;
    public int textUnit;
    public Color textColor;
    public int maxLines;
    public String fontFamily;
    public Margin margin;
}
