/*
 * Dialog button handler that opens the system accessibility settings through
 * DeviceHelper.launchLandscape, which first broadcasts a one-time landscape request for
 * com.android.settings; any exception is printed and swallowed.
 */
package com.dratara.launcher.system;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class AccessibilityClickListener implements DialogInterface.OnClickListener
{
	
	final Context context;
	AccessibilityClickListener(Context context)
	{
		this.context = context;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			String servicePackage = "com.android.settings";
			Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			DeviceHelper.launchLandscape(context, intent, servicePackage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
