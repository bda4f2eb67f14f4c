package com.dratara.launcher.model;

/**
 * getText returns newName when non-empty, otherwise newAddress.
 */
public class DisconnectedEvent extends DeviceEvent
{
	public DisconnectedEvent(String newAddress, String newName)
	{
		super(newAddress, newName);
	}

}
