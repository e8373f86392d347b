package com.oblalin.advertise.admediation.base.component.reward;

/**
 * Reward request parameters: the slot code id and an ad view width, set through Builder; unset
 * values stay null and 0.
 */
public class IRewardPara {
    private String codeId;
    private int adViewWidth;

    public String getCodeId() {
        return codeId;
    }

    @Override
    public String toString() {
        return "IRewardPara{codeId=" + codeId + ", w=" + adViewWidth + "}";
    }

    public static class Builder {
        /**
         * Each setter writes into this one instance and build hands it back, so repeated build
         * calls share the same object.
         */
        private final IRewardPara para = new IRewardPara();

        public Builder setCodeId(String codeId) {
            para.codeId = codeId;
            return this;
        }

        public Builder setAdViewWidth(int width) {
            para.adViewWidth = width;
            return this;
        }

        public IRewardPara build() {
            return para;
        }
    }
}
