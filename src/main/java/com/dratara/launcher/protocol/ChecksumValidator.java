/*
 * Accepts a packet when the XOR of all its bytes, checksum included, is zero, which means the last
 * byte equals the XOR of the rest.
 */
package com.dratara.launcher.protocol;

import com.innowave.protocol.PacketValidator;

/** 
 * Use xor for checksum validator
 */
class ChecksumValidator implements PacketValidator {

	final DrataraProtocol owner;

	ChecksumValidator(DrataraProtocol owner) {
		this.owner = owner;
	}

	@Override
	public boolean isValid(byte[] pack) {
		byte xor = 0;
		for (byte b : pack) {
			xor ^= b;
		}
		return (xor == 0);
	}

}
