/*
 * Base of the JSON response beans; it holds the status code, which AdMediationRequester's
 * reflective decoder fills from the key code.
 */
package com.oblalin.advertise.admediation.bean;

public class BaseRsp {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BaseRsp{code=" + code + "} ";
    }
}
