/*
 * Dialog button handler that opens DeviceListActivity from the main activity, leaving the main
 * activity underneath.
 */
package com.dratara.launcher;

import android.content.DialogInterface;
import android.content.Intent;

class OpenDeviceListClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenDeviceListClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }
}
