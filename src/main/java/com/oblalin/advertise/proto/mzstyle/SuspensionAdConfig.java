/*
 * Size and position of the ad, and of its close icon.
 */
package com.oblalin.advertise.proto.mzstyle;

public class SuspensionAdConfig {
    public Size adSize;
    public Position adPosition;
    public Size closeIconSize;
    public Position closeIconPosition;
}
