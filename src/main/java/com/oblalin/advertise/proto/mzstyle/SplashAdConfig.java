/*
 * Splash ad style: an integer showTime and a flag for the countdown.
 */
package com.oblalin.advertise.proto.mzstyle;

public class SplashAdConfig {
    public int showTime;
    public boolean countDownShow;
}
