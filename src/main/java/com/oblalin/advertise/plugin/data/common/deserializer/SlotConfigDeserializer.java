/*
 * Decodes a slot config response by handing the raw bytes and the target class straight to
 * AdMediationRequester.fromJson, adding no logic of its own.
 */
package com.oblalin.advertise.plugin.data.common.deserializer;

import com.oblalin.advertise.admediation.module.request.AdMediationRequester;

/**
 * Decodes the slot config answer for the mediation SlotConfigReq, which names this class by string.
 */
public class SlotConfigDeserializer {

    public Object deserialize(byte[] bytes, Class<?> rspClass) throws Exception {
        return AdMediationRequester.fromJson(bytes, rspClass);
    }
}
