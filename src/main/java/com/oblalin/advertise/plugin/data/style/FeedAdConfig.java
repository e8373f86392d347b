/*
 * Layout settings for a feed ad: padding, with a separate set for landscape, text settings for the
 * title, subtitle, description, rank title and install text, image and icon settings, and the
 * install and function buttons with their show flags. The block background keeps its solid and
 * stroke opacities as separate Alpha values next to its Background.
 */
package com.oblalin.advertise.plugin.data.style;

public class FeedAdConfig {
    public Padding padding;
    public TextConfig titleConfig;
    public ImageConfig iconConfig;
    public DownloadIconConfig downloadConfig;
    public ImageConfig imageConfig;
    public TextConfig subTitleConfig;
    public InstallButtonConfig installButtonConfig;
    public TextConfig installTextConfig;
    public FunctionButtonConfig functionButtonConfig;
    public Padding landscapePadding;
    public int threeImageSpace;
    public int searchDirectInterval;
    public TextConfig descConfig;
    public TextConfig rankTitleConfig;
    public boolean subtitle_show;
    public boolean blockTitleShow;
    public boolean functionButtonShow;
    public boolean installButtonShow;
    public Background blockBackgroundColor;
    /**
     * Solid and stroke opacities are held apart from blockBackgroundColor, so each can differ from
     * the Background's own colors.
     */
    public Alpha blockBackgroundSolidAlpha;
    public Alpha blockBackgroundStrokeAlpha;
    public int screenHorizontalGap;
    public boolean isImageClickable;
}
