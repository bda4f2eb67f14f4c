package com.dratara.launcher;

import android.app.Application;
import android.content.Context;

import com.innowave.util.PreferenceStore;

/**
 * Application: gives the shared context and records whether one of the app's screens is in front.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static boolean activityVisible;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Made once here; later callers get it with getInstance(null).
        PreferenceStore.getInstance(this);
    }
}
