package com.dratara.launcher.model;

/**
 * getText returns newName when non-empty, otherwise newAddress.
 */
public class ConnectionFailedEvent extends DeviceEvent
{

	public ConnectionFailedEvent(String newAddress, String newName)
	{
		super(newAddress, newName);
	}

}
