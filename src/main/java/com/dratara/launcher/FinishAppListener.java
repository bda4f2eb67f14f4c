/*
 * Dialog button handler that finishes the main activity, regardless of the button index.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

class FinishAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishAppListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
