package com.dratara.launcher.system;

import android.content.Context;
import android.content.Intent;

import com.dratara.launcher.service.AppMonitorService;

public class BluetoothHelper
{

	/**
	 * Starts the monitor service, which asks BtHandler to connect once it runs.
	 */
	public static void connectService(Context context)
	{
		context.startService(new Intent(context, AppMonitorService.class));
	}

}
