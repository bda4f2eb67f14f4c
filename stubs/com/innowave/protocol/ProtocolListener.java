// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.protocol;

import org.json.JSONObject;

/**
 * Hears what a protocol reports besides the Handler messages.
 */
public interface ProtocolListener {

    /** A packet was refused or could not be read; what says why. */
    void onError(String what);

    void onEchoReply(JSONObject reply);
}
