/*
 * Dialog button handler that asks BluetoothHelper to connect the service from the main activity;
 * the button index is not checked.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

import com.dratara.launcher.system.BluetoothHelper;

class ConnectServiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConnectServiceListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BluetoothHelper.connectService(activity);
    }
}
