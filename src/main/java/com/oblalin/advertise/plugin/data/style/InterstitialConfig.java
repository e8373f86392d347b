/*
 * Interstitial ad settings: its Size and the Background used as defaultImage.
 */
package com.oblalin.advertise.plugin.data.style;

public class InterstitialConfig {
    public Size size;
    public Background defaultImage;
}
