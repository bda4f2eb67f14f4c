// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.bluetooth;

/**
 * Hears the steps of a BtConnection, on the connection's own thread. name is the device's
 * name (may be null), address its Bluetooth address.
 */
public interface ConnectionCallback {

    void onConnecting(BtConnection connection, String name, String address);

    void onConnected(BtConnection connection, String name, String address);

    /** The link was up and its stream ended or failed. */
    void onConnectionLost(BtConnection connection, String name, String address);

    /** The link could not be opened. */
    void onConnectionFailed(BtConnection connection, String name, String address);

    /** The link ended because close() was called. */
    void onDisconnected(BtConnection connection, String name, String address);
}
