package com.telvatia.jhzlsy.yw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatia.jhzlsy.yw.XApplication;

/**
 * Static helpers over one private preferences file. The file is fetched from the application
 * instance on every call, so they work only after XApplication.onCreate has set it. Each save
 * makes a new editor and commits it. Getters without a default return null, 0, 0 or false.
 */
public final class PreferanceUtil {

    private static final String FILE_NAME = "yw_cocos_app";

    public static SharedPreferences getSharedPreferences() {
        // Throws NullPointerException if called before the application instance is stored.
        return XApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static void saveString(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getEditor().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    /**
     * The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
     */
    public static void saveLong(String key, Long value) {
        getEditor().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }


    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }


}
