/*
 * Adapts raw request callbacks into typed success and failure calls, and turns a null response or
 * null converted data into an AdResponseException.
 */
package com.oblalin.advertise.admediation.module.dataloader;

import com.oblalin.advertise.admediation.exception.AdResponseException;
import com.oblalin.advertise.admediation.module.request.IRequestCallback;

public abstract class BaseReqCallback<T> implements IRequestCallback {

  @Override
  public void onSuccess(byte[] bytes, Object rspObject, boolean fromCache) {
    T data;
    try {
      if (rspObject == null) {
        throw new AdResponseException("http response is null");
      }
      // The default conversion is an unchecked cast. Subclasses may override object2Data to
      // convert the object, and anything it throws goes to onRspFailed with the same fromCache
      // flag.
      data = object2Data(rspObject);

      if (data == null) {
        throw new AdResponseException("rsp is null");
      }
    } catch (Exception e) {
      onRspFailed(e, fromCache);
      return;
    }
    onRspSuccess(data, fromCache);
  }

  @Override
  public void onError(Throwable throwable) {
    // Transport errors are never attributed to the cache.
    onRspFailed(throwable, false);
  }

  protected T object2Data(Object rspObject) throws Exception {
    return (T) rspObject;
  }

  protected abstract void onRspSuccess(T rsp, boolean fromCache);

  protected abstract void onRspFailed(Throwable throwable, boolean fromCache);

}
