/*
 * Splash ad settings: a showTime, whether the countdown shows, and the jump button's LabelConfig.
 */
package com.oblalin.advertise.plugin.data.style;

public class SplashAdConfig {
    public int showTime;
    public boolean countDownShow;
    public LabelConfig jumpButtonConfig;
}
