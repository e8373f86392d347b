/*
 * Image settings: opacity, size, a default-image Background, a filter Color, a Magin, a clickable
 * flag and threeImageSpace.
 */
package com.oblalin.advertise.plugin.data.style;

public class ImageConfig {
    public Alpha alpha;
    public Size size;
    public Background defaultImage;
    public Color filterColor;
    public Magin magin;
    public boolean clickable;
    public int threeImageSpace;
}
