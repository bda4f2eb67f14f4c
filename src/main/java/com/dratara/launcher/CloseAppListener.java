/*
 * Dialog button handler that finishes the main activity, whichever button index it receives.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

/**
 * Application closing alert dialog listener
 */
class CloseAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CloseAppListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
