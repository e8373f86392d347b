/*
 * Wraps a plugin-side title settings object; Proxy only keeps that object and reads nothing from
 * it.
 */
package com.oblalin.advertise.config;

/**
 * The title settings of a VideoAdView, as the plugin's view reports them.
 */
public interface TitleConfig {

    class Proxy implements TitleConfig {
        private final Object mDelegate;

        public Proxy(Object delegate) {
            mDelegate = delegate;
        }
    }
}
