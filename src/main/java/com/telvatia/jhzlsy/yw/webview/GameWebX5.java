/*
 * Runs a browser game inside an activity and pays for it with ads. The game address comes from the
 * launching intent, or GAME_URL if none is given. The page gets JavaScript and a bridge object
 * named "android", so page script can call adcall to ask for an interstitial or a rewarded video.
 * Native code answers by loading javascript: URLs, and every ad step is reported through
 * StatisticsConstant. A Handler on the activity's thread runs the banner cycle: a finished page
 * schedules a request, the load starts on a thread pool, and results come back as messages so the
 * banner views are only touched on that thread.
 */
package com.telvatia.jhzlsy.yw.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvatia.jhzlsy.yw.R;
import com.telvatia.jhzlsy.yw.base.BaseActivity;
import com.telvatia.jhzlsy.yw.util.LogUtils;
import com.telvatia.jhzlsy.yw.util.ScreenUtils;
import com.telvatia.jhzlsy.yw.util.StatisticsConstant;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.api.IMediationInteractionLoader;
import com.oblalin.advertise.admediation.api.IMediationRewardLoader;
import com.oblalin.advertise.admediation.base.component.IBannerExpressView;
import com.oblalin.advertise.admediation.base.component.IInteraction;
import com.oblalin.advertise.admediation.base.component.IRewardVideo;
import com.oblalin.advertise.admediation.base.component.banner.IBannerAdListener;
import com.oblalin.advertise.admediation.base.component.banner.IBannerPara;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionAdListener;
import com.oblalin.advertise.admediation.base.component.interaction.IInteractionPara;
import com.oblalin.advertise.admediation.base.component.reward.IRewardAdListener;
import com.oblalin.advertise.admediation.base.component.reward.IRewardPara;
import com.oblalin.advertise.admediation.component.impl.MediationBannerLoader;
import com.y.ysdk.YSdk;
import com.y.ysdk.YStatistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameWebX5 extends BaseActivity {

    /**
     * Intent extra read by initWebView; a missing or empty value makes the activity load GAME_URL
     * instead.
     */
    public static final String GAME_URL_KEY = "game_url_key";
    private static final int GAME_AD_TYPE_FULL_REWARD_VIDEO = 1002;
    /**
     * Value the page passes to adcall to get a rewarded video; adcall matches it exactly.
     */
    private static final int GAME_AD_TYPE_REWARD_VIDEO = 1003;
    private static final int GAME_AD_TYPE_INTERACTION = 1001;
    public static final String GAME_URL = "https://game-host.example/ly/xgnbz/";
    /**
     * These view fields are assigned by GameWebX5_ViewBinding and set to null by its unbind, so
     * code that runs late has to check them before use.
     */
    RelativeLayout mRlBanner;
    FrameLayout mTaskRootView;
    WebView mWebView;
    private IBannerExpressView mBannerAdView;
    ImageView titleBarBackImv;
    /**
     * Screen width converted by ScreenUtils.px2dip and passed as the ad view width in every ad
     * request; 0 means it has not been computed yet.
     */
    private int adWidth;
    ImageView mIvReload;
    private WebSettings mWebSettings;
    /**
     * Handler message codes: 24 requests a banner, 25 attaches the loaded banner, 26 empties the
     * banner slot, 89 starts YSdk.
     */
    private static final int MSG_WHAT_REQ_BANNER = 24;
    private static final int MSG_WHAT_ADD_BANNER = 25;
    private static final int MSG_WHAT_REMOVE_BANNER = 26;
    private static final int MSG_WHAT_DO_TASK = 89;


    /**
     * Both loaders are replaced on each matching adcall, and onDestroy releases only the one held
     * at that time.
     */
    private IMediationRewardLoader rewardLoader;
    private IMediationInteractionLoader interactionLoader;
    /**
     * 广告视图的请求参数
     */
    private IBannerPara bannerPara;
    /**
     * banner广告加载器
     */
    private MediationBannerLoader bannerLoader;
    /**
     * banner 定时拉取广告时间
     */
    private static final long HOW_LONG_LOOP_BANNER = 8000;


    /**
     * IRewardVideo 视频广告实例，应用于激励广告和全屏广告类型
     */
    private IRewardVideo mttRewardVideoAd;

    // interaction
    private IInteraction mInteraction;
    // reward
    private long rewardVideoStart = 0;

    /**
     * Value adcall compares against to load and show an interstitial.
     */
    private static final int GAME_AD_TYPE_INTERACTION_OLD = 999;
    /**
     * Used only to start banner loads away from the Handler's thread; a cached pool creates
     * threads when it needs them.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();


    @Override
    public void initView() {
        // The back image does not close the activity; it calls the page's onAdend function and
        // leaves the page to react.
        titleBarBackImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //js接受消息
                mWebView.loadUrl("javascript:onAdend()");
            }
        });

        mIvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reloads GAME_URL, even when the activity was started with a different
                // address through GAME_URL_KEY.
                mWebView.loadUrl(GAME_URL);
            }
        });

        // adWidth must be set before any ad request builds its parameters, and ad requests can
        // start as soon as the page is loading.
        initAdWidth();
        initWebView();
        // YSdk starts one second later, through MSG_WHAT_DO_TASK, so that it runs on the Handler's
        // thread after the WebView is set up.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DO_TASK, 1000);
    }

    private void initAdWidth() {
        // The guard makes the computation happen at most once; loadBanner calls this again in case
        // the width is still 0.
        if (adWidth > 0) return;
        int screenWidth = ScreenUtils.getScreenWidth(this);
        this.adWidth = ScreenUtils.px2dip(this, screenWidth);
    }

    /**
     * Opens the game at GAME_URL.
     */
    public static void startActivity(Context context) {
        startActivity(context, GAME_URL);
    }

    /**
     * The address travels as the GAME_URL_KEY extra; initWebView reads it back.
     */
    public static void startActivity(Context context, String gameUrl) {
        context.startActivity(new Intent(context, GameWebX5.class).putExtra(GAME_URL_KEY, gameUrl));
    }


    private void initWebView() {

        // Asks the SDK whether its browser core needs downloading; the returned value is not used
        // here.
        TbsDownloader.needDownload(getApplicationContext(), false);

        // Gives the window a translucent pixel format.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        statusBarUtilsBase(R.color.app_bule);

        titleBarBackImv.setVisibility(View.VISIBLE);
        //webview参数配置
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//是否可以执行js，默认为false
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS可以直接打开窗口，默认为false
        mWebSettings.setAllowFileAccess(true); //设置可以访问文件
        mWebSettings.setSupportZoom(false); //设置不支持缩放
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setSupportMultipleWindows(true); // 支持多窗口
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);//启用地理定位
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setAllowFileAccessFromFileURLs(true);
        // Makes the bridge available to page script as window.android, so the page calls
        // android.adcall(type); only methods marked with the JavascriptInterface annotation are
        // meant to be reachable.
        mWebView.addJavascriptInterface(new JavascriptInterface(this), "android");
        // Mixed content settings exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: 始终允许混合内容
            mWebView.getSettings().setMixedContentMode(0);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If startActivity throws, for example because no installed app handles the
                    // scheme, returning true still stops the WebView from trying to load a scheme
                    // it cannot open.
                    return true;
                }
                return super.shouldOverrideUrlLoading(mWebView, url);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // super is not called here. Every page finish queues another banner request five
                // seconds later, so a page that finishes loading twice gives two requests.
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_REQ_BANNER, 5000);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        String url = "";
        Intent intent = getIntent();

        url = intent.getStringExtra(GAME_URL_KEY);
        // An intent without the extra, or with an empty string, falls back to the default game.
        if (TextUtils.isEmpty(url)) {
            url = GAME_URL;
        }

        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Drops queued banner requests so the retry loop started in onError does not keep firing
        // after the activity is gone.
        mHandler.removeMessages(MSG_WHAT_REQ_BANNER);
        if (mWebView != null) {
            // Loading a blank page and then empty content stops the running game before destroy
            // frees the WebView.
            mWebView.loadUrl("about:blank");
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.destroy();
            mWebView = null;
        }
        // Releases the last ad instances this activity received.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.release();
        }
        if (interactionLoader != null) {
            interactionLoader.release();
        }
        if (mInteraction != null) {
            mInteraction.release();
        }

        super.onDestroy();
    }

    //供JS调用的接口
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void AndroidcallJS() {

        }

        /**
         * Entry point for page script. 999 loads an interstitial and 1003 loads a rewarded video,
         * and each is shown as soon as it arrives. Any other value is only logged.
         */
        @android.webkit.JavascriptInterface
        public void adcall(int type) {
            LogUtils.e("adcall ------  type:" + type);
            if (type == GAME_AD_TYPE_INTERACTION_OLD) {
                StatisticsConstant.onEvent(StatisticsConstant.INTERSTITIAL_REQ);
                IInteractionPara para = new IInteractionPara
                        .Builder()
                        .setAdViewWidth(adWidth)
                        .setCodeId("92")
                        .build();

                // A new loader is made on every call and overwrites the previous one.
                interactionLoader = AdMediationManager.interactionAdLoader(GameWebX5.this);
                interactionLoader.loadInteractionAd(para, new IInteractionAdListener() {


                    /**
                     * 广告加载成功，会返回一个广告触发的回调
                     * @param iInteraction
                     */
                    @Override
                    public void onAdLoaded(IInteraction iInteraction) {

                        StatisticsConstant.onEvent(StatisticsConstant.INTERSTITIAL_FILL);

                        // Kept so onDestroy can release it.
                        mInteraction = iInteraction;
                        if (mInteraction != null) {
                            mInteraction.setInteractionListener(new IInteraction.IInteractionListener() {
                                @Override
                                public void onClose() {
                                    LogUtils.e("interaction onClose");
                                    StatisticsConstant.onEvent(StatisticsConstant.INTERSTITIAL_CLOSE);
                                }

                                @Override
                                public void onExposure() {
                                    LogUtils.e("interaction onExposure");
                                    StatisticsConstant.onEvent(StatisticsConstant.INTERSTITIAL_SHOW);
                                }

                                @Override
                                public void onClick() {
                                    LogUtils.e("interaction onClick");
                                    StatisticsConstant.onEvent(StatisticsConstant.INTERSTITIAL_CLICK);
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    LogUtils.e("interaction onError i:" + code + " s:" + msg);

                                    Map<String, Object> params = new HashMap<>();
                                    params.put("code", code);
                                    params.put("msg", msg);

                                    StatisticsConstant.onEventObject(StatisticsConstant.INTERSTITIAL_LOAD_ERROR, params);

                                }
                            });


                            // Shown right away; nothing waits for a later trigger.
                            mInteraction.showInteraction();
                        }
                    }

                    /**
                     * 广告加载失败
                     * @param code 错误码
                     * @param msg 错误消息
                     */
                    @Override
                    public void onError(int code, String msg) {
                        // A failed load is reported under the same INTERSTITIAL_LOAD_ERROR event
                        // as a display error, both with code and msg.
                        LogUtils.e("interaction 2 onError i:" + code + " s:" + msg);

                        Map<String, Object> params = new HashMap<>();
                        params.put("code", code);
                        params.put("msg", msg);

                        StatisticsConstant.onEventObject(StatisticsConstant.INTERSTITIAL_LOAD_ERROR, params);
                    }
                });
            } else if (type == GAME_AD_TYPE_REWARD_VIDEO) {
                StatisticsConstant.onEvent(StatisticsConstant.REWARD_REQ);
                IRewardPara para = new IRewardPara
                        .Builder()
                        .setAdViewWidth(adWidth)
                        .setCodeId("94")
                        .build();

                // As with interstitials, each request replaces the stored loader.
                rewardLoader = AdMediationManager.rewardAdLoader(GameWebX5.this);
                rewardLoader.loadRewardVideoAd(para, new IRewardAdListener() {


                    /**
                     * 广告加载成功，会返回一个广告触发的回调
                     * @param iRewardVideo 激励广告展示实例
                     */
                    @Override
                    public void onAdLoaded(IRewardVideo iRewardVideo) {

                        StatisticsConstant.onEvent(StatisticsConstant.REWARD_FILL);

                        // Stored so onDestroy can release it.
                        mttRewardVideoAd = iRewardVideo;
                        if (mttRewardVideoAd != null) {
                            mttRewardVideoAd.setRewardAdInteractionListener(new IRewardVideo.RewardAdInteractionListener() {

                                @Override
                                public void onAdStart() {
                                    LogUtils.e("reward onAdStart");

                                }

                                @Override
                                public void onAdStop() {
                                    LogUtils.e("reward onAdStop");
                                }

                                @Override
                                public void onAdResume() {
                                    LogUtils.e("reward onAdResume");
                                }

                                @Override
                                public void onAdPause() {
                                    LogUtils.e("reward onAdPause");
                                }

                                @Override
                                public void onAdReplay() {
                                    LogUtils.e("reward onAdReplay");
                                }

                                @Override
                                public void onClose(int type) {
                                    LogUtils.e("reward onClose");
                                    StatisticsConstant.onEvent(StatisticsConstant.REWARD_CLOSE);
                                }

                                @Override
                                public void onExposure() {
                                    LogUtils.e("reward onExposure");
                                    StatisticsConstant.onEvent(StatisticsConstant.REWARD_SHOW);
                                }

                                @Override
                                public void onClick() {
                                    LogUtils.e("reward onClick");
                                    StatisticsConstant.onEvent(StatisticsConstant.REWARD_CLICK);
                                }

                                @Override
                                public void onComplete() {
                                    LogUtils.e("reward onComplete");
                                    //js接受消息
                                    mWebView.loadUrl("javascript:onAdEnd()");
                                    // Completion and reward are recorded at the same moment
                                    // because both follow from onComplete.
                                    StatisticsConstant.onEvent(StatisticsConstant.REWARD_COMPLETE);
                                    StatisticsConstant.onEvent(StatisticsConstant.REWARD_REWARDED);
                                }
                            });

                            mttRewardVideoAd.showRewardVideoAd(1);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.e("reward  code = " + code + " msg = " + msg);

                        Map<String, Object> params = new HashMap<>();
                        params.put("code", code);
                        params.put("msg", msg);

                        StatisticsConstant.onEventObject(StatisticsConstant.REWARD_LOAD_ERROR, params);
                    }
                });
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity. Every message
     * case runs there, including all changes to the views.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_REQ_BANNER:
                    loadBanner();
                    break;
                case MSG_WHAT_ADD_BANNER:
                    // A new banner replaces the last one. One that loads after onDestroy finds the
                    // views unbound and is dropped.
                    if (mRlBanner != null) {
                        mRlBanner.removeAllViews();
                        // mBannerAdView was written on the loader's callback thread; it is read
                        // here only after the message hands it over.
                        mRlBanner.addView(mBannerAdView.getAdView());
                    }
                    break;
                case MSG_WHAT_REMOVE_BANNER:
                    // Empties the slot when the ad network dismisses the banner.
                    mRlBanner.removeAllViews();
                    break;
                case MSG_WHAT_DO_TASK:
                    // The bridge is registered before YSdk starts, so the events YSdk raises from
                    // then on are forwarded to StatisticsConstant.
                    YStatistics.getInstance().setYStatisticsCall(new YStatistics.YStatisticsCallBack() {

                        @Override
                        public void onEvent(String key) {
                            StatisticsConstant.onEvent(key);
                        }

                        @Override
                        public void onEvent(String key, String keyLabel) {
                            StatisticsConstant.onEvent(key, keyLabel);
                        }

                        @Override
                        public void onEventObject(String key, Map<String, Object> params) {
                            StatisticsConstant.onEventObject(key, params);
                        }
                    });
                    // YSdk puts its own views inside mTaskRootView.
                    YSdk.getInstance().start(GameWebX5.this, "xgnbz_jl", mTaskRootView);
                    break;
            }
            // Returning false lets Handler.handleMessage run as well; the plain Handler does
            // nothing there.
            return false;
        }

        /**
         * 从网络加载广告
         */
        private void loadBanner() {
            // After unbind there is no slot to fill, so no request is sent.
            if (mRlBanner == null)
                return;

            initAdWidth();

            StatisticsConstant.onEvent(StatisticsConstant.BANNER_REQ);
            /**构造广告请求参数类IBannerPara*/
            if (bannerPara == null) {
                bannerPara = new IBannerPara.Builder()
                        .setAdViewWidth(adWidth)
                        .setCodeId("91")
                        .build();
            }
            /**构造广告请求类*/
            if (bannerLoader == null) {
                bannerLoader = AdMediationManager.bannerAdLoader(GameWebX5.this);
            }
            // The request starts on a pool thread. Its callbacks only record events and post
            // messages, so views are not touched there.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    /**发起广告请求*/
                    bannerLoader.loadBannerAd(bannerPara, new IBannerAdListener() {
                        @Override
                        public void onAdLoaded(IBannerExpressView view) {
                            LogUtils.e("banner onAdLoaded");

                            StatisticsConstant.onEvent(StatisticsConstant.BANNER_FILL);

                            mBannerAdView = view;
                            mHandler.sendEmptyMessage(MSG_WHAT_ADD_BANNER);//展示广告
                        }

                        @Override
                        public void onAdDismissed() {
                            LogUtils.e("banner onAdDismissed");

                            mHandler.sendEmptyMessage(MSG_WHAT_REMOVE_BANNER);

                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogUtils.e("banner onError: msg = " + msg);


                            Map<String, Object> params = new HashMap<>();
                            params.put("code", code);
                            params.put("msg", msg);

                            StatisticsConstant.onEventObject(StatisticsConstant.BANNER_LOAD_ERROR, params);


                            // Only failures retry on their own, after HOW_LONG_LOOP_BANNER (8000
                            // ms). A loaded banner stays until the next page finish asks for
                            // another.
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_REQ_BANNER, HOW_LONG_LOOP_BANNER);

                        }

                        @Override
                        public void onExposure() {
                            LogUtils.e("banner onExposure");
                            StatisticsConstant.onEvent(StatisticsConstant.BANNER_SHOW);
                        }

                        @Override
                        public void onClick() {
                            LogUtils.e("banner onClick");
                            StatisticsConstant.onEvent(StatisticsConstant.BANNER_CLICK);
                        }
                    });
                }
            });

        }

    });


    @Override
    public int getLayoutId() {
        return R.layout.activity_game_vbx5;
    }

}
