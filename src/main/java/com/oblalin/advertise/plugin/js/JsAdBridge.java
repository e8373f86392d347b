/*
 * Connects a web page to the ad system. The page calls call with a method name, a JSON params
 * string and a reply id, and call dispatches it to request, track, adClick, buttonClick or
 * isNightMode. request loads ads and stores each Data in mData under its JsAdData key, so track,
 * adClick and buttonClick only work for ads this bridge has already delivered. Replies and pushed
 * events (download progress, night-mode changes) become javascript: URLs that are posted to the
 * main looper and loaded into the IWebView. After release no further URLs are loaded.
 */
package com.oblalin.advertise.plugin.js;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.oblalin.advertise.plugin.annotation.Keep;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.data.AdError;
import com.oblalin.advertise.plugin.data.AdLoadCallback;
import com.oblalin.advertise.plugin.data.AdManager;
import com.oblalin.advertise.plugin.data.AdRequest;
import com.oblalin.advertise.plugin.data.Data;
import com.oblalin.advertise.plugin.data.style.FunctionButtonConfig;
import com.oblalin.advertise.plugin.data.track.TrackType;
import com.oblalin.advertise.plugin.download.manager.DownloadListener;
import com.oblalin.advertise.plugin.download.manager.DownloadManager;
import com.oblalin.advertise.plugin.download.server.DownloadStatus;
import com.oblalin.advertise.plugin.track.TrackManager;
import com.oblalin.advertise.plugin.utils.JsonUtils;
import com.oblalin.advertise.plugin.utils.NightModeManager;
import com.oblalin.advertise.plugin.views.controller.ClickCallback;
import com.oblalin.advertise.plugin.views.controller.ClickController;
import com.oblalin.advertise.plugin.views.listener.IOnClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 与广告插件之间的桥接
 * JS 调用 call(method, params, id)，支持：
 * 1。请求广告：request
 * 2。上报：track
 * 3。广告点击：adClick
 * 4。功能按钮点击：buttonClick
 * 5。是否夜间模式：isNightMode
 * 原生通过 window.mzAdCall(methodName, encodedParams) 通知 JS
 */
@Keep
public class JsAdBridge implements Handler.Callback, NightModeManager.Listener {
    /**
     * 请求广告
     */
    private static final String METHOD_REQUEST = "request";
    /**
     * 上报
     */
    private static final String METHOD_TRACK = "track";
    /**
     * 广告点击
     */
    private static final String METHOD_AD_CLICK = "adClick";
    /**
     * 功能按钮点击
     */
    private static final String METHOD_BUTTON_CLICK = "buttonClick";
    /**
     * 是否夜间模式
     */
    private static final String METHOD_IS_NIGHT_MODE = "isNightMode";
    /**
     * 设置夜间模式
     */
    private static final String METHOD_SET_NIGHT_MODE = "setNightMode";
    /**
     * 下载进度
     */
    private static final String METHOD_NOTIFY_PROGRESS = "notifyProgress";
    /**
     * The only message kind handleMessage acts on; release removes any still queued.
     */
    private static final int LOAD_URL = 1;
    private Context mContext;
    /**
     * Set to null by release, which first clears queued LOAD_URL messages so handleMessage never
     * reaches a null view.
     */
    private IWebView mWebView;
    /**
     * Bound to the main looper, so loadUrl may be called from ad or download callbacks on any
     * thread while the WebView is only touched on the main thread, in posting order.
     */
    private Handler mHandler;
    /**
     * Keys are JsAdData keys, or mzid_key for rank styles. Ad-load callbacks write here and the
     * unsynchronized track, adClick and buttonClick read, so all access goes through the
     * synchronized wrapper's lock.
     */
    private Map<String, Data> mData;
    /**
     * Every AdRequest started, kept only so release can cancel them; finished requests are never
     * removed.
     */
    private List<AdRequest> mRequests;
    /**
     * One download listener per download-style JsAdData, keyed by that instance, so release can
     * unregister each one with the same statBuff, package and source it was added with.
     */
    private Map<JsAdData, DownloadListener> mListeners;

    @Keep
    public JsAdBridge(Context context, IWebView webView) {
        mContext = context;
        mWebView = webView;
        mHandler = new Handler(Looper.getMainLooper(), this);
        mData = Collections.synchronizedMap(new HashMap<String, Data>());
        mRequests = new ArrayList<>();
        mListeners = new HashMap<>();
        // The bridge stays registered with the NightModeManager singleton until release is called.
        NightModeManager.getInstance().addListener(this);
    }

