/*
 * Sets the system screen-off timeout to ten minutes while keep-screen-on is active and puts the
 * earlier value back afterwards. The original value is saved in savedTimeout before the first
 * override, with -1 meaning nothing saved. restoreTimeout writes it back and clears it, and a
 * failed override also clears it.
 */
package com.dratara.launcher.system;

import android.content.Context;
import android.provider.Settings;

import com.innowave.util.PreferenceStore;

public class ScreenTimeout
{

	private static int savedTimeout = -1;

	public static void applyPreference(Context context)
	{
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		boolean active = prefs.getBoolean("screen_on_enabled", true);
		setKeepScreenOn(context, active);
	}

	private static void applyTimeoutMinutes(Context context, String value)
	{
		// Only the first of several overrides saves a value, so the ten-minute setting never
		// replaces the original.
		if (savedTimeout < 0)
			savedTimeout = readTimeout(context);
		if (!writeTimeoutMinutes(context, value))
		{
			// Nothing was written, so the saved copy is dropped and restoreTimeout will do
			// nothing.
			savedTimeout = -1;
		}
	}

	public static void setKeepScreenOn(Context context, boolean keepScreenOn)
	{
		if (keepScreenOn)
			applyTimeoutMinutes(context, "10");
		else restoreTimeout(context);
	}

	private static boolean writeTimeoutMillis(Context context, int millis)
	{
		// A saved value of 0 is never written back.
		if (millis != 0)
			try
			{
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		return false;
	}

	public static void restoreTimeout(Context context)
	{
		if (savedTimeout >= 0)
		{			
			writeTimeoutMillis(context, savedTimeout);
			savedTimeout = -1;
		}
	}

	private static boolean writeTimeoutMinutes(Context context, String value)
	{
		try
		{
			int timeout = 0;
			try {
				// Converts minutes to milliseconds: "10" gives 600000, a non-number falls back to
				// ten minutes, and "0" gives 0, which is not written.
				timeout = Integer.parseInt(value) * 60 * 1000;
			} catch (NumberFormatException nfe) {
				timeout = 10 * 60 * 1000;
			}
			if (timeout != 0)
			{
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private static int readTimeout(Context context)
	{
		// Stays -1 when the setting does not exist, which leaves nothing saved.
		int timeout = -1;
		try
		{
			timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		}
		catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}
		return timeout;
	}

}
