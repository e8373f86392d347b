/*
 * Turns an ad server's JSON response into Data objects. parseResponse reads value.ads and an
 * optional value.slot_spec, then calls parseData once per ad with its index and the array size. It
 * stamps each result with the shared SlotSpec and the slot id. parseData fills a Material from the
 * text, image, app, deeplink and video fields, converts tracking through TrackConverter and builds
 * the style through StyleParser. It then supplies image size and button text defaults and picks
 * title and subtitle by style type. An exception anywhere in parseResponse, including from a
 * single ad, discards the whole batch and returns an empty array.
 */
package com.oblalin.advertise.json.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblalin.advertise.json.response.bean.ActionTrack;
import com.oblalin.advertise.json.response.bean.AdmApp;
import com.oblalin.advertise.json.response.bean.AdmVideo;
import com.oblalin.advertise.json.response.bean.Deeplink;
import com.oblalin.advertise.json.response.bean.SlotSpec;
import com.oblalin.advertise.json.response.bean.style.PGYStyle;
import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.R;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.material.Material;
import com.oblalin.advertise.plugin.data.style.FeedAdConfig;
import com.oblalin.advertise.plugin.data.style.ImageConfig;
import com.oblalin.advertise.plugin.data.style.Size;
import com.oblalin.advertise.plugin.data.style.StyleParser;
import com.oblalin.advertise.plugin.data.track.TrackConverter;
import com.oblalin.advertise.plugin.utils.JsonUtils;
import com.oblalin.advertise.plugin.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class AdResponseParser {

    /**
     * Created when the class loads. The parser has no instance fields, so callers share this one
     * object.
     */
    private final static AdResponseParser ourInstance = new AdResponseParser();

    public static AdResponseParser getInstance() {
        return ourInstance;
    }


    /**
     * Returns one Data per entry of value.ads, in the same order. It returns an empty array
     * instead when the text is not a JSON object, when value or ads is missing (fastjson's
     * getJSONObject and getJSONArray return null, and the null dereference is caught), or when any
     * ad fails to parse.
     */
    public Data[] parseResponse(String slotId, int adType, String response) {
        AdLogger.log("json:" + response);
        Data[] dataList;
        try {
            JSONObject rootObj = (JSONObject) JSON.parse(response);

            JSONObject value = rootObj.getJSONObject("value");
            JSONArray ads = value.getJSONArray("ads");

            dataList = new Data[ads.size()];
            // Default SlotSpec used when the response has no slot_spec, so every Data in the batch
            // shares one SlotSpec instance.
            SlotSpec slotSpec = new SlotSpec();

            if (value.containsKey("slot_spec")) {
                String slotSpecJson = value.getJSONObject("slot_spec").toString();
                slotSpec = JsonUtils.parseObject(slotSpecJson, SlotSpec.class);
            }

            for (int i = 0; i < ads.size(); i++) {
                JSONObject jsonObject = (JSONObject) ads.get(i);
                // The index and total let each Data record its position; e.g. the second of three
                // ads gets index 1 and count 3.
                Data data = parseData(adType, jsonObject, i, ads.size());
                data.slotSpec = slotSpec;
                data.slotId = slotId;
                // mzId and slotId both receive the same caller-supplied slot id, not a value from
                // the response.
                data.mzId= slotId;
                dataList[i] = data;
            }
            return dataList;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new Data[0];
        }
    }

    /**
     * Builds a Data with a fresh request id. adType, together with whether a video was parsed,
     * steers the style, and the resulting style type then decides which of the app name and
     * description become title and subtitle.
     */
    public Data parseData(int adType, JSONObject adObj, int index, int count) throws JSONException {
        Data data = new Data();
        data.requestId = StringUtils.generateRequestId();
        // fastjson's getIntValue yields 0 for an absent key, so a missing interaction_type,
        // image_width or image_height reads as 0.
        data.interactionType = adObj.getIntValue("interaction_type");

        Material material = new Material();
        material.dsp_source = adObj.getString("source");
        material.title = adObj.getString("title");
        material.descString = adObj.getString("desc");
        // desc always holds exactly one element, the description string, which is null if the ad
        // has no desc key.
        ArrayList<String> desc = new ArrayList<>();
        desc.add(material.descString);
        material.desc = desc;

        // A missing image_url or icon_url array gives an empty list rather than null.
        material.image = parseStringArrayList(adObj.getJSONArray("image_url"));
        material.image_width = adObj.getIntValue("image_width");
        material.image_height = adObj.getIntValue("image_height");

        material.icon = parseStringArrayList(adObj.getJSONArray("icon_url"));

        material.clickUrl = adObj.getString("click_url");

        //可能没有 Landpage_url字段,所以这里判断一下
        material.landpageUrl = adObj.containsKey("landpage_url") ? adObj.getString("landpage_url") : "";

        // Download fields are copied only when the app object exists and maps to a non-null
        // AdmApp. Otherwise they keep Material's defaults.
        if (adObj.containsKey("app")) {
            String appString = adObj.getJSONObject("app").toString();
            AdmApp admApp = JsonUtils.parseObject(appString, AdmApp.class);
            if (admApp != null) {
                material.downloadAppName = admApp.getName();
                material.downloadPackageName = admApp.getPackage_name();
                material.downloadUrl = admApp.getAppstore_link();
                material.downloadSize = admApp.getSize();
            }
        }

        if (adObj.containsKey("deeplink")) {
            String deeplink = adObj.getJSONObject("deeplink").toString();
            Deeplink dl = JsonUtils.parseObject(deeplink, Deeplink.class);
            if (dl != null) {
                material.deeplinkUrl = dl.getUrl();
                material.fallback_type = dl.getFallback_type();
                material.fallback_url = dl.getFallback_url();
            }
        }

        boolean isVideoAd = false;
        if (adObj.containsKey("video")) {
            String videoString = adObj.getJSONObject("video").toString();
            AdmVideo admVideo = JsonUtils.parseObject(videoString, AdmVideo.class);
            if (admVideo != null) {
                // isVideoAd becomes true only when a video object maps successfully. A video key
                // that fails to map leaves the ad treated as non-video for styling.
                isVideoAd = true;
                material.videoUrl = admVideo.getPlay_url();
                // The duration is scaled by 1000; e.g. a duration of 15 is stored as 15000.
                material.videoDuration = admVideo.getDuration() * 1000;
                material.video_preview_url = admVideo.getPreview_url();
                material.video_width = admVideo.getWidth();
                material.video_height = admVideo.getHeight();
            }
        }

        if (adObj.containsKey("track")) {
            String trackJson = adObj.getJSONObject("track").toString();
            ActionTrack actionTrack = JsonUtils.parseObject(trackJson, ActionTrack.class);
            data.track = TrackConverter.getInstance().convert(actionTrack);
        }

        data.material = material;

        String styleJson = "";
        if (adObj.containsKey("style")) {
            styleJson = adObj.getJSONObject("style").toString();
        }
        PGYStyle style = JsonUtils.parseObject(styleJson, PGYStyle.class);
        // The code below dereferences data.style directly, so StyleParser must return a non-null
        // style for every adType and isVideoAd combination.
        data.style = StyleParser.getInstance().parseToDataStyle(adType, isVideoAd, style);

        // download defaults to false when the key is absent.
        data.style.download = adObj.containsKey("download") ? adObj.getBooleanValue("download") : false;

        if (data.style.feedAdConfig == null) {
            data.style.feedAdConfig = new FeedAdConfig();
        }
        // If the style gives no image config, or either configured side is 10 or less, the size
        // falls back to the material's image dimensions. E.g. a style size of 0x0 with a 640x320
        // image becomes 640x320.
        if (data.style.feedAdConfig.imageConfig == null
                || data.style.feedAdConfig.imageConfig.size.width <= 10
                || data.style.feedAdConfig.imageConfig.size.height <= 10) {
            ImageConfig imageConfig = new ImageConfig();
            Size size = new Size();
            size.width = material.image_width;
            size.height = material.image_height;
            imageConfig.size = size;
            data.style.feedAdConfig.imageConfig = imageConfig;
        }

        // Button text is copied only when the style defines that button. Otherwise the material's
        // text fields are left as they were.
        if (data.style.feedAdConfig.functionButtonConfig != null) {
            data.material.functionButtonText = data.style.feedAdConfig.functionButtonConfig.text;
        }

        if (data.style.feedAdConfig.installButtonConfig != null) {
            data.material.installButtonText = data.style.feedAdConfig.installButtonConfig.text;
        }

        data.index = index;
        data.count = count;

        int styleType = data.style.type;

        // 处理不同样式的标题描述问题
        String subtitle = data.material.descString;
        // For style types 65, 17, 18, 15, 20, 19 and 60, the title stays as sent and the subtitle
        // is the description, falling back to the app name when the description is null or empty.
        if (65 != styleType && 17 != styleType && 18 != styleType && 15 != styleType && 20 != styleType && 19 != styleType && 60 != styleType) {
            // Outside that group, 68, 69, 23, 61 and 63 replace the title with the app name. 68
            // shows the formatted download size as subtitle only when the size is above 0. 69 and
            // 23 use the description as subtitle. 61 and 63 leave the subtitle untouched. Any
            // other type keeps both title and subtitle unchanged.
            if (68 == styleType) {
                data.material.title = data.material.downloadAppName;
                if (data.material.downloadSize > 0) {
                    // The unit labels come from the sizeUnit string array resource, so AdManager
                    // must already hold a Context when a style-68 ad with a positive size is
                    // parsed.
                    String[] sizeUnits = AdManager.getContext().getResources().getStringArray(R.array.sizeUnit);
                    data.material.subtitle = StringUtils.formatFileSize(data.material.downloadSize, sizeUnits);
                }
            } else if (69 == styleType) {
                data.material.title = data.material.downloadAppName;
                data.material.subtitle = subtitle;
            } else if (63 != styleType && 61 != styleType) {
                if (23 == styleType) {
                    data.material.title = data.material.downloadAppName;
                    data.material.subtitle = subtitle;
                }
            } else {
                data.material.title = data.material.downloadAppName;
            }
        } else {
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = data.material.downloadAppName;
            }
            data.material.subtitle = subtitle;
        }

        // subTitle mirrors subtitle, so both fields end up holding the same value whichever branch
        // ran.
        data.material.subTitle = data.material.subtitle;
        return data;
    }

    /**
     * Null input yields an empty list. Each element goes through getString, so a null element is
     * added as null rather than skipped.
     */
    private static ArrayList<String> parseStringArrayList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return new ArrayList<>();
        }

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
    }

    private static <T> ArrayList<T> parseArrayList(JSONArray jsonArray, Class<T> clazz) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = getJSONObjectAtPosition(jsonArray, i);
            list.add(JsonUtils.parseObject(jsonObject.toString(), clazz));
        }
        return list;
    }

    /**
     * Never returns null. A null array or a null element yields a new JSONObject instead.
     */
    public static JSONObject getJSONObjectAtPosition(JSONArray jsonArray, int i) {
        if (null == jsonArray) {
            return new JSONObject();
        }
        // An index outside the array is not guarded here, so the list's IndexOutOfBoundsException
        // propagates. An element that is not a JSON object fails this cast.
        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
        if (null == jsonObject) {
            return new JSONObject();
        }
        return jsonObject;
    }

}
