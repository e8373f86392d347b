/*
 * Converts ad style descriptions into the plugin's Style model from two sources: a structured
 * object tree, through parse, and a PGYStyle whose named elements are string-to-string maps,
 * through parseToDataStyle. Both paths fill one Style with nested per-format configs. They turn dp
 * lengths into pixels through DensityUtils, using the context from AdManager, and turn color
 * strings into ints with android.graphics.Color. On the object-tree path a bad color or a missing
 * required child throws. On the map path most integers and colors go through parseInt and
 * parseColor, which log the error and fall back to 0. StyleParser keeps no state apart from its
 * single eagerly created instance.
 */
package com.oblalin.advertise.plugin.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;

import com.oblalin.advertise.json.response.bean.style.PGYStyle;
import com.oblalin.advertise.json.response.bean.style.StyleElement;
import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.utils.DensityUtils;
import com.oblalin.advertise.proto.mzstyle.Margin;

import java.util.Map;

public class StyleParser {
    /**
     * Created when the class loads; the private constructor blocks any other instance, so
     * getInstance always returns this one.
     */
    private static final StyleParser ourInstance = new StyleParser();

    public static StyleParser getInstance() {
        return ourInstance;
    }

    private StyleParser() {
    }

    /**
     * Copies type and download straight across, then hands each section to a parser that returns
     * null when its raw section is absent. A missing section therefore leaves that Style field
     * null rather than filled with defaults.
     */
    public Style parse(com.oblalin.advertise.proto.mzstyle.Style rawStyle) {
        int type = rawStyle.type;
        boolean isDownloadAvailble = rawStyle.download;

        Style style = new Style();

        style.type = type;
        style.download = isDownloadAvailble;

        // layoutType is boxed; when it is absent, the Style default is kept.
        if (rawStyle.layoutType != null) {
            style.layoutType = rawStyle.layoutType;
        }

        style.labelConfig = parseLabelConfig(rawStyle.labelConfig);

        style.feedAdConfig = parseFeedAdConfig(rawStyle.feedAdConfig);

        style.bannerConfig = parseBannerConfig(rawStyle.bannerConfig);

        style.interstitialConfig = parseInterstitialConfig(rawStyle.interstitialConfig);

        style.splashAdConfig = parseSplashAdConfig(rawStyle.splashAdConfig);

        style.halfScreenAdConfig = parseHalfScreenAdConfig(rawStyle.halfScreenAdConfig);

        style.suspensionAdConfig = parseSuspensionAdConfig(rawStyle.suspensionAdConfig);

        style.closeIconConfig = parseCloseIconConfig(rawStyle.closeIconConfig);

        style.incentiveAdConfig = parseIncentiveAdConfig(rawStyle.incentiveAdConfig);

        // Converted only when present, because newColor dereferences its argument without a check.
        if (rawStyle.videoIndicatorColor != null) {
            style.videoIndicatorColor = newColor(rawStyle.videoIndicatorColor);
        }

        return style;
    }

    /**
     * closable, color and size are read unconditionally, so color and size must be present. type,
     * showTime and margin keep the CloseIconConfig defaults when they are null.
     */
    private CloseIconConfig parseCloseIconConfig(com.oblalin.advertise.proto.mzstyle.CloseIconConfig rawConfig) {
        if (rawConfig == null) {
            return null;
        }
        CloseIconConfig config = new CloseIconConfig();
        config.closable = rawConfig.closable;

        config.color = newColor(rawConfig.color);

        config.size = newSize(rawConfig.size);

        if (rawConfig.type != null) {
            config.type = rawConfig.type;
        }

        if (rawConfig.showTime != null) {
            config.closeShowTime = rawConfig.showTime;
        }

        if (rawConfig.margin != null) {
            config.margin = newMargin(rawConfig.margin);
        }

        return config;
    }

    /**
     * The three texts are copied as given, null included. duration is only overwritten when set.
     */
    private IncentiveAdConfig parseIncentiveAdConfig(com.oblalin.advertise.proto.mzstyle.IncentiveAdConfig rawIncentiveAdConfig) {
        if (rawIncentiveAdConfig == null) {
            return null;
        }

        IncentiveAdConfig config = new IncentiveAdConfig();

        config.alertText = rawIncentiveAdConfig.alertText;

        config.closeBtnText = rawIncentiveAdConfig.closeBtnText;

        config.continuePlayingText = rawIncentiveAdConfig.continuePlayingText;

        if (rawIncentiveAdConfig.duration != null) {
            config.duration = rawIncentiveAdConfig.duration;
        }

        return config;
    }

    /**
     * textConfig is flattened into the label's own text fields rather than kept as a TextConfig.
     * textConfig, closeIconSize, labelSize, background and alpha are dereferenced without checks,
     * so each must be present. A missing padding gives an empty Padding, and a missing margin
     * leaves magin unset.
     */
    private LabelConfig parseLabelConfig(com.oblalin.advertise.proto.mzstyle.LabelConfig rawLabelConfig) {
        if (rawLabelConfig == null) {
            return null;
        }
        LabelConfig config = new LabelConfig();

        config.textSize = rawLabelConfig.textConfig.textSize;
        config.textUnit = rawLabelConfig.textConfig.textUnit;
        config.textColor = newColor(rawLabelConfig.textConfig.textColor);
        config.maxLines = rawLabelConfig.textConfig.maxLines;
        config.fontFamily = rawLabelConfig.textConfig.fontFamily;

        config.text = rawLabelConfig.text;

        config.closable = rawLabelConfig.closable;


        config.closeIconSize = newSize(rawLabelConfig.closeIconSize);

        config.labelSize = newSize(rawLabelConfig.labelSize);

        config.background = newBackground(rawLabelConfig.background);

        config.padding = newPadding(rawLabelConfig.padding);

        config.alpha = newAlpha(rawLabelConfig.alpha);

        // A null show means visible; the Boolean is unboxed only when it is set.
        config.show = rawLabelConfig.show == null ? true : rawLabelConfig.show;

        if (rawLabelConfig.margin != null) {
            config.magin = newMargin(rawLabelConfig.margin);
        }
        return config;
    }

