// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.protocol;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The way out of a protocol: the output stream of the open link, if any.
 */
public final class Transport {

    private final Object writeLock = new Object();
    private volatile OutputStream out;

    Transport() {
    }

    void setOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * Writes the whole packet to the open link. Returns false when no link is open or the write
     * fails.
     */
    public boolean write(byte[] data) {
        synchronized (writeLock) {
            OutputStream stream = out;
            if (stream == null || data == null) {
                return false;
            }
            try {
                stream.write(data);
                stream.flush();
                return true;
            } catch (IOException e) {
                Log.w("Transport", "write failed: " + e.getMessage());
                return false;
            }
        }
    }
}
