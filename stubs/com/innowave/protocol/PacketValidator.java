// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.protocol;

/**
 * Checks a whole packet (every byte, from the first constant to the last field).
 */
public interface PacketValidator {

    boolean isValid(byte[] packet);
}
