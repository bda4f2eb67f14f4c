package com.dratara.launcher.model;

/**
 * getText returns newName when non-empty, otherwise newAddress.
 */
public class ConnectingEvent extends DeviceEvent
{

	public ConnectingEvent(String newAddress, String newName)
	{
		super(newAddress, newName);
	}

}
