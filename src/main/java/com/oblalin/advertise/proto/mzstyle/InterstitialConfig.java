/*
 * Interstitial style: a size and a default image background.
 */
package com.oblalin.advertise.proto.mzstyle;

public class InterstitialConfig {
    public Size size;
    public Background defaultImage;
}
