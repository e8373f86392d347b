package com.oblalin.advertise.plugin.js;

/**
 * extras is Uri-decoded, then parsed; any failure leaves extras null.
 */
public class RequestParams {
    /**
     * 请求的广告ID
     */
    public String mzId;
    /**
     * Uri 编码后的 Map JSON
     */
    public String extras;
}
