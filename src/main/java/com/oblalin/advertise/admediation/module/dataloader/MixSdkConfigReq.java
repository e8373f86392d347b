/*
 * Fetches the mixed-SDK slot config for one slot id and reports the MixSdkSlot, or a failure,
 * through a DataCallBack. The request is cached under the shared slot domain, keyed by slot id.
 * BaseReqCallback turns the MixSdkSlotRsp into either onRspSuccess or onRspFailed.
 */
package com.oblalin.advertise.admediation.module.dataloader;

import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.MIX_SDK_CONFIG_URL;
import static com.oblalin.advertise.admediation.module.constants.RequestUrlConstants.SLOT_CONFIG_CACHE_DOMAIN;

import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlot;
import com.oblalin.advertise.admediation.bean.json.MixSdkSlotRsp;
import com.oblalin.advertise.admediation.exception.AdResponseException;
import com.oblalin.advertise.admediation.module.request.AdMediationRequester;
import com.oblalin.advertise.log.AdLog;

public class MixSdkConfigReq {
  private String slotId;
  private DataCallBack<MixSdkSlot> callBack;

  public MixSdkConfigReq(String slotId, DataCallBack<MixSdkSlot> callBack) {
    this.slotId = slotId;
    this.callBack = callBack;
  }

  public void request() {
    AdMediationRequester request = new AdMediationRequester();
    request.setUrl(MIX_SDK_CONFIG_URL);
    // Shares SLOT_CONFIG_CACHE_DOMAIN with SlotConfigReq; both use the plain id as the sub-key.
    request.setCacheKey(SLOT_CONFIG_CACHE_DOMAIN, this.slotId);
    request.setRspClass(MixSdkSlotRsp.class);
    request.fillPara("slot_id", slotId);
    // Same timeout value as SlotConfigReq; InitConfigReq sets none.
    request.setTimeout(300);
    request.setMethod(1);
    request.setCallback(new BaseReqCallback<MixSdkSlotRsp>() {
      @Override
      protected void onRspSuccess(MixSdkSlotRsp rsp, boolean fromCache) {
        AdLog.d("rsp:" + rsp);
        MixSdkSlot result = rsp.getValue();
        AdMediationLogUtil.d("[slot][http] fromCache = " + fromCache + "; " + "result = " + rsp.toString());
        if (callBack != null) {
          // This endpoint signals success with code 200, whereas SlotConfigReq expects 0. For
          // example, a code of 500 fails with "errcode 500" even when a value is present.
          if (rsp.getCode() == 200) {
            // A success code with a null value still counts as a failure.
            if (result != null) {
              callBack.onResult(result);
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
        AdMediationLogUtil.e("[slot][http] fromCache = " + fromCache + "; error msg = " + (throwable != null ? throwable.getMessage() : null), throwable);
        if (callBack != null) {
          // Failures from conversion, a null response or the transport all arrive here.
          callBack.onFailed(throwable);
        }
      }
    });
    request.request();
    AdMediationLogUtil.d("[mixsdk][http]request sent; mzid=" + slotId);
  }
}
