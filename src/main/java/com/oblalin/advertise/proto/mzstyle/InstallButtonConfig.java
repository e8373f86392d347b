/*
 * Install button style: text, background and indicator colors, size, margin and text settings;
 * strokeCap is kept as a String.
 */
package com.oblalin.advertise.proto.mzstyle;

public class InstallButtonConfig {
    public Alpha alpha;
    public Color textColor;
    public Background background;
    public Color indicatorColor;
    public Color indicatorBgColor;
    public String strokeCap;
    public Size size;
    public float textSize;
    public int textUnit;
    public String fontFamily;
    public Color downloadIconColor;
    public Margin margin;
}
