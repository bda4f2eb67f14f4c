/*
 * Confirms a device choice: returns its address to the caller as EXTRA_DEVICE_ADDRESS with
 * RESULT_OK, stores it as "device_addr", starts the monitor service, and closes the device list.
 */
package com.dratara.launcher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.innowave.util.PreferenceStore;
import com.dratara.launcher.system.DeviceHelper;

class DeviceSelectListener implements DialogInterface.OnClickListener {
    final DeviceItemClickListener parentListener;
    final String address;

    DeviceSelectListener(DeviceItemClickListener deviceItemClickListener, String address) {
        this.parentListener = deviceItemClickListener;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, this.address);
        // The result is set before finish so the caller receives the address.
        this.parentListener.activity.setResult(Activity.RESULT_OK, intent);

        // start monitor service
        PreferenceStore.getInstance(null).putString("device_addr", this.address);
        DeviceHelper.startMonitorService(this.parentListener.activity);

        this.parentListener.activity.finish();
    }
}
