/*
 * Top-level style for one ad: a type code, a download flag and a layout type, plus one config
 * block per ad kind (feed, banner, interstitial, splash, half-screen, suspension, incentive) and
 * shared label, close icon and video indicator settings. Blocks that are never set stay null.
 */
package com.oblalin.advertise.plugin.data.style;

public class Style {
    public int type;
    public boolean download;
    public int layoutType;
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
