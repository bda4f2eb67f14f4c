// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.innowave.protocol.BaseProtocol;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * A BtConnection over an RFCOMM serial-port (SPP) socket. Each connect runs on its own thread:
 * it reports connecting, opens the socket, reports connected or failed, then hands the socket's
 * input to protocol.receive until the stream ends (lost) or close() is called (disconnected).
 * The protocol writes to the socket's output while the link is up.
 */
public class BtConnectionManager implements BtConnection {

    private static final String TAG = "BtConnectionManager";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int STATE_CLOSED = 0;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_CONNECTED = 4;

    /** How long close() waits for the link's thread to report. */
    private static final long CLOSE_WAIT_MS = 2000;

    private final BaseProtocol protocol;
    private volatile int state = STATE_CLOSED;
    private volatile BluetoothDevice device;
    private Link link;

    public BtConnectionManager(BaseProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public BaseProtocol getProtocol() {
        return protocol;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public synchronized void connect(String address, boolean secure, ConnectionCallback cb) {
        if (state != STATE_CLOSED) {
            Log.w(TAG, "connect ignored, state " + state);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IllegalStateException("no Bluetooth adapter");
        }
        device = adapter.getRemoteDevice(address);
        state = STATE_CONNECTING;
        link = new Link(device, secure, cb);
        link.start();
    }

    /**
     * Closes the socket, which ends a blocking connect or read, and waits a little for the
     * link's thread to report onDisconnected.
     */
    @Override
    public void close() {
        Link current;
        synchronized (this) {
            current = link;
        }
        if (current == null) {
            return;
        }
        current.cancel();
        if (Thread.currentThread() != current) {
            try {
                current.join(CLOSE_WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The thread of one connect, from opening the socket to the end of its stream. */
    private final class Link extends Thread {
        private final BluetoothDevice target;
        private final boolean secure;
        private final ConnectionCallback cb;
        private final String address;
        private volatile boolean cancelled;
        private BluetoothSocket socket;
        private InputStream input;

        Link(BluetoothDevice target, boolean secure, ConnectionCallback cb) {
            super("BtConnection");
            this.target = target;
            this.secure = secure;
            this.cb = cb;
            this.address = target.getAddress();
        }

        @Override
        public void run() {
            String name = nameOf(target);
            cb.onConnecting(BtConnectionManager.this, name, address);

            InputStream in;
            try {
                BluetoothSocket s = secure
                        ? target.createRfcommSocketToServiceRecord(SPP_UUID)
                        : target.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                synchronized (this) {
                    socket = s;
                }
                if (cancelled) {
                    throw new IOException("closed");
                }
                s.connect();
                in = s.getInputStream();
                synchronized (this) {
                    input = in;
                }
                if (cancelled) {
                    throw new IOException("closed");
                }
                protocol.setOutputStream(s.getOutputStream());
            } catch (IOException | RuntimeException e) {
                // RuntimeException: a SecurityException, or an interrupted connect under Robolectric
                Log.w(TAG, "connect to " + address + " failed: " + e);
                finish(name, false);
                return;
            }

            state = STATE_CONNECTED;
            cb.onConnected(BtConnectionManager.this, name, address);
            try {
                protocol.receive(in);
            } catch (IOException e) {
                if (!cancelled) {
                    Log.w(TAG, "link to " + address + " broken: " + e);
                }
            } finally {
                finish(name, true);
            }
        }

        /** Marks the link closed by the user and unblocks its thread. */
        void cancel() {
            cancelled = true;
            protocol.setOutputStream(null);
            BluetoothSocket s;
            InputStream in;
            synchronized (this) {
                s = socket;
                in = input;
            }
            closeQuietly(in);
            closeQuietly(s);
            // A Robolectric socket's close leaves its piped stream blocking; an interrupt ends it.
            interrupt();
        }

        private void finish(String name, boolean wasConnected) {
            protocol.setOutputStream(null);
            synchronized (this) {
                closeQuietly(input);
                closeQuietly(socket);
            }
            synchronized (BtConnectionManager.this) {
                if (link == this) {
                    link = null;
                    state = STATE_CLOSED;
                }
            }
            if (cancelled) {
                cb.onDisconnected(BtConnectionManager.this, name, address);
            } else if (wasConnected) {
                cb.onConnectionLost(BtConnectionManager.this, name, address);
            } else {
                cb.onConnectionFailed(BtConnectionManager.this, name, address);
            }
        }
    }

    private static String nameOf(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
