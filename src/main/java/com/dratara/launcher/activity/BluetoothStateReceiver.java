package com.dratara.launcher.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes Bluetooth turning on or off to the activity.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    final BluetoothActivity activity;

    BluetoothStateReceiver(BluetoothActivity bluetoothActivity) {
        this.activity = bluetoothActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The turning states in between are ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            activity.onBluetoothEnabled();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            activity.onBluetoothDisabled();
        }
    }
}
