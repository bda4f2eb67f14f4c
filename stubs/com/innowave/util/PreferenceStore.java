// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, the same file the settings screen writes.
 * Made once with a context (the Application), then got anywhere with getInstance(null).
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the store. A context is needed the first time; a context of another application
     * (a new one started in the same process, as tests do) makes a new store for it.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (instance == null || instance.context != app) {
                instance = new PreferenceStore(app);
            }
        } else if (instance == null) {
            throw new IllegalStateException("PreferenceStore.getInstance(Context) was never called with a context");
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
