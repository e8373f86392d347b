/*
 * Feed request parameters: the slot code id, the ad view size, a timeout and how many ads to ask
 * for, filled by Builder and read through getters.
 */
package com.oblalin.advertise.admediation.base.component.feed;

public class IFeedPara {
    private String codeId;
    private int adViewWidth;
    private int adViewHeight;
    /**
     * No default is applied here; if setTimeout is never called this reads as 0.
     */
    private int timeOut;
    /**
     * Unset means 0, and nothing here checks that the count is at least one.
     */
    private int adCount;

    public String getCodeId() {
        return codeId;
    }

    public int getAdViewWidth() {
        return adViewWidth;
    }

    public int getAdViewHeight() {
        return adViewHeight;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * Prints every field for logging; a 1080 by 300 slot asking for 3 ads prints w=1080, h=300,
     * adCount=3.
     */
    @Override
    public String toString() {
        return "IFeedPara{codeId=" + codeId + ", w=" + adViewWidth + ", h=" + adViewHeight
                + ", timeOut=" + timeOut + ", adCount=" + adCount + "}";
    }

    public static class Builder {
        /**
         * Setters write into this single instance, so build returns the same object each time and
         * later setter calls alter it.
         */
        private final IFeedPara para = new IFeedPara();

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

        public Builder setTimeout(int timeOut) {
            para.timeOut = timeOut;
            return this;
        }

        public Builder setAdCount(int adCount) {
            para.adCount = adCount;
            return this;
        }

        public IFeedPara build() {
            return para;
        }
    }
}
