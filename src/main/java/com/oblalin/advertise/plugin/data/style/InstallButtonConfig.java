/*
 * Install button look: opacity, text color, background, indicator and indicator background colors,
 * the stokeCap string, size, text size with unit, font, line limit, download icon color, a Magin
 * and label text.
 */
package com.oblalin.advertise.plugin.data.style;

public class InstallButtonConfig {
    public Alpha alpha;
    public Color textColor;
    public Background background;
    public Color indicatorColor;
    public Color indicatorBgColor;
    public String stokeCap;
    public Size size;
    public float textSize;
    public int textUnit;
    public String fontFamily;
    public int maxLines;
    public Color downloadIconColor;
    public Magin buttonMargin;
    public String text;
}
