package com.a.a;

import org.json.JSONArray;

/** JSON array over org.json.JSONArray. */
public class b_2 {
    private final JSONArray array;

    b_2(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public Object get(int i) {
        return a_2.wrap(array.opt(i));
    }

    public String a(int i) {
        return array.isNull(i) ? null : array.optString(i);
    }
}
