/*
 * Delivers one loaded config object, or the failure that prevented it.
 */
package com.oblalin.advertise.admediation.module.dataloader;

public interface DataCallBack<T> {
  void onFailed(Throwable throwable);

  void onResult(T data);
}
