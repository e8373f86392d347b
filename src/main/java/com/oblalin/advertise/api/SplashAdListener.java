package com.oblalin.advertise.api;

/**
 * VideoAdListener.Proxy passes the first argument of the plugin's onClose here as the interaction
 * type.
 */
public interface SplashAdListener extends AdListener{
    /**
     * 关闭广告
     *
     * @param interact 交互类型
     */
    void onClose(int interact);
}