    /** The host's click listener declares no callback, so there is nothing to keep. */
    @Keep
    public void setClickListener(IOnClickListener listener) {
    }

    /** The ad as the JSON a page gets from request, with the host's campaign id, command and trace id. */
    @Keep
    public static JSONObject build(String campId, Data data, String command, String traceID) {
        try {
            // JsAdData reads the download status and progress from DownloadManager now, so the
            // result reflects the moment of the call; on a JSONException the caller gets an empty
            // object rather than a partial one.
            JSONObject object = new JSONObject(JsonUtils.toJson(new JsAdData(data)));
            object.put("campId", campId);
            object.put("command", command);
            object.put("traceId", traceID);
            return object;
        } catch (JSONException e) {
            AdLogger.debug("build: ", e);
            return new JSONObject();
        }
    }

    @Keep
    public void call(String method, String params, String id) {
        // Names are matched exactly. An unknown method, including setNightMode and notifyProgress,
        // which only flow from native to the page, falls through with no reply, so a page waiting
        // on that id never hears back.
        AdLogger.debug("call: method = " + method + ", params = " + params + ", id = " + id);
        if (METHOD_REQUEST.equals(method)) {
            request(params, id);
        } else if (METHOD_TRACK.equals(method)) {
            track(params);
        } else if (METHOD_AD_CLICK.equals(method)) {
            adClick(params);
        } else if (METHOD_BUTTON_CLICK.equals(method)) {
            buttonClick(params);
        } else if (METHOD_IS_NIGHT_MODE.equals(method)) {
            isNightMode(id);
        }
    }