    /**
     * Copies the day and night alpha as given, with no range check and no density conversion; a
     * null rawAlpha throws.
     */
    private Alpha newAlpha(com.oblalin.advertise.proto.mzstyle.Alpha rawAlpha) {
        Alpha alpha = new Alpha();
        alpha.day = rawAlpha.day;
        alpha.night = rawAlpha.night;
        return alpha;
    }

    /**
     * An absent padding yields a fresh Padding with its field defaults instead of null, so callers
     * can read it without a null check.
     */
    private Padding newPadding(com.oblalin.advertise.proto.mzstyle.Padding rawPadding) {
        if (rawPadding == null) {
            return new Padding();
        }

        return newPadding(rawPadding.left, rawPadding.top, rawPadding.right, rawPadding.bottom);
    }

    /**
     * Each side is a dp value converted separately through DensityUtils.dpToPx with the AdManager
     * context; the int newMargin below does the same for margins.
     */
    private Padding newPadding(int left, int top, int right, int bottom) {
        Context ctx = AdManager.getContext();
        Padding padding = new Padding();
        padding.left = DensityUtils.dpToPx(ctx, left);
        padding.top = DensityUtils.dpToPx(ctx, top);
        padding.right = DensityUtils.dpToPx(ctx, right);
        padding.bottom = DensityUtils.dpToPx(ctx, bottom);
        return padding;
    }

    private Size newSize(com.oblalin.advertise.proto.mzstyle.Size rawSize) {
        return newSize(rawSize.width, rawSize.height);
    }

    /**
     * Width and height are handled independently. The layout sentinels MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) pass through untouched so a view can use them directly. Every other value,
     * including 0 and other negatives, goes through dpToPx. For example, (-1, 48) keeps the width
     * at -1 and converts only the 48.
     */
    private Size newSize(int width, int height) {
        Context ctx = AdManager.getContext();
        Size size = new Size();

        if (width == LayoutParams.MATCH_PARENT || width == LayoutParams.WRAP_CONTENT) {
            size.width = width;
        } else {
            size.width = DensityUtils.dpToPx(ctx, width);
        }

        if (height == LayoutParams.MATCH_PARENT || height == LayoutParams.WRAP_CONTENT) {
            size.height = height;
        } else {
            size.height = DensityUtils.dpToPx(ctx, height);
        }
        return size;
    }

    /**
     * Both colors go through newColor, which has no fallback, so a bad color string throws here.
     * Stroke width and corner radius are dp converted.
     */
    private Background newBackground(com.oblalin.advertise.proto.mzstyle.Background rawBackground) {
        Context ctx = AdManager.getContext();
        Background bg = new Background();
        bg.solidColor = newColor(rawBackground.solidColor);
        bg.strokeColor = newColor(rawBackground.strokeColor);
        bg.strokeWidth = DensityUtils.dpToPx(ctx, rawBackground.strokeWidth);
        bg.cornerRadius = DensityUtils.dpToPx(ctx, rawBackground.cornerRadius);
        return bg;
    }

    /**
     * Both the day and night strings must be accepted by Color.parseColor, such as "#RRGGBB" or
     * "#AARRGGBB". Unlike the private parseColor used on the map path, a bad or null string throws
     * out of parse.
     */
    private Color newColor(com.oblalin.advertise.proto.mzstyle.Color rawColor) {
        Color color = new Color();
        color.day = android.graphics.Color.parseColor(rawColor.day);
        color.night = android.graphics.Color.parseColor(rawColor.night);
        return color;
    }

    private Magin newMargin(int left, int top, int right, int bottom) {
        Context ctx = AdManager.getContext();
        Magin margin = new Magin();
        margin.left = DensityUtils.dpToPx(ctx, left);
        margin.top = DensityUtils.dpToPx(ctx, top);
        margin.right = DensityUtils.dpToPx(ctx, right);
        margin.bottom = DensityUtils.dpToPx(ctx, bottom);
        return margin;
    }

    /**
     * Adapts the margin object to the int overload. A null rawMargin throws, which is why callers
     * check margin first.
     */
    private Magin newMargin(Margin rawMargin) {
        return newMargin(rawMargin.left, rawMargin.top, rawMargin.right, rawMargin.bottom);
    }

