package com.dratara.launcher.model;

/**
 * getText returns newName when non-empty, otherwise newAddress.
 */
public class ConnectedEvent extends DeviceEvent
{

	public ConnectedEvent(String newAddress, String newName)
	{
		super(newAddress, newName);
	}

}
