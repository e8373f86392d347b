/*
 * Fetches the app-level SDK init config for one app id and hands the SdkInitConfig, or a failure,
 * to a DataCallBack. request builds and sends an AdMediationRequester. BaseReqCallback then routes
 * the parsed MixSdkInitRsp to onRspSuccess or onRspFailed.
 */
package com.oblalin.advertise.admediation.module.dataloader;

import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.APP_CONFIG_CACHE_DOMAIN;
import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.APP_CONFIG_URL;

import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkInitRsp;
import com.oblalin.advertise.admediation.bean.json.SdkInitConfig;
import com.oblalin.advertise.admediation.exception.AdResponseException;
import com.oblalin.advertise.admediation.module.request.AdMediationRequester;
import com.oblalin.advertise.admediation.module.request.ReadCacheCtrl;

public class InitConfigReq {

  private DataCallBack<SdkInitConfig> callBack;

  /**
   * App id sent as the "app_id" parameter.
   */
  private String mzAppId;

  public InitConfigReq(String mixAppId, DataCallBack<SdkInitConfig> callBack) {
    this.mzAppId = mixAppId;
    this.callBack = callBack;
  }

  public void request() {
    AdMediationRequester request = new AdMediationRequester();
    request.setUrl(APP_CONFIG_URL);
    // App config is cached under its domain with a null sub-key, unlike the per-slot requests.
    request.setCacheKey(APP_CONFIG_CACHE_DOMAIN, null);
    request.setRspClass(MixSdkInitRsp.class);
    request.fillPara("app_id", mzAppId);
    request.setMethod(1);
    // Set to HTTP_ONLY here, while both slot requests keep the requester's default read-cache
    // setting.
    request.setReadCacheCtrl(ReadCacheCtrl.HTTP_ONLY);
    request.setCallback(new BaseReqCallback<MixSdkInitRsp>() {
      @Override
      protected void onRspSuccess(MixSdkInitRsp rsp, boolean fromCache) {
        // Unlike the slot requests, no response code is checked; only a null value counts as
        // failure.
        SdkInitConfig sdkInitConfig = rsp.getValue();
        AdMediationLogUtil.d("[init][http]rsp; fromCache = " + fromCache + " result = " + rsp.toString());
        // With a null callBack, both results and failures are dropped after logging.
        if (callBack != null) {
          if (sdkInitConfig != null) {
            callBack.onResult(sdkInitConfig);
          } else {
            AdResponseException e = new AdResponseException("AppConfigRsp#getValue is null");
            callBack.onFailed(e);
          }
        }
      }

      @Override
      protected void onRspFailed(Throwable throwable, boolean fromCache) {
        AdMediationLogUtil.e("[init][http]rsp; fromCache = " + fromCache + " error msg " + (throwable != null ? throwable.getMessage() : null), throwable);
        if (callBack != null) {
          callBack.onFailed(throwable);
        }
      }
    });
    request.request();
    AdMediationLogUtil.d("[init][http]request sent; appId=" + mzAppId);
  }
}
