/*
 * Dialog button handler that finishes the main activity, ignoring which button was pressed.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

class DismissExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissExitListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
