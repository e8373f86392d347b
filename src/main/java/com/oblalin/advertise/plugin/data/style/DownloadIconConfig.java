/*
 * Download icon look: opacity, size, a default-image Background and a filter Color.
 */
package com.oblalin.advertise.plugin.data.style;

public class DownloadIconConfig {
    public Alpha alpha;
    public Size size;
    public Background defaultImage;
    public Color filterColor;
}