    /**
     * Padding and landscapePadding fall back to an empty Padding, and a missing function button
     * gives null. The title, icon, image, subtitle and install-button builders dereference their
     * input, so those sections must be present. Only the download icon, block title and block
     * background fields are null-checked.
     */
    private FeedAdConfig parseFeedAdConfig(com.oblalin.advertise.proto.mzstyle.FeedAdConfig rawFeedAdConfig) {
        if (rawFeedAdConfig == null) {
            return null;
        }
        FeedAdConfig config = new FeedAdConfig();

        config.padding = newPadding(rawFeedAdConfig.padding);

        config.titleConfig = newTextConfig(rawFeedAdConfig.titleConfig);

        config.iconConfig = newImageConfig(rawFeedAdConfig.iconConfig);

        if (rawFeedAdConfig.downloadIconConfig != null) {
            config.downloadConfig = newDownloadConfig(rawFeedAdConfig.downloadIconConfig);
        }

        config.imageConfig = newImageConfig(rawFeedAdConfig.imageConfig);

        config.subTitleConfig = newTextConfig(rawFeedAdConfig.subTitleConfig);

        config.installButtonConfig = newInstallButtonConfig(rawFeedAdConfig.installButtonConfig);

        config.installTextConfig = newTextConfig(rawFeedAdConfig.installTextConfig);

        config.functionButtonConfig = newFunctionButtonConfig(rawFeedAdConfig.functionButtonConfig);

        config.landscapePadding = newPadding(rawFeedAdConfig.landscapePadding);

        // A missing threeImageSpace is treated as 0 dp before conversion.
        config.threeImageSpace = DensityUtils.dpToPx(AdManager.getContext(), rawFeedAdConfig.threeImageSpace == null ? 0 : rawFeedAdConfig.threeImageSpace);

        config.searchDirectInterval = rawFeedAdConfig.searchDirectInterval;

        // descConfig is built again from subTitleConfig. The result is a second TextConfig equal
        // in content to subTitleConfig but a separate object.
        config.descConfig = newTextConfig(rawFeedAdConfig.subTitleConfig);

        if (rawFeedAdConfig.blockTitleTextConfig != null) {
        config.rankTitleConfig = newTextConfig(rawFeedAdConfig.blockTitleTextConfig);
        }

        config.subtitle_show = rawFeedAdConfig.subtitleShow;

        config.blockTitleShow = rawFeedAdConfig.blockTitleShow;

        config.functionButtonShow = rawFeedAdConfig.functionButtonShow;

        config.installButtonShow = rawFeedAdConfig.installButtonShow;

        if (rawFeedAdConfig.blockBackgroundColor != null) {
            config.blockBackgroundColor = newBackground(rawFeedAdConfig.blockBackgroundColor);
        }

        if (rawFeedAdConfig.blockBackgroundSolidAlpha != null) {
            config.blockBackgroundSolidAlpha = newAlpha(rawFeedAdConfig.blockBackgroundSolidAlpha);
        }

        if (rawFeedAdConfig.blockBackgroundStrokeAlpha != null) {
            config.blockBackgroundStrokeAlpha = newAlpha(rawFeedAdConfig.blockBackgroundStrokeAlpha);
        }

        // An absent gap is set to 0 without conversion; a present one is dp converted.
        if (rawFeedAdConfig.screenHorizontalGap == null) {
            config.screenHorizontalGap = 0;
        } else {
            config.screenHorizontalGap = DensityUtils.dpToPx(AdManager.getContext(), rawFeedAdConfig.screenHorizontalGap);
        }

        return config;
    }

    /**
     * Defaults are 14 sp, opaque black by day, and white with alpha
     * 0x4d (about 30%) at night.
     */
    private TextConfig newDescConfig() {
        TextConfig config = new TextConfig();
        config.textSize = 14;
        config.textUnit = TypedValue.COMPLEX_UNIT_SP;
        config.textColor = new Color();
        config.textColor.day = 0xff000000;
        config.textColor.night = 0x4dffffff;
        config.maxLines = 1;
        config.fontFamily = TextConfig.FONT_FAMILY_NORMAL;

        return config;
    }

    /**
     * Flattens textConfig the same way parseLabelConfig does, so textConfig, alpha, background and
     * size must be present. padding falls back to empty, and a null margin leaves btnMargin null.
     */
    private FunctionButtonConfig newFunctionButtonConfig(com.oblalin.advertise.proto.mzstyle.FunctionButtonConfig rawFuncButtonConfig) {
        if (rawFuncButtonConfig == null) {
            return null;
        }
        FunctionButtonConfig config = new FunctionButtonConfig();
        config.textSize = rawFuncButtonConfig.textConfig.textSize;
        config.textUnit = rawFuncButtonConfig.textConfig.textUnit;
        config.textColor = newColor(rawFuncButtonConfig.textConfig.textColor);
        config.maxLines = rawFuncButtonConfig.textConfig.maxLines;
        config.fontFamily = rawFuncButtonConfig.textConfig.fontFamily;
        config.alpha = newAlpha(rawFuncButtonConfig.alpha);
        config.background = newBackground(rawFuncButtonConfig.background);
        config.size = newSize(rawFuncButtonConfig.size);
        config.padding = newPadding(rawFuncButtonConfig.padding);
        config.btnMargin = rawFuncButtonConfig.margin == null ? null : newMargin(rawFuncButtonConfig.margin);
        return config;
    }

    /**
     * Has no null guard, so callers must pass a present install-button section. Every color, the
     * background and the size here are required.
     */
    private InstallButtonConfig newInstallButtonConfig(com.oblalin.advertise.proto.mzstyle.InstallButtonConfig rawInstallButtonConfig) {
        InstallButtonConfig config = new InstallButtonConfig();

        config.alpha = newAlpha(rawInstallButtonConfig.alpha);

        config.textColor = newColor(rawInstallButtonConfig.textColor);

        config.background = newBackground(rawInstallButtonConfig.background);

        config.indicatorColor = newColor(rawInstallButtonConfig.indicatorColor);

        config.indicatorBgColor = newColor(rawInstallButtonConfig.indicatorBgColor);

        // strokeCap is kept as the enum name string. The check below needs the exact Paint.Cap
        // constant name, case included, such as ROUND, BUTT or SQUARE.
        config.stokeCap = rawInstallButtonConfig.strokeCap;

        // Fails fast if the cap name is not a valid Paint.Cap
        Paint.Cap.valueOf(config.stokeCap);

        config.size = newSize(rawInstallButtonConfig.size);

        config.textSize = rawInstallButtonConfig.textSize;
        config.textUnit = rawInstallButtonConfig.textUnit;
        config.fontFamily = rawInstallButtonConfig.fontFamily;

        // Install-button text is fixed to one line; this path reads no line count from the raw
        // section.
        config.maxLines = 1;

        config.downloadIconColor = newColor(rawInstallButtonConfig.downloadIconColor);

        config.buttonMargin = rawInstallButtonConfig.margin == null ? null : newMargin(rawInstallButtonConfig.margin);

        return config;
    }

