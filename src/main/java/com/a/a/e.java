package com.a.a;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON object over org.json.JSONObject; a missing key gives null, 0 or false. */
public class e {
    private final JSONObject o;

    public e() {
        this(new JSONObject());
    }

    e(JSONObject o) {
        this.o = o;
    }

    public e c(String key) {
        JSONObject value = o.optJSONObject(key);
        return value == null ? null : new e(value);
    }

    public b_2 d(String key) {
        JSONArray value = o.optJSONArray(key);
        return value == null ? null : new b_2(value);
    }

    public boolean e(String key) {
        return o.optBoolean(key);
    }

    public int f(String key) {
        return o.optInt(key);
    }

    public String h(String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    public boolean containsKey(String key) {
        return o.has(key);
    }

    @Override
    public String toString() {
        return o.toString();
    }
}
