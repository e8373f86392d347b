/*
 * Image style; clickable is a boxed Boolean, so it can be null rather than false.
 */
package com.oblalin.advertise.proto.mzstyle;

public class ImageConfig {
    public Alpha alpha;
    public Size size;
    public Background defaultImage;
    public Color filterColor;
    public Margin margin;
    public Boolean clickable;
}
