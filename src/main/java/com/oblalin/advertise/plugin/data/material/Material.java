/*
 * Public, mutable holder for one ad creative: headline and sub-texts, image and icon URL lists
 * with the image size, click, landing page, deep link and fallback targets, app download details,
 * video details, and the texts of the function, install and block-title elements.
 */
package com.oblalin.advertise.plugin.data.material;

import java.util.ArrayList;

/** What an ad shows and where it leads. */
public class Material {
    public String dsp_source;
    public String title;
    /**
     * subtitle and subTitle are independent fields, so filling one leaves the other null.
     */
    public String subtitle;
    public String subTitle;
    public String descString;
    public ArrayList<String> desc;
    public ArrayList<String> image;
    public int image_width;
    public int image_height;
    public ArrayList<String> icon;
    public String clickUrl;
    public String landpageUrl;
    public String deeplinkUrl;
    public int fallback_type;
    public String fallback_url;
    public String downloadAppName;
    public String downloadPackageName;
    public String downloadUrl;
    public long downloadSize;
    public int downloadSource;
    public String videoUrl;
    public long videoDuration;
    public String video_preview_url;
    public int video_width;
    public int video_height;
    public String functionButtonText;
    public String functionButtonClickUrl;
    public String installButtonText;
    public String blockTitleText;
}
