/*
 * Runnable that calls the device list activity's startDiscovery when run.
 */
package com.dratara.launcher;

class DiscoveryRunnable implements Runnable {
    final DeviceListActivity activity;

    DiscoveryRunnable(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public void run() {
        this.activity.startDiscovery();
    }
}
