/*
 * Mutable bean for one slot entry, pairing cp and cp_slot_id with ddl_slot_id plus two int fields,
 * status and weight, which read as 0 until set.
 */
package com.oblalin.advertise.admediation.bean.json;

public class CpSlot {

    private String cp;
    private String cp_slot_id;
    /**
     * Unlike ddl_app_id in CpApp, this id is held as a String.
     */
    private String ddl_slot_id;
    private int status;
    private int weight;

    public String getDdl_slot_id() {
        return ddl_slot_id;
    }

    public void setDdl_slot_id(String ddl_slot_id) {
        this.ddl_slot_id = ddl_slot_id;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getCp_slot_id() {
        return cp_slot_id;
    }

    public void setCp_slot_id(String cp_slot_id) {
        this.cp_slot_id = cp_slot_id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
