/*
 * Fetches the slot config for one code id from the slot config endpoint and reports the
 * SlotConfig, or a failure, through a DataCallBack. The request carries the locally supported SDK
 * list and names a deserializer class for the response. The parsed SlotConfigRsp then passes
 * through BaseReqCallback to onRspSuccess or onRspFailed.
 */
package com.oblalin.advertise.admediation.module.dataloader;

import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.SLOT_CONFIG_CACHE_DOMAIN;
import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.SLOT_CONFIG_URL;

import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.SlotConfig;
import com.oblalin.advertise.admediation.bean.SlotConfigRsp;
import com.oblalin.advertise.admediation.component.AdComponentManager;
import com.oblalin.advertise.admediation.exception.AdResponseException;
import com.oblalin.advertise.admediation.module.request.AdMediationRequester;

public class SlotConfigReq {

  /**
   * 用于解码广告位配置响应的反序列化类名
   */
  private static final String REMOTE_CLASS_NAME = "com.oblalin.advertise.plugin.data.common.deserializer.SlotConfigDeserializer";
  /**
   * May be null; then results and failures are only logged.
   */
  private final DataCallBack<SlotConfig> callBack;
  private final String codeId;

  public SlotConfigReq(String codeId, DataCallBack<SlotConfig> callBack) {
    this.codeId = codeId;
    this.callBack = callBack;
  }

  public void request() {
    // Read once per request, so changes to the supported SDK set apply from the next call.
    final String supportSdkList = AdComponentManager.getInstance().getLocalSupportSdkPara();
    AdMediationRequester request = new AdMediationRequester();
    request.setUrl(SLOT_CONFIG_URL);
    request.setCacheKey(SLOT_CONFIG_CACHE_DOMAIN, this.codeId);
    request.setRspClass(SlotConfigRsp.class);
    // The requester receives the deserializer as a class name string rather than a class
    // reference.
    request.setDecodeClass(REMOTE_CLASS_NAME);
    // The code id is sent as "mzId" and also keys the cache entry.
    request.fillPara("mzId", this.codeId);
    request.fillPara("supportSdkList", supportSdkList);
    request.setTimeout(300);
    request.setCallback(new BaseReqCallback<SlotConfigRsp>() {
      @Override
      protected void onRspSuccess(SlotConfigRsp rsp, boolean fromCache) {
        SlotConfig slotConfig = rsp.getValue();
        AdMediationLogUtil.d("[slot][http] fromCache = " + fromCache + "; " + "result = " + rsp.toString());
        if (callBack != null) {
          // Success here is code 0. Any other code fails with "errcode" plus the code, whatever
          // the value holds; for example, code 1 gives "errcode 1".
          if (rsp.getCode() == 0) {
            if (slotConfig != null) {
              callBack.onResult(slotConfig);
            } else {
              AdResponseException e = new AdResponseException("SlotConfigRsp#getValue is null");
              callBack.onFailed(e);
            }
          } else {
            AdResponseException e = new AdResponseException("errcode " + rsp.getCode());
            callBack.onFailed(e);
          }

        }
      }

      @Override
      protected void onRspFailed(Throwable throwable, boolean fromCache) {
        AdMediationLogUtil.e("[slot][http] fromCache = " + fromCache + "; " + "error msg = " + (throwable != null ? throwable.getMessage() : null), throwable);
        if (callBack != null) {
          callBack.onFailed(throwable);
        }
      }
    });
    request.request();
    AdMediationLogUtil.d("[slot][http]request sent; mzid=" + codeId);
  }
}