    /**
     * alpha, size, defaultImage and filterColor are required. margin and clickable keep the
     * ImageConfig defaults when absent. threeImageSpace is not set here; the feed config carries
     * it on this path.
     */
    private ImageConfig newImageConfig(com.oblalin.advertise.proto.mzstyle.ImageConfig rawImageConfig) {
        ImageConfig config = new ImageConfig();

        config.alpha = newAlpha(rawImageConfig.alpha);

        config.size = newSize(rawImageConfig.size);

        config.defaultImage = newBackground(rawImageConfig.defaultImage);

        config.filterColor = newColor(rawImageConfig.filterColor);

        if (rawImageConfig.margin != null) {
            config.magin = newMargin(rawImageConfig.margin);
        }

        if (rawImageConfig.clickable != null) {
            config.clickable = rawImageConfig.clickable;
        }

        return config;
    }

    /**
     * Needs the same fields as an image config, without margin or clickability.
     */
    private DownloadIconConfig newDownloadConfig(com.oblalin.advertise.proto.mzstyle.DownloadIconConfig rawDownloadIconConfig) {
        DownloadIconConfig config = new DownloadIconConfig();

        config.alpha = newAlpha(rawDownloadIconConfig.alpha);

        config.size = newSize(rawDownloadIconConfig.size);

        config.defaultImage = newBackground(rawDownloadIconConfig.defaultImage);

        config.filterColor = newColor(rawDownloadIconConfig.filterColor);

        return config;
    }

    /**
     * Text size and unit are kept apart, exactly as sent. Only the margin is dp converted, and
     * only when present.
     */
    private TextConfig newTextConfig(com.oblalin.advertise.proto.mzstyle.TextConfig rawTextConfig) {
        TextConfig config = new TextConfig();
        config.textSize = rawTextConfig.textSize;
        config.textUnit = rawTextConfig.textUnit;
        config.textColor = newColor(rawTextConfig.textColor);
        config.maxLines = rawTextConfig.maxLines;
        config.fontFamily = rawTextConfig.fontFamily;
        if (rawTextConfig.margin != null) {
            config.margin = newMargin(rawTextConfig.margin);
        }

        return config;
    }

    /**
     * Only the show time is carried over; the size keeps its default on this path, while the map
     * path also sets it.
     */
    private BannerConfig parseBannerConfig(com.oblalin.advertise.proto.mzstyle.BannerConfig rawBannerConfig) {
        if (rawBannerConfig == null) {
            return null;
        }

        BannerConfig config = new BannerConfig();

        config.showTime = rawBannerConfig.showTime;

        return config;
    }

    /**
     * Size and default background are both required once the section exists.
     */
    private InterstitialConfig parseInterstitialConfig(com.oblalin.advertise.proto.mzstyle.InterstitialConfig rawInterstitialConfig) {
        if (rawInterstitialConfig == null) {
            return null;
        }

        InterstitialConfig config = new InterstitialConfig();

        config.size = newSize(rawInterstitialConfig.size);

        config.defaultImage = newBackground(rawInterstitialConfig.defaultImage);

        return config;
    }

    /**
     * Copies show time and countdown visibility; the jump button config is only filled on the map
     * path.
     */
    private SplashAdConfig parseSplashAdConfig(com.oblalin.advertise.proto.mzstyle.SplashAdConfig rawSplashAdConfig) {
        if (rawSplashAdConfig == null) {
            return null;
        }

        SplashAdConfig config = new SplashAdConfig();

        config.showTime = rawSplashAdConfig.showTime;

        config.countDownShow = rawSplashAdConfig.countDownShow;

        return config;
    }

    /**
     * Both values are copied as given.
     */
    private HalfScreenAdConfig parseHalfScreenAdConfig(com.oblalin.advertise.proto.mzstyle.HalfScreenAdConfig rawHalfScreenAdConfig) {
        if (rawHalfScreenAdConfig == null) {
            return null;
        }
        HalfScreenAdConfig config = new HalfScreenAdConfig();

        config.dark = rawHalfScreenAdConfig.dark;

        config.baseLine = rawHalfScreenAdConfig.baseLine;

        return config;
    }

    /**
     * The ad and its close icon each get a size and a position, and all four parts must be
     * present.
     */
    private SuspensionAdConfig parseSuspensionAdConfig(com.oblalin.advertise.proto.mzstyle.SuspensionAdConfig rawSuspensionAdConfig) {
        if (rawSuspensionAdConfig == null) {
            return null;
        }

        SuspensionAdConfig config = new SuspensionAdConfig();

        config.adSize = newSize(rawSuspensionAdConfig.adSize);

        config.adPosition = newPosition(rawSuspensionAdConfig.adPosition);

        config.closeIconSize = newSize(rawSuspensionAdConfig.closeIconSize);

        config.closeIconPosition = newPosition(rawSuspensionAdConfig.closeIconPosition);

        return config;
    }

