/*
 * Dialog button handler that starts DeviceListActivity on top of the main activity, whichever
 * button was pressed.
 */
package com.dratara.launcher;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Open device list dialog listener
 */
class OpenDeviceListDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenDeviceListDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }
}
