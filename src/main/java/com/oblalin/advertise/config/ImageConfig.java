/*
 * Wraps a plugin-side image settings object; Proxy only keeps that object and reads nothing from
 * it.
 */
package com.oblalin.advertise.config;

/**
 * The image settings of a VideoAdView, as the plugin's view reports them.
 */
public interface ImageConfig {

    class Proxy implements ImageConfig {
        private final Object mDelegate;

        public Proxy(Object delegate) {
            mDelegate = delegate;
        }
    }
}
