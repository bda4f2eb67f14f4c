// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.innowave.protocol.BaseProtocol;

/**
 * A link to one Bluetooth device, spoken through a protocol.
 */
public interface BtConnection {

    /** 0 closed, 3 connecting, 4 connected. */
    int getState();

    BaseProtocol getProtocol();

    /** The device of the last connect, or null before it. */
    BluetoothDevice getDevice();

    /**
     * Opens the link in the background and reports to cb; ignored unless closed. secure false
     * asks for a link without authentication and encryption.
     */
    void connect(String address, boolean secure, ConnectionCallback cb);

    /** Ends the link, or the attempt to open it. */
    void close();
}
