package com.dratara.launcher.model;

/**
 * getText returns newName when non-empty, otherwise newAddress.
 */
public class ConnectionLostEvent extends DeviceEvent
{

	public ConnectionLostEvent(String newAddress, String newName)
	{
		super(newAddress, newName);
	}

}
