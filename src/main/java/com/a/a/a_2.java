package com.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** JSON facade over org.json: parses text into e (object) or b_2 (array). */
public class a_2 {

    public static Object a(String text) throws JSONException {
        return wrap(new JSONTokener(text).nextValue());
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new e((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new b_2((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
