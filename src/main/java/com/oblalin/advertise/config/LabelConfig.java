/*
 * Wraps a plugin-side label settings object; Proxy only keeps that object and reads nothing from
 * it.
 */
package com.oblalin.advertise.config;

/**
 * The label settings of a VideoAdView, as the plugin's view reports them.
 */
public interface LabelConfig {

    class Proxy implements LabelConfig {
        private final Object mDelegate;

        public Proxy(Object delegate) {
            mDelegate = delegate;
        }
    }
}
