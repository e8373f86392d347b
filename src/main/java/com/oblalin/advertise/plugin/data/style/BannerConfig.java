/*
 * Banner settings: a showTime integer and the banner's Size.
 */
package com.oblalin.advertise.plugin.data.style;

public class BannerConfig {
    public int showTime;
    public Size size;
}
