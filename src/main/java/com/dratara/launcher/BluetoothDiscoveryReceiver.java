/*
 * Adds each unpaired Bluetooth device reported during discovery to the device list activity's
 * adapter, once per address, and tells the activity when discovery finishes. It reads and changes
 * the activity's deviceAdapter directly.
 */
package com.dratara.launcher;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.innowave.util.ListItem;

/**
 * Handles events fired by the Bluetooth adapter.
 */
class BluetoothDiscoveryReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;

    BluetoothDiscoveryReceiver(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    /**
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bonded devices are skipped, so only unpaired devices found by the scan are listed.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // A device with no name gets an empty name instead of null.
                String name = Strings.nullToEmpty(device.getName());
                String address = device.getAddress();

                // skip already inserted devices
                boolean exist = false;
                // Linear scan over text 1 of each row, which DeviceItem returns as the address, so
                // a device reported twice in one scan is added once.
                for (int i = 0; i < activity.deviceAdapter.getCount(); i++) {
                    ListItem item = activity.deviceAdapter.getListItem(i);
                    CharSequence itemAddress = item.getText(1);

                    if (itemAddress != null) {
                        if (itemAddress.equals(address)) {
                            exist = true;
                            break;
                        }
                    }
                }

                if (!exist) {
                    activity.deviceAdapter.addItem(new DeviceItem(activity, name, address));
                    // Tells the list to redraw with the new row.
                    activity.deviceAdapter.notifyDataSetChanged();
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.onDiscoveryFinished();
        }
    }
}
