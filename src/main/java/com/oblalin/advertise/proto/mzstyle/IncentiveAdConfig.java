/*
 * Incentive ad texts, plus a duration that is null when unset.
 */
package com.oblalin.advertise.proto.mzstyle;

public class IncentiveAdConfig {
    public String alertText;
    public String closeBtnText;
    public String continuePlayingText;
    public Integer duration;
}
