/*
 * Makes Robolectric's BluetoothDevice hand out a working socket when code asks for an
 * unauthenticated RFCOMM link, so tests can reach the non-secure connect path.
 */
package com.dratara.launcher.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Robolectric 4.18.1 has no insecure RFCOMM socket: give the shadow's secure one. */
@Implements(BluetoothDevice.class)
public class InsecureSppShadow extends ShadowBluetoothDevice {

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // Delegates with the same service UUID, so the secure and the insecure requests both yield
        // the shadow's ordinary simulated socket.
        return createRfcommSocketToServiceRecord(uuid);
    }
}
