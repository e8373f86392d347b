/*
 * Download icon style: alpha, size, default image background and a filter color.
 */
package com.oblalin.advertise.proto.mzstyle;

public class DownloadIconConfig {
    public Alpha alpha;
    public Size size;
    public Background defaultImage;
    public Color filterColor;
}
