/*
 * Response wrapper that carries a single SlotConfig on top of BaseRsp.
 */
package com.oblalin.advertise.admediation.bean;

public class SlotConfigRsp extends BaseRsp{

    private SlotConfig value;


    public void setValue(SlotConfig value) {
        this.value = value;
    }

    public SlotConfig getValue() {
        return value;
    }


    @Override
    public String toString() {
        // BaseRsp's text is appended after the slot value.
        return "SlotConfigRsp{" +
                "value=" + value +
                "} " + super.toString();
    }
}
