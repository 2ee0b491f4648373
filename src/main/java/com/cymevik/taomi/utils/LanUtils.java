/*
 * Caches the language code in memory and loads it once from SharedPreferences key LAN, with cn as
 * the default.
 */
package com.cymevik.taomi.utils;

public class LanUtils {
    private static String lan;

    public static String getLan() {
        if (lan == null) {
            lan = SharedPreferencesUtil.getInstance()
                    .getString("LAN", "cn");
        }
        return lan;
    }

    /**
     * Changes only the in-memory value, not the stored preference.
     */
    public static void setLan(String lan) {
        LanUtils.lan = lan;
    }
}
