/*
 * Root style object: an integer type, a download flag, a boxed layoutType that can be null, and
 * one config for each ad form, any of which may be null.
 */
package com.oblalin.advertise.proto.mzstyle;

public class Style {
    public int type;
    public boolean download;
    public Integer layoutType;
    public LabelConfig labelConfig;
    public FeedAdConfig feedAdConfig;
    public BannerConfig bannerConfig;
    public InterstitialConfig interstitialConfig;
    public SplashAdConfig splashAdConfig;
    public HalfScreenAdConfig halfScreenAdConfig;
    public SuspensionAdConfig suspensionAdConfig;
    public CloseIconConfig closeIconConfig;
    public IncentiveAdConfig incentiveAdConfig;
    public Color videoIndicatorColor;
}
