/*
 * Reads settings from the app's default SharedPreferences. getStringDefault returns the stored
 * string, or the given default when the key is absent; TeaMoviesApi reads the details API key this
 * way.
 */
package com.torveria.gl.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public class TinDB {
    private SharedPreferences preferences;

    public TinDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getStringDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
