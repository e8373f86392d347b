/*
 * Banner request parameters (the slot code id plus the ad view width and height), filled only by
 * Builder and read through getters.
 */
package com.oblalin.advertise.admediation.base.component.banner;

public class IBannerPara {
    private String codeId;
    /**
     * Width and height stay 0 when their Builder setters are not called; no range check is made.
     */
    private int adViewWidth;
    private int adViewHeight;

    public String getCodeId() {
        return codeId;
    }

    public int getAdViewWidth() {
        return adViewWidth;
    }

    public int getAdViewHeight() {
        return adViewHeight;
    }

    @Override
    public String toString() {
        return "IBannerPara{codeId=" + codeId + ", w=" + adViewWidth + ", h=" + adViewHeight + "}";
    }

    public static class Builder {
        /**
         * Every setter writes into this one object and build returns it, so each build call gives
         * the same instance.
         */
        private final IBannerPara para = new IBannerPara();

        public Builder setCodeId(String codeId) {
            para.codeId = codeId;
            return this;
        }

        public Builder setAdViewWidth(int width) {
            para.adViewWidth = width;
            return this;
        }

        public Builder setAdViewHeight(int height) {
            para.adViewHeight = height;
            return this;
        }

        public IBannerPara build() {
            return para;
        }
    }
}
