/*
 * Mutable bean of four strings that combines the app fields found in CpApp with the cp_slot_id
 * found in CpSlot; every field is null until its setter runs.
 */
package com.oblalin.advertise.admediation.bean.json;

public class MixSdkSlot {

    private String cp;
    private String cp_app_id;
    private String cp_app_name;
    private String cp_slot_id;

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCp_app_id() {
        return cp_app_id;
    }

    public void setCp_app_id(String cp_app_id) {
        this.cp_app_id = cp_app_id;
    }

    public String getCp_app_name() {
        return cp_app_name;
    }

    public void setCp_app_name(String cp_app_name) {
        this.cp_app_name = cp_app_name;
    }

    public String getCp_slot_id() {
        return cp_slot_id;
    }

    public void setCp_slot_id(String cp_slot_id) {
        this.cp_slot_id = cp_slot_id;
    }
}
