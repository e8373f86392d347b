/*
 * Interaction request parameters: the slot code id plus the ad view width and height, set through
 * Builder and read through getters.
 */
package com.oblalin.advertise.admediation.base.component.interaction;

public class IInteractionPara {
    private String codeId;
    private int adViewWidth;
    /**
     * Width and height default to 0 when unset; no range check is made.
     */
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
        return "IInteractionPara{codeId=" + codeId + ", w=" + adViewWidth + ", h=" + adViewHeight + "}";
    }

    public static class Builder {
        /**
         * Each setter writes into this one instance and build hands it back, so repeated build
         * calls share it.
         */
        private final IInteractionPara para = new IInteractionPara();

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

        public IInteractionPara build() {
            return para;
        }
    }
}
