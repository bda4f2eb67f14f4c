/*
 * Each button acts on the main activity given at construction.
 */
package com.dratara.launcher;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratara.launcher.service.BtHandler;
import com.dratara.launcher.system.BluetoothUtil;

/**
 * Dialog callbacks for MainActivity: positive finishes the activity, negative opens the device
 * list, neutral depends on the Bluetooth state.
 */
class MainDialogCallback extends MaterialDialog.ButtonCallback {
    final MainActivity activity;

    MainDialogCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        activity.finish();
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }

    @Override
    public void onNeutral(MaterialDialog materialDialog) {
        // With Bluetooth on, a connection is requested through the shared handler and silently
        // skipped when none exists; with Bluetooth off, the user is asked to enable it instead.
        if (BluetoothUtil.isBluetoothEnabled()) {
            BtHandler btHandler = BtHandler.getInstance();
            if (btHandler != null) {
                btHandler.requestConnection();
            }
            return;
        }
        activity.promptEnableBluetooth();
    }
}
