/*
 * Carries the media app id and name handed to every ad component's init; the fields are set only
 * through Builder.
 */
package com.oblalin.advertise.admediation.base.component;

public class IAdSdkConfig {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        /**
         * Builder writes into this single instance and build returns it, so later setter calls
         * change configs that were already built.
         */
        private final IAdSdkConfig config = new IAdSdkConfig();

        public Builder() {
        }

        /**
         * Copies both fields from base into the new instance and leaves base unchanged.
         */
        public Builder(IAdSdkConfig base) {
            config.appId = base.appId;
            config.appName = base.appName;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public IAdSdkConfig build() {
            return config;
        }
    }
}
