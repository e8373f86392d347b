/*
 * Mutable bean for one entry of SdkInitConfig's cp_apps list, with three string fields and an int
 * ddl_app_id; accessor names copy the snake_case field names exactly.
 */
package com.oblalin.advertise.admediation.bean.json;

public class CpApp {
    private String cp;
    private String cp_app_id;
    private String cp_app_name;
    /**
     * Reads as 0 until set, while the string fields stay null.
     */
    private int ddl_app_id;

    public int getDdl_app_id() {
        return ddl_app_id;
    }

    public void setDdl_app_id(int ddl_app_id) {
        this.ddl_app_id = ddl_app_id;
    }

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
}
