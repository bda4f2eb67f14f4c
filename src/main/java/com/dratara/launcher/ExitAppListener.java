/*
 * Finishes the main activity when any dialog button bound to this listener is pressed.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

/**
 * Dialog button listener.
 */
class ExitAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitAppListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
