/*
 * Splash request parameters: the slot code id and a timeout, set through Builder and read through
 * getters; unset values stay null and 0.
 */
package com.oblalin.advertise.admediation.base.component.splash;

public class ISplashPara {
    private String codeId;
    private int timeOut;

    public String getCodeId() {
        return codeId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public String toString() {
        return "ISplashPara{codeId=" + codeId + ", timeOut=" + timeOut + "}";
    }

    public static class Builder {
        /**
         * Setters write into this single instance and build returns it, so every build call yields
         * the same object.
         */
        private final ISplashPara para = new ISplashPara();

        public Builder setCodeId(String codeId) {
            para.codeId = codeId;
            return this;
        }

        public Builder setTimeout(int timeOut) {
            para.timeOut = timeOut;
            return this;
        }

        public ISplashPara build() {
            return para;
        }
    }
}