    /**
     * 广告请求
     *
     * @param params RequestParams
     */
    private synchronized void request(String params, final String id) {
        // Even unparseable params get an empty reply, so the page's callback for id still fires.
        RequestParams requestParams = JsonUtils.fromJson(params, RequestParams.class);
        if (requestParams == null) {
            AdLogger.warn("unknown request params: " + params);
            mzAdCallback(id, "");
            return;
        }
        Map extras = null;
        try {
            // extras arrive URI-encoded; any decode or parse failure leaves extras null and the
            // request goes ahead without them.
            String decodedExtras = Uri.decode(requestParams.extras);
            AdLogger.debug("extras: " + decodedExtras);
            extras = JsonUtils.fromJson(decodedExtras, Map.class);
        } catch (Exception e) {
            AdLogger.debug("parse extras error.", e);
        }

        // id is captured by the callback so the later, asynchronous reply matches the page's call.
        AdRequest request = AdManager.getInstance().request(new String[]{requestParams.mzId}, -1L, extras, new AdLoadCallback() {
            @Override
            public void onLoaded(Data[] data) {
                // An empty result gets an empty reply, as a failure does.
                if (data.length > 0) {
                    // 排行样式（type 68/69）返回多条数据
                    if (data[0].style.type == 68 || data[0].style.type == 69) {
                        JSONArray jsonRanks = new JSONArray();;
                        for (int i = 0; i < data.length; i++) {
                            JsAdData jsData = new JsAdData(data[i]);
                            // Each rank entry gets its index appended, so key "a_r" at index 2
                            // becomes "a_r_2". Only mzid_key is stored, so the page must use it
                            // for track and click lookups.
                            jsData.mzid_key = jsData.key + "_" + i;
                            mData.put(jsData.mzid_key, data[i]);
                            addStatusChangedListener(jsData);
                            String jsonData = JsonUtils.toJson(jsData);

                            JSONObject jsObj = new JSONObject();
                            try {
                                // The ad is stored as JSON text, not as a nested object, so the
                                // page must parse it again; the same holds for rankData below.
                                jsObj.put("jsAdData", jsonData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonRanks.put(jsObj);
                        }
                        
                        String ranks = jsonRanks.toString();

                        //组合title + rankData
                        JSONObject titleObj = new JSONObject();
                        // Title and background settings come only from data[0], each serialized to
                        // JSON text.
                        String rankTitle = JsonUtils.toJson(data[0].style.feedAdConfig.rankTitleConfig);
                        String rankBgColor = JsonUtils.toJson(data[0].style.feedAdConfig.blockBackgroundColor);
                        String rankBgSolid = JsonUtils.toJson(data[0].style.feedAdConfig.blockBackgroundSolidAlpha);
                        String rankBgStroke = JsonUtils.toJson(data[0].style.feedAdConfig.blockBackgroundStrokeAlpha);
                        try {
                            titleObj.put("title", data[0].material.blockTitleText);
                            titleObj.put("titleConfig", rankTitle);
                            titleObj.put("blockBackgroundColor", rankBgColor);
                            titleObj.put("blockBackgroundSolidAlpha", rankBgSolid);
                            titleObj.put("blockBackgroundStrokeAlpha", rankBgStroke);
                            titleObj.put("rankData", ranks);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        AdLogger.debug("request: data[] = " + titleObj.toString());
                        mzAdCallback(id, titleObj.toString());
                    } else {
                        // In the single-ad case only data[0] is used and any further results are
                        // dropped.
                        JsAdData jsData = new JsAdData(data[0]);
                        mData.put(jsData.key, data[0]);
                        addStatusChangedListener(jsData);
                        String jsonData = JsonUtils.toJson(jsData);
                        AdLogger.debug("request: data = " + jsonData);
                        mzAdCallback(id, jsonData);
                    }
                } else {
                    mzAdCallback(id, "");
                }
            }

            @Override
            public void onFailed(AdError error) {
                AdLogger.debug("request: ", error);
                mzAdCallback(id, "");
            }
        });
        // Runs under the bridge lock, so adding here cannot interleave with release clearing the
        // list.
        mRequests.add(request);
    }

    private synchronized void addStatusChangedListener(final JsAdData data) {
        // Only download-style ads get a progress listener.
        if (data.style.download) {
            final String downloadPackageName = data.material.downloadPackageName;
            final int downloadSource = data.material.downloadSource;
            DownloadListener listener = new DownloadListener() {
                @Override
                protected void onStatusChanged() {
                    String key;
                    // Picks the key the same way request stored it, mzid_key for types 68 and 69
                    // and key otherwise, so the page can match the progress to its ad.
                    if (data.style.type == 68 || data.style.type == 69) {
                        key = data.mzid_key;
                    }
                    else {
                        key = data.key;
                    }
                    AdLogger.debug("key = " + data.key + " mzid_key = " + data.mzid_key + " data.style.type = " + data.style.type);
                    // Status and progress are read again on each change, not taken from the
                    // JsAdData snapshot.
                    DownloadStatus status = DownloadManager.getInstance().getStatus(data.mStatBuff, downloadPackageName, 0, downloadSource);
                    int progress = DownloadManager.getInstance().getProgress(data.mStatBuff, downloadPackageName, 0, downloadSource);
                    NotifyProgressParams params = new NotifyProgressParams();
                    params.key = key;
                    params.status = status.name();
                    params.progress = progress;
                    String paramstr = JsonUtils.toJson(params);
                    mzAdCall(METHOD_NOTIFY_PROGRESS, paramstr);
                }
            };
            // These four arguments must be repeated exactly in release to remove the listener.
            DownloadManager.getInstance().addListener(data.mStatBuff, downloadPackageName, 0, downloadSource, listener);
            mListeners.put(data, listener);
        }
    }

    /**
     * 上报
     *
     * @param params track params
     */
    private void track(String params) {
        TrackParams trackParams = JsonUtils.fromJson(params, TrackParams.class);
        if (trackParams == null) {
            AdLogger.warn("unknown track params: " + params);
            return;
        }
        try {
            // valueOf needs the exact constant name; an unknown name throws
            // IllegalArgumentException, which is caught below.
            TrackType trackType = TrackType.valueOf(trackParams.trackType);
            // Only ads this bridge delivered through request can be tracked.
            Data data = mData.get(trackParams.key);
            if (data == null) {
                AdLogger.warn("unknown key: " + trackParams.key);
                return;
            }
            TrackManager.getInstance().track(trackType, data);
        } catch (IllegalArgumentException e) {
            AdLogger.debug("unknown track type: " + trackParams.trackType, e);
        }
    }

    /**
     * 广告点击
     *
     * @param params AdClickParams
     */
    private void adClick(String params) {
        AdClickParams adClickParams = JsonUtils.fromJson(params, AdClickParams.class);
        if (adClickParams == null) {
            AdLogger.warn("unknown adClick params: " + params);
            return;
        }
        // The key must be one stored by request; for rank styles that is the mzid_key.
        Data data = mData.get(adClickParams.key);
        if (data == null) {
            AdLogger.warn("unknown key: " + adClickParams.key);
            return;
        }
        ClickController.getInstance().click(mContext, data);
    }

    /**
     * 广告功能按钮点击
     */
    private void buttonClick(String params) {
        ButtonClickParams buttonClickParams = JsonUtils.fromJson(params, ButtonClickParams.class);
        if (buttonClickParams == null) {
            AdLogger.warn("unknown buttonClick params: " + params);
            return;
        }
        Data data = mData.get(buttonClickParams.key);
        if (data == null) {
            AdLogger.warn("unknown key: " + buttonClickParams.key);
            return;
        }
        // Download ads go straight to the download click. Other ads need both a non-empty function
        // button URL and a button config, and the click is dropped if either is absent.
        boolean isDownloadType = data.style.download;
        AdLogger.debug("buttonClick: download = " + isDownloadType);
        if (isDownloadType) {
            ClickController.getInstance().downloadClick(mContext, data, false, new ClickCallback());
        } else {
            String functionButtonClickUrl = data.material.functionButtonClickUrl;
            FunctionButtonConfig functionButtonConfig = data.style.feedAdConfig.functionButtonConfig;
            if (TextUtils.isEmpty(functionButtonClickUrl) || functionButtonConfig == null) {
                AdLogger.warn("functionButtonClickUrl: " + functionButtonClickUrl + ", functionButtonConfig: " + functionButtonConfig);
                return;
            }
            ClickController.getInstance().functionButtonClick(mContext, data, new ClickCallback());
        }
    }

    /**
     * @param id 调用 call 方法时传递的 id
     */
    private void isNightMode(String id) {
        // Replies with the current value as NightModeParams JSON under the caller's id.
        boolean nightMode = NightModeManager.getInstance().isNightMode();
        NightModeParams params = new NightModeParams();
        params.nightMode = nightMode;
        mzAdCallback(id, JsonUtils.toJson(params));
    }

    /**
     * Pushes a change the page did not ask for; reached from onChanged.
     */
    private void setNightMode(boolean nightMode) {
        NightModeParams params = new NightModeParams();
        params.nightMode = nightMode;
        mzAdCall(METHOD_SET_NIGHT_MODE, JsonUtils.toJson(params));
    }

    /**
     * 回调 JS 的 mzAdCallback(id, params)
     *
     * @param id 调用 call 方法时传递的 id
     * @param params 回调参数
     */
    @Keep
    public void mzAdCallback(String id, String params) {
        // The id is escaped into a JS string literal, and params are URI-encoded twice, so '{'
        // becomes "%7B" and then "%257B". The page must decode twice.
        String encodedParams = encodeParams(params);
        String url = "javascript:mzAdCallback(\"" + escapeJsString(id) + "\", \"" + encodedParams + "\")";
        AdLogger.debug("mzAdCallback: id = " + id + ", params = " + encodedParams + ", url = " + url);
        loadUrl(url);
    }

    @Keep
    public void mzAdCall(String key, String params) {
        String encodedParams = encodeParams(params);
        // Guarded by the existence check, so a page without window.mzAdCall ignores pushes instead
        // of throwing.
        String url = "javascript:(window.mzAdCall && window.mzAdCall(\"" + escapeJsString(key) + "\", \"" + encodedParams + "\"))";
        AdLogger.debug("mzAdCall: method = " + key + ", params = " + encodedParams + ", url = " + url);
        loadUrl(url);
    }

    private String encodeParams(String params) {
        return Uri.encode(Uri.encode(params));
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private synchronized void loadUrl(String url) {
        // After release mHandler is null, so later replies and pushes are dropped without error.
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(LOAD_URL, url));
        }
    }

    @Keep
    public synchronized void release() {
        // The listener is removed first, so night-mode changes stop queuing pushes during
        // teardown.
        NightModeManager.getInstance().removeListener(this);
        for (Map.Entry<JsAdData, DownloadListener> entry : mListeners.entrySet()) {
            JsAdData jsData = entry.getKey();
            final String downloadPackageName = jsData.material.downloadPackageName;
            final int downloadSource = jsData.material.downloadSource;
            DownloadListener listener = entry.getValue();
            // Unregisters with the same arguments used in addStatusChangedListener.
            DownloadManager.getInstance().removeListener(jsData.mStatBuff, downloadPackageName, 0, downloadSource, listener);
        }
        for (AdRequest request : mRequests) {
            request.cancel();
        }
        mRequests.clear();
        mData.clear();
        mListeners.clear();
        // Queued messages must go before the handler is dropped; otherwise they could run after
        // mWebView is nulled.
        mHandler.removeMessages(LOAD_URL);
        mHandler = null;
        mWebView = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_URL:
                // The message object is turned into text by concatenation, so a null object would
                // load the text "null".
                mWebView.loadUrl(msg.obj + "");
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, including unknown ones.
        return true;
    }

    @Override
    public void onChanged(boolean nightMode) {
        setNightMode(nightMode);
    }
}
