/*
 * Reads and writes strings in the private "MY_PREF" file; MainActivity.savePoints keeps an int in
 * the same file.
 */
package com.bl4.duax.stica.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in the "MY_PREF" preferences, where the config from the splash is kept.
 */
public class SharedPrefsUtils {

    private final SharedPreferences prefs;

    public SharedPrefsUtils(Context context) {
        prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
    }

    public String readSharedPrefsString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void writeSharedPrefs(String key, String value) {
        // apply changes the in-memory value at once and writes to disk later, so a read right
        // after already sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