    /**
     * Alignments and offsets are copied raw, with no dp conversion, unlike sizes and margins.
     */
    private Position newPosition(com.oblalin.advertise.proto.mzstyle.Position rawPosition) {
        Position position = new Position();

        position.horizontalAlign = rawPosition.horizontalAlign;

        position.horizontalOffset = rawPosition.horizontalOffset;

        position.verticalAlign = rawPosition.verticalAlign;

        position.verticalOffset = rawPosition.verticalOffset;

        return position;
    }


    /**
     * Colors go through the lenient parseColor, so a missing or malformed color becomes 0, a fully
     * transparent int, instead of failing. Widths are dp converted; a missing width arrives here
     * as 0 from parseInt.
     */
    private Background newBackground(int strokeWidth, int cornerRadius, String solidColor, String strokeColor) {
        Background background = new Background();
        background.strokeWidth = DensityUtils.dpToPx(AdManager.getContext(), strokeWidth);
        background.cornerRadius = DensityUtils.dpToPx(AdManager.getContext(), cornerRadius);
        background.solidColor = new Color(parseColor(solidColor));
        background.strokeColor = new Color(parseColor(strokeColor));
        return background;
    }

    /**
     * Returns null when the element or its map is absent. font_size uses Float.parseFloat, so a
     * missing or non-numeric size throws instead of falling back to 0. The other numbers go
     * through parseInt. The text_padding_* keys become the text's margin.
     */
    private TextConfig newTextConfig(StyleElement e) {
        if (e == null) {
            return null;
        }
        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }

        TextConfig textConfig = new TextConfig();

        textConfig.textSize = Float.parseFloat(fields.get("font_size"));
        textConfig.textUnit = getUnitInt(fields.get("font_size_unit"));
        textConfig.fontFamily = fields.get("font_family");
        textConfig.textColor = new Color(parseColor(fields.get("text_color")));
        textConfig.maxLines = parseInt(fields.get("max_lines"));
        textConfig.margin = newMargin(parseInt(fields.get("text_padding_left")),
                parseInt(fields.get("text_padding_top")),
                parseInt(fields.get("text_padding_right")),
                parseInt(fields.get("text_padding_bottom")));

