/*
 * Static factories that fill a PGYAdTracking through its fluent Build chain.
 */
package com.oblalin.advertise.json.builder;

import com.oblalin.advertise.json.request.bean.PGYAdTracking;

public class PGYAdTrackingBuilder {


    public static PGYAdTracking buildMediationAdTracking(String type, String cp, String sid, String slot) {

        return new PGYAdTracking.Build().type(type).cp(cp).sid(sid).slot_id(slot).build();
    }

    public static PGYAdTracking buildMediationAdTracking(String type, String cp, String sid, String slot, String status) {

        // Adds status to the four shared fields and ends with buildQuery() instead of build().
        return new PGYAdTracking.Build().type(type).cp(cp).sid(sid).slot_id(slot).status(status).buildQuery();
    }

}
