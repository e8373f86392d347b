/*
 * Label settings: text style and text, a show flag, whether it can close and its close icon size,
 * the label's own Size, background, padding, opacity and a Magin.
 */
package com.oblalin.advertise.plugin.data.style;

public class LabelConfig {
    public float textSize;
    public int textUnit;
    public Color textColor;
    public int maxLines;
    public String fontFamily;
    public String text;
    public boolean closable;
    public Size closeIconSize;
    public Size labelSize;
    public Background background;
    public Padding padding;
    public Alpha alpha;
    public boolean show;
    public Magin magin;
}