        return textConfig;
    }

    /**
     * Looks up each optional element in pgyStyle by name and fills one Style in a single pass. The
     * label is built before the close button because the close-button step writes into the label.
     * A null pgyStyle returns an empty Style.
     */
    public Style parseToDataStyle(int strategyType, boolean isPGYNative, PGYStyle pgyStyle) {
        Style style = new Style();

        if (pgyStyle == null) {
            return style;
        }

        // When the popularise property exists, its scene alone picks the type; strategyType,
        // isPGYNative and image_layout are then ignored.
        StyleElement popProperty = pgyStyle.getElement("app_popularise_property");
        if (popProperty != null) {
            // equalsIgnoreCase on a null scene returns false, so a missing key or field map falls
            // through every branch and the type is left unset.
            String scene = popProperty.getValue() == null ? null : popProperty.getValue().get("scene");
            if ("installer".equalsIgnoreCase(scene)) {
                style.type = 63;
            } else if ("desktop".equalsIgnoreCase(scene)) {
                style.type = 61;
            } else if ("search".equalsIgnoreCase(scene) || "icon_title".equalsIgnoreCase(scene)) {
                style.type = 23;
            } else if ("v_toplist".equalsIgnoreCase(scene)) {
                style.type = 69;
            } else if ("h_toplist".equalsIgnoreCase(scene)) {
                style.type = 68;
            }
        } else {
            int layoutType = pgyStyle.getImage_layout();

            // A non-zero strategyType overrides the image layout. Otherwise layouts 0 and 1 depend
            // on isPGYNative: native gives type 65 with layoutType 2 for layout 0 and layoutType 1
            // for layout 1, and non-native gives 17 or 18. Layouts 2, 3 and 4 map to 15, 20 and
            // 19, and any other value leaves the type unset.
            if (strategyType != 0) {
                style.type = strategyType;
            } else {
                if (layoutType == 0) {
                    if (isPGYNative) {
                        style.layoutType = 2;
                        style.type = 65;
                    } else {
                        style.type = 17;
                    }
                } else if (layoutType == 1) {
                    if (isPGYNative) {
                        style.layoutType = 1;
                        style.type = 65;
                    } else {
                        style.type = 18;
                    }
                } else if (layoutType == 2) {
                    style.type = 15;
                } else if (layoutType == 3) {
                    style.type = 20;
                }else if(layoutType == 4) {
                    style.type = 19;
                }
            }
        }

        // A LabelConfig is always attached, even without a label element, so the close-button step
        // can write into it. show is set to true only when the label map exists.
        LabelConfig labelConfig = new LabelConfig();
        StyleElement label = pgyStyle.getElement("label");
        if (label != null) {
            Map<String, String> fields = label.getValue();
            if (fields != null) {
                labelConfig.text = fields.get("text");

                // font_size and alpha use Float.parseFloat and throw on a missing key. Integer
                // keys go through parseInt and default to 0.
                labelConfig.textSize = Float.parseFloat(fields.get("font_size"));
                labelConfig.textUnit = getUnitInt(fields.get("font_size_unit"));
                labelConfig.fontFamily = fields.get("font_family");
                labelConfig.textColor = new Color(parseColor(fields.get("text_color")));
                labelConfig.maxLines = parseInt(fields.get("max_lines"));

                labelConfig.background = newBackground(parseInt(fields.get("bg_border_width")),
                        parseInt(fields.get("bg_corner_radius")),
                        fields.get("bg_color"),
                        fields.get("bg_border_color"));

                // One alpha value serves both day and night.
                labelConfig.alpha = new Alpha(Float.parseFloat(fields.get("alpha")),Float.parseFloat(fields.get("alpha")));

                labelConfig.labelSize = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));
                // text_padding_* are the inner padding and padding_* the outer margin. For
                // example, padding_left "8" gives an 8 dp left margin converted to pixels.
                labelConfig.padding = newPadding(parseInt(fields.get("text_padding_left")),
                        parseInt(fields.get("text_padding_top")),
                        parseInt(fields.get("text_padding_right")),
                        parseInt(fields.get("text_padding_bottom")));
                labelConfig.magin = newMargin(parseInt(fields.get("padding_left")),
                        parseInt(fields.get("padding_top")),
                        parseInt(fields.get("padding_right")),
                        parseInt(fields.get("padding_bottom")));

                labelConfig.show = true;
            }
        }
        style.labelConfig = labelConfig;

        FeedAdConfig feedAdConfig = new FeedAdConfig();

        // Each element builder returns null when its element or map is absent, so any of these
        // configs can be null.
        TextConfig titleConfig = newTextConfig(pgyStyle.getElement("title"));

        TextConfig descConfig = newTextConfig(pgyStyle.getElement("desc"));

        ImageConfig imageConfig = newImageConfig(pgyStyle.getElement("image"));

        StyleElement installButtonElement = pgyStyle.getElement("install_button");
        InstallButtonConfig installButtonConfig = newInstallButtonConfig(installButtonElement);
        // The install_button element feeds two configs: the button itself, and the text shown on
        // it from the install_* keys.
        TextConfig installTextConfig = newInstallButtonTextConfig(installButtonElement);

        FunctionButtonConfig functionButtonConfig = newFunctionButtonConfig(pgyStyle.getElement("function_button"));

        feedAdConfig.titleConfig = titleConfig;
        feedAdConfig.descConfig = descConfig;
        // desc and subtitle share one TextConfig object, so a change made through either field
        // shows in both.
        feedAdConfig.subTitleConfig = descConfig;
        feedAdConfig.imageConfig = imageConfig;
        feedAdConfig.installButtonConfig = installButtonConfig;
        feedAdConfig.installTextConfig = installTextConfig;
        feedAdConfig.functionButtonConfig = functionButtonConfig;

        StyleElement videoElement = pgyStyle.getElement("video");
        if (videoElement != null && videoElement.getValue() != null) {
            // Only a value that parses to 1 enables image clicks; "1.0" also counts after
            // truncation, and a missing key gives 0. Without a video element the FeedAdConfig
            // default is kept.
            feedAdConfig.isImageClickable = parseInt(videoElement.getValue().get("image_clickable")) == 1;
        }

        style.feedAdConfig = feedAdConfig;

        StyleElement closeButton = pgyStyle.getElement("close_button");
        if (closeButton != null && closeButton.getValue() != null) {
            // The two checks above mean newCloseButtonConfig returns a config here, so its size
            // can be read without a null check. The label then shares that Size object by
            // reference.
            style.closeIconConfig = newCloseButtonConfig(closeButton);

            style.labelConfig.closable = true;
            style.labelConfig.closeIconSize = style.closeIconConfig.size;
        }

        //inc_video_pop
        StyleElement incVideoElement = pgyStyle.getElement("inc_video_pop");
        if (incVideoElement != null) {
            // newIncVideoConfig returns null when the element has no map, so incentiveAdConfig can
            // end up null even though the element exists.
            style.incentiveAdConfig = newIncVideoConfig(incVideoElement);
        }

        StyleElement adBar = pgyStyle.getElement("ad_bar");
        if (adBar != null && adBar.getValue() != null) {
            Map<String, String> fields = adBar.getValue();
            // vertical_padding_* fill padding and padding_* fill landscapePadding. Without an
            // ad_bar element, both keep the FeedAdConfig defaults.
            style.feedAdConfig.padding = newPadding(parseInt(fields.get("vertical_padding_left")),
                    parseInt(fields.get("vertical_padding_top")),
                    parseInt(fields.get("vertical_padding_right")),
                    parseInt(fields.get("vertical_padding_bottom")));
            style.feedAdConfig.landscapePadding = newPadding(parseInt(fields.get("padding_left")),
                    parseInt(fields.get("padding_top")),
                    parseInt(fields.get("padding_right")),
                    parseInt(fields.get("padding_bottom")));
        }

        StyleElement bannerElement = pgyStyle.getElement("banner");
        if (bannerElement != null) {
            Map<String, String> fields = bannerElement.getValue();
            if (fields != null) {
                BannerConfig bannerConfig = new BannerConfig();
                bannerConfig.size = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));
                // Parsed leniently, so a missing or malformed value gives a show time of 0.
                int minShowTimePerPage = parseInt(fields.get("min_show_time_per_page"));
                bannerConfig.showTime = minShowTimePerPage;
                style.bannerConfig = bannerConfig;
            }
        }

        StyleElement splashElement = pgyStyle.getElement("splash_count_down");
        if (splashElement != null) {
            Map<String, String> fields = splashElement.getValue();
            if (fields != null) {
                LabelConfig jumpButtonConfig = new LabelConfig();
                // jump_button is only read when splash_count_down has a map. The jump config is
                // attached even when jump_button is missing, and then holds only LabelConfig
                // defaults.
                StyleElement jumpButton = pgyStyle.getElement("jump_button");
                if (jumpButton != null) {
                    Map<String, String> jumpButtonMap = jumpButton.getValue();
                    if (jumpButtonMap != null) {
                        jumpButtonConfig.text = jumpButtonMap.get("text");

                        jumpButtonConfig.textSize = Float.parseFloat(jumpButtonMap.get("font_size"));
                        jumpButtonConfig.textUnit = getUnitInt(jumpButtonMap.get("font_size_unit"));
                        jumpButtonConfig.fontFamily = jumpButtonMap.get("font_family");
                        jumpButtonConfig.textColor = new Color(parseColor(jumpButtonMap.get("text_color")));
                        jumpButtonConfig.maxLines = parseInt(jumpButtonMap.get("max_lines"));

                        jumpButtonConfig.background = newBackground(parseInt(jumpButtonMap.get("bg_border_width")),
                                parseInt(jumpButtonMap.get("bg_corner_radius")),
                                jumpButtonMap.get("bg_color"),
                                jumpButtonMap.get("bg_border_color"));

                        jumpButtonConfig.alpha = new Alpha(Float.parseFloat(jumpButtonMap.get("alpha")),Float.parseFloat(jumpButtonMap.get("alpha")));

                        jumpButtonConfig.labelSize = newSize(parseInt(jumpButtonMap.get("width")), parseInt(jumpButtonMap.get("height")));
                        jumpButtonConfig.padding = newPadding(parseInt(jumpButtonMap.get("text_padding_left")),
                                parseInt(jumpButtonMap.get("text_padding_top")),
                                parseInt(jumpButtonMap.get("text_padding_right")),
                                parseInt(jumpButtonMap.get("text_padding_bottom")));
                        jumpButtonConfig.magin = newMargin(parseInt(jumpButtonMap.get("padding_left")),
                                parseInt(jumpButtonMap.get("padding_top")),
                                parseInt(jumpButtonMap.get("padding_right")),
                                parseInt(jumpButtonMap.get("padding_bottom")));

                        jumpButtonConfig.show = true;
                    }
                }
                SplashAdConfig config = new SplashAdConfig();
                config.showTime = parseInt(fields.get("show_time_per_page"));
                // The countdown shows only when show parses to 1.
                config.countDownShow = parseInt(fields.get("show")) == 1;

                config.jumpButtonConfig = jumpButtonConfig;

                style.splashAdConfig = config;
            }
        }

        StyleElement interElement = pgyStyle.getElement("inter");
        if (interElement != null) {
            Map<String, String> fields = interElement.getValue();
            if (fields != null) {
                InterstitialConfig config = new InterstitialConfig();

                config.size = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));

                // The interstitial background goes into defaultImage, the same field the
                // object-tree path fills.
                Background bg = newBackground(parseInt(fields.get("bg_border_width")),
                        parseInt(fields.get("bg_corner_radius")),
                        fields.get("bg_color"),
                        fields.get("bg_border_color"));
                config.defaultImage = bg;
                style.interstitialConfig = config;
            }
        }

        return style;
    }

    /**
     * Matching is case insensitive, so "SP" gives COMPLEX_UNIT_SP. Empty, "px" and unknown units all
     * give COMPLEX_UNIT_PX.
     */
    private int getUnitInt(String unit) {
        if (TextUtils.isEmpty(unit)) {
            return TypedValue.COMPLEX_UNIT_PX;
        } else if ("px".equalsIgnoreCase(unit)) {
            return TypedValue.COMPLEX_UNIT_PX;
        } else if ("dp".equalsIgnoreCase(unit)) {
            return TypedValue.COMPLEX_UNIT_DIP;
        } else if ("sp".equalsIgnoreCase(unit)) {
            return TypedValue.COMPLEX_UNIT_SP;
        }
        return TypedValue.COMPLEX_UNIT_PX;
    }

    /**
     * clickable is true only for 1. The button_padding_* keys become the image margin, and
     * image_space gives the three-image spacing, which this path stores on the ImageConfig rather
     * than on the FeedAdConfig.
     */
    private ImageConfig newImageConfig(StyleElement e) {
        if (e == null) {
            return null;
        }
        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }
        ImageConfig config = new ImageConfig();
        config.clickable = parseInt(fields.get("clickable")) == 1;
        config.size = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));
        config.alpha = new Alpha(Float.parseFloat(fields.get("alpha")),Float.parseFloat(fields.get("alpha")));
        config.defaultImage = newBackground(parseInt(fields.get("bg_border_width")),
                parseInt(fields.get("bg_corner_radius")),
                fields.get("bg_color"),
                fields.get("bg_border_color"));
        config.magin = newMargin(parseInt(fields.get("button_padding_left")),
                parseInt(fields.get("button_padding_top")),
                parseInt(fields.get("button_padding_right")),
                parseInt(fields.get("button_padding_bottom")));

        config.threeImageSpace = DensityUtils.dpToPx(AdManager.getContext(), parseInt(fields.get("image_space")));
        return config;
    }

    /**
     * A present alpha is required, because Float.parseFloat throws on a missing key; the other
     * numbers and colors fall back to 0.
     */
    private InstallButtonConfig newInstallButtonConfig(StyleElement e) {
        if (e == null) {
            return null;
        }
        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }
        InstallButtonConfig config = new InstallButtonConfig();
        config.alpha = new Alpha(Float.parseFloat(fields.get("alpha")),Float.parseFloat(fields.get("alpha")));
        config.textColor = new Color(parseColor(fields.get("text_color")));
        config.background = newBackground(parseInt(fields.get("bg_border_width")),
                parseInt(fields.get("bg_corner_radius")),
                fields.get("bg_color"),
                fields.get("bg_border_color"));
        config.indicatorBgColor = new Color(parseColor(fields.get("progress_bg_color")));
        config.indicatorColor = new Color(parseColor(fields.get("progress_color")));
        Paint.Cap cap;
        // Cap code 0, which is also what a missing or unparseable value yields, picks ROUND; any
        // other number picks BUTT. The name is stored so it has the same string form the
        // object-tree path checks with Paint.Cap.valueOf.
        if (parseInt(fields.get("progress_line_cap")) == 0) {
            cap = Paint.Cap.ROUND;
        } else {
            cap = Paint.Cap.BUTT;
        }
        config.stokeCap = cap.name();
        config.size = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));
        // font_size goes through parseInt here, so "13.5" becomes 13, whereas the text configs
        // keep fractional sizes.
        config.textSize = parseInt(fields.get("font_size"));
        config.textUnit = getUnitInt(fields.get("font_size_unit"));
        config.fontFamily = fields.get("font_family");
        config.downloadIconColor = new Color(parseColor(fields.get("download_icon_color")));
        // On this element, padding_* is the margin around the button.
        config.buttonMargin = newMargin(parseInt(fields.get("padding_left")),
                parseInt(fields.get("padding_top")),
                parseInt(fields.get("padding_right")),
                parseInt(fields.get("padding_bottom")));

        config.text = fields.get("text");

        return config;
    }

    /**
     * Reads the same element as newInstallButtonConfig, but only its install_-prefixed keys. No
     * margin is set.
     */
    private TextConfig newInstallButtonTextConfig(StyleElement e) {
        if (e == null) {
            return null;
        }
        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }

        TextConfig textConfig = new TextConfig();

        textConfig.textSize = parseInt(fields.get("install_font_size"));
        textConfig.textUnit = getUnitInt(fields.get("install_font_size_unit"));
        textConfig.fontFamily = fields.get("install_font_family");
        textConfig.textColor = new Color(parseColor(fields.get("install_text_color")));
        textConfig.maxLines = parseInt(fields.get("install_max_lines"));

        return textConfig;
    }

    /**
     * Unlike the install button, padding_* here fill the inner padding, and no margin is set.
     */
    private FunctionButtonConfig newFunctionButtonConfig(StyleElement e) {
        if (e == null) {
            return null;
        }
        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }
        FunctionButtonConfig config = new FunctionButtonConfig();
        config.alpha = new Alpha(Float.parseFloat(fields.get("alpha")),Float.parseFloat(fields.get("alpha")));
        config.textColor = new Color(parseColor(fields.get("text_color")));
        config.background = newBackground(parseInt(fields.get("bg_border_width")),
                parseInt(fields.get("bg_corner_radius")),
                fields.get("bg_color"),
                fields.get("bg_border_color"));

        config.size = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));
        config.textSize = parseInt(fields.get("font_size"));
        config.textUnit = getUnitInt(fields.get("font_size_unit"));
        config.fontFamily = fields.get("font_family");

        config.maxLines = parseInt(fields.get("max_lines"));

        config.padding = newPadding(parseInt(fields.get("padding_left")),
                parseInt(fields.get("padding_top")),
                parseInt(fields.get("padding_right")),
                parseInt(fields.get("padding_bottom")));

        config.text = fields.get("text");

        return config;
    }

    /**
     * closable is always true because the element exists, and padding_* become the icon's margin.
     * No color is set on this path.
     */
    private CloseIconConfig newCloseButtonConfig(StyleElement e) {
        if (e == null) {
            return null;
        }
        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }
        CloseIconConfig config = new CloseIconConfig();
        config.closable = true;
        config.size = newSize(parseInt(fields.get("width")), parseInt(fields.get("height")));
        config.margin = newMargin(parseInt(fields.get("padding_left")),
                parseInt(fields.get("padding_top")),
                parseInt(fields.get("padding_right")),
                parseInt(fields.get("padding_bottom")));
        return config;
    }

    /**
     * Only the three texts are set; duration keeps the IncentiveAdConfig default.
     */
    private IncentiveAdConfig newIncVideoConfig(StyleElement e) {
        if (e == null) {
            return null;
        }

        Map<String, String> fields = e.getValue();
        if (fields == null) {
            return null;
        }

        IncentiveAdConfig config = new IncentiveAdConfig();
        config.alertText = fields.get("alert_text");
        config.continuePlayingText = fields.get("continue_view_text");
        config.closeBtnText = fields.get("close_button_text");
        return config;
    }

    /**
     * Any exception from Color.parseColor, including one from a null or malformed string, is
     * logged and turned into 0, a fully transparent color int.
     */
    private int parseColor(String color) {
        try {
            return android.graphics.Color.parseColor(color);
        } catch (Exception e) {
            AdLogger.error(e.getMessage());
        }
        return 0;
    }

    /**
     * Strings containing a dot are read as a double and truncated toward zero, so "12.9" gives 12
     * and "-1.5" gives -1. Other strings use Integer.parseInt, so "-1" stays -1 and passes through
     * newSize as MATCH_PARENT. Null from a missing map key, an empty string or malformed input
     * throws inside the try, is logged, and yields 0.
     */
    private int parseInt(String str) {
        try {
            if (str.contains(".")) {
                return Double.valueOf(str).intValue();
            } else {
                return Integer.parseInt(str);
            }
        } catch (Exception e) {
            AdLogger.error(e.getMessage());
        }
        return 0;
    }
}
