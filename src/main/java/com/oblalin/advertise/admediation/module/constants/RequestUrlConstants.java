/*
 * Holds the endpoints and cache domain names shared by the config request classes.
 */
package com.oblalin.advertise.admediation.module.constants;

public interface RequestUrlConstants {
  String MIX_SDK_CONFIG_URL = "https://config.mediation.example/config/mixsdk_slot";
  String SLOT_CONFIG_URL = "https://slots.mediation.example/mzsdk/pb/reqSlotConfig";
  String APP_CONFIG_URL = "https://config.mediation.example/config/mixsdk";
  String TRACK_URL = "https://config.mediation.example/track/mixsdk";
  /**
   * Cache domain shared by both slot-level requests, each keyed further by its own id.
   */
  String SLOT_CONFIG_CACHE_DOMAIN = "pb_slot_config";
  String APP_CONFIG_CACHE_DOMAIN = "pb_app_config";
}
