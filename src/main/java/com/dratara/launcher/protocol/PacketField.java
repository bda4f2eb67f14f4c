/*
 * Names the packet fields handed to the parser; toString returns each field's lowercase label.
 */
package com.dratara.launcher.protocol;

/**
 * Fields of a protocol packet.
 */
enum PacketField {

	START("start"),
	PACKET("packet"), 
	DATA_SIZE("data_size"), 
	DATA("data"), 
	CHECKSUM("checksum");

	private final String label;

	PacketField(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
