/*
 * One named style element whose value is a string map; both are returned as stored.
 */
package com.oblalin.advertise.json.response.bean.style;

import java.util.Map;

public class StyleElement {

    private String name;
    private Map<String, String> value;

    public String getName() {
        return name;
    }

    public Map<String, String> getValue() {
        return value;
    }
}
