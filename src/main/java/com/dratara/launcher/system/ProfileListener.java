/*
 * Stores each delivered profile proxy on the owning BluetoothUtil: A2DP and headset by their ids,
 * and any other profile id as the input proxy. A disconnection leaves the stored proxies in place.
 */
package com.dratara.launcher.system;

import android.bluetooth.BluetoothProfile;

class ProfileListener implements BluetoothProfile.ServiceListener {

	final BluetoothUtil owner;

	ProfileListener(BluetoothUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.A2DP) {
			owner.a2dpProfile = proxy;
		} else if (profile == BluetoothProfile.HEADSET) {
            owner.headsetProfile = proxy;
        } else {owner.inputProfile = proxy; }
	}

	@Override
	public void onServiceDisconnected(int profile) {
	}
}
