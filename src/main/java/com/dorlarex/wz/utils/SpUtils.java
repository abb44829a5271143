/*
 * Static wrappers over the private preferences file FILE_NAME, opened through App.sContext on
 * every call. Writes use apply(), so they reach disk in the background.
 */
package com.dorlarex.wz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlarex.wz.App;

/**
 * The app's settings in one SharedPreferences file.
 */
public final class SpUtils {
    /**
     * Public so the ad tests can open the same file.
     */
    public static final String FILE_NAME = "wz_sp";

    private static SharedPreferences sp() {
        return App.sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default comes before the key here, the reverse of SharedPreferences.
     */
    public static boolean getBoolean(boolean defValue, String key) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }
}
