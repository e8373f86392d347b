/*
 * Function button look: text size with a unit code, color, line limit and font, plus opacity,
 * background, size, padding, a Magin and its label text.
 */
package com.oblalin.advertise.plugin.data.style;

public class FunctionButtonConfig {
    public float textSize;
    public int textUnit;
    public Color textColor;
    public int maxLines;
    public String fontFamily;
    public Alpha alpha;
    public Background background;
    public Size size;
    public Padding padding;
    public Magin btnMargin;
    public String text;
}
