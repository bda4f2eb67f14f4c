package com.dratara.launcher;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.f;
import com.dratara.launcher.service.BtHandler;
import com.dratara.launcher.system.BluetoothUtil;

/**
 * Dialog callbacks for MainActivity: a finishes the activity, b opens the device list, c depends
 * on the Bluetooth state.
 */
class MainDialogCallback implements f {
    final MainActivity activity;

    MainDialogCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.afollestad.materialdialogs.f
    public void a(c materialDialog) {
        activity.finish();
    }

    @Override // com.afollestad.materialdialogs.f
    public void b(c materialDialog) {
        activity.startActivity(new Intent(activity, DeviceListActivity.class));
    }

    @Override // com.afollestad.materialdialogs.f
    public void c(c materialDialog) {
        // With Bluetooth on, nothing happens when no BtHandler exists. The user is asked to enable
        // Bluetooth only when it is off.
        if (BluetoothUtil.isBluetoothEnabled()) {
            BtHandler btHandler = BtHandler.getInstance();
            if (btHandler != null) {
                btHandler.announceConnected();
                return;
            }
            return;
        }
        activity.promptEnableBluetooth();
    }
}
