/*
 * Incentive ad settings: alert, close-button and continue-playing texts, and a duration.
 */
package com.oblalin.advertise.plugin.data.style;

public class IncentiveAdConfig {
    public String alertText;
    public String closeBtnText;
    public String continuePlayingText;
    public int duration;
}
