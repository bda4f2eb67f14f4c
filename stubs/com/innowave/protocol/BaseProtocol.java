// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.protocol;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * A protocol over a byte link: a subclass reads the link in receive and writes with
 * transport.write; what it hears goes to the Handler given as messages.
 */
public abstract class BaseProtocol {

    /** Writes to the open link; set by the connection (setOutputStream). */
    protected final Transport transport = new Transport();

    private final Handler handler;

    protected BaseProtocol(Handler handler) {
        this.handler = handler;
    }

    /**
     * Reads the link until its stream ends; an IOException ends the link too.
     */
    public abstract void receive(InputStream is) throws IOException;

    /**
     * Called by the connection: the output stream of the link just opened, or null once it is
     * closed.
     */
    public void setOutputStream(OutputStream out) {
        transport.setOutputStream(out);
    }

    /**
     * Called before a packet is built. Nothing to prepare here: transport.write sends each packet
     * whole, one sender at a time.
     */
    protected void prepareSend() {
    }

    /** The bytes from 0 to the buffer's position, copied. */
    protected byte[] toBytes(ByteBuffer buf) {
        byte[] bytes = new byte[buf.position()];
        ByteBuffer copy = buf.duplicate();
        copy.position(0);
        copy.get(bytes);
        return bytes;
    }

    protected void notifyHandler(int what) {
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
        }
    }

    protected void notifyHandlerWithData(int what, Object data) {
        if (handler != null) {
            handler.obtainMessage(what, data).sendToTarget();
        }
    }
}
