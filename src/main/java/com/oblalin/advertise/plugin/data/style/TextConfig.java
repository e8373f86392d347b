/*
 * Text style: size with a unit code, color, line limit, font family name and a Magin;
 * FONT_FAMILY_NORMAL is static, so JsonUtils never reads or writes it.
 */
package com.oblalin.advertise.plugin.data.style;

public class TextConfig {
    public static final String FONT_FAMILY_NORMAL = "normal";
    public float textSize;
    public int textUnit;
    public Color textColor;
    public int maxLines;
    public String fontFamily;
    public Magin margin;
}
