package com.dratara.launcher.model;

import android.text.TextUtils;

class DeviceEvent
{
	
	String address;
	String name;

	DeviceEvent(String newAddress, String newName)
	{
		address = newAddress;
		name = newName;		
	}

	/**
	 * Returns name whenever it is non-empty, and address only when name is null or empty.
	 */
	public String getText()
	{
		if (TextUtils.isEmpty(name)) return address;
		else return name;
	}
}
