/*
 * A lazily built singleton over one private SharedPreferences file named "taomi". init must run
 * before the first getInstance, because the constructor reads the context that init stored. init
 * also drops any existing instance, so the next getInstance rebuilds it. Writes use apply, so they
 * return before the data reaches disk.
 */
package com.cymevik.taomi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (token, user_id, LAN, ...). MTApp hands it the application context at
 * start-up.
 */
public class SharedPreferencesUtil {

    private static Context appContext;
    private static SharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("taomi", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so no activity is held beyond
        // its life.
        appContext = context.getApplicationContext();
        instance = null;
    }

    /**
     * synchronized so that two threads cannot each build their own instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil(appContext);
        }
        return instance;
    }

    /** Returns null when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
