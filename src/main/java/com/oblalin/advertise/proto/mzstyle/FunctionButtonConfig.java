/*
 * Function button style built from text, alpha, background, size, padding and margin holders.
 */
package com.oblalin.advertise.proto.mzstyle;

public class FunctionButtonConfig {
    public TextConfig textConfig;
    public Alpha alpha;
    public Background background;
    public Size size;
    public Padding padding;
    public Margin margin;
}
