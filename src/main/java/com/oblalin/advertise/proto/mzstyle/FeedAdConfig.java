/*
 * Style of a feed ad, with nested text, image and button configs for each part, plus flags that
 * show or hide parts. Boxed Integer fields such as threeImageSpace and screenHorizontalGap can be
 * null, while the int and boolean fields default to 0 and false.
 */
package com.oblalin.advertise.proto.mzstyle;

public class FeedAdConfig {
    public Padding padding;
    public TextConfig titleConfig;
    public ImageConfig iconConfig;
    public DownloadIconConfig downloadIconConfig;
    public ImageConfig imageConfig;
    public TextConfig subTitleConfig;
    public InstallButtonConfig installButtonConfig;
    public TextConfig installTextConfig;
    public FunctionButtonConfig functionButtonConfig;
    public Padding landscapePadding;
    public Integer threeImageSpace;
    public int searchDirectInterval;
    public TextConfig blockTitleTextConfig;
    public boolean subtitleShow;
    public boolean blockTitleShow;
    public boolean functionButtonShow;
    public boolean installButtonShow;
    public Background blockBackgroundColor;
    public Alpha blockBackgroundSolidAlpha;
    public Alpha blockBackgroundStrokeAlpha;
    public Integer screenHorizontalGap;
}
