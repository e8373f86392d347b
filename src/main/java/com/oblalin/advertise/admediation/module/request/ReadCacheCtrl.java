package com.oblalin.advertise.admediation.module.request;

/**
 * When AdMediationRequester reads its cached answer.
 */
public enum ReadCacheCtrl {
    /** Network only; the cache is never read. */
    HTTP_ONLY,
    /** Network first; the cached answer is used when the request fails. */
    HTTP_FIRST
}
