/*
 * Wraps a plugin-side icon settings object; Proxy only keeps that object and reads nothing from
 * it.
 */
package com.oblalin.advertise.config;

/**
 * The icon settings of a VideoAdView, as the plugin's view reports them.
 */
public interface IconConfig {

    class Proxy implements IconConfig {
        private final Object mDelegate;

        public Proxy(Object delegate) {
            mDelegate = delegate;
        }
    }
}
