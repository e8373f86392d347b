/*
 * Receives one requester outcome on the main thread: the body, decoded object and cache flag, or
 * the error.
 */
package com.oblalin.advertise.admediation.module.request;

public interface IRequestCallback {
    void onSuccess(byte[] bytes, Object rspObject, boolean fromCache);

    void onError(Throwable throwable);
}
