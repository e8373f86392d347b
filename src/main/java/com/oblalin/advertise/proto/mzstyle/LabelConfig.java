/*
 * Ad label style: text, close icon and label sizes, background, padding and alpha; show is boxed,
 * so it can be null.
 */
package com.oblalin.advertise.proto.mzstyle;

public class LabelConfig {
    public TextConfig textConfig;
    public String text;
    public boolean closable;
    public Size closeIconSize;
    public Size labelSize;
    public Background background;
    public Padding padding;
    public Alpha alpha;
    public Boolean show;
    public Margin margin;
}
