/*
 * Static helpers for the activity window, the app monitor service, launching other apps and a
 * one-time accessibility prompt. Full-screen and prompt state come from the PreferenceStore keys
 * full_screen, default true, and soft_key_service_msg_shown, default false.
 */
package com.dratara.launcher.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.innowave.util.DialogUtil;
import com.innowave.util.PreferenceStore;
import com.dratara.bluemirroring.R;
import com.dratara.launcher.service.AppMonitorService;

public class DeviceHelper
{

	public static void enableFullScreen(Activity activity)
	{
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void startMonitorService(Context context)
	{
		AppMonitorService.start(context);
	}


	/**
	 * Broadcasts a one-time landscape request for the package, then starts the intent.
	 */
	public static void launchLandscape(Context context, Intent intent, String packageName)
	{
		try
		{
			// The broadcast is sent before the activity starts; a failure in either step is
			// printed and swallowed, so the caller sees no error.
			Intent broadcast = new Intent("action.dratara.SET_LANDSCAPE_ONE_TIME");
			broadcast.putExtra("package_name", packageName);
			context.sendBroadcast(broadcast);
			context.startActivity(intent);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	public static void setMonitorEnabled(Context context, Boolean enabled)
	{
		// enabled is unboxed here, so passing null throws NullPointerException.
		if (enabled)
			AppMonitorService.enable(context);
		else AppMonitorService.disable(context);
	}

	public static void disableFullScreen(Activity activity)
	{
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void enableMonitor(Context context)
	{
		setMonitorEnabled(context, true);
	}

	public static void showAccessibilityPrompt(Context context)
	{
		boolean shown = PreferenceStore.getInstance(null).getBoolean("soft_key_service_msg_shown", false);
		if (!shown)
		{
			// The flag is stored before the dialog appears, so the prompt shows at most once for
			// the stored preferences, whether or not it is answered.
			PreferenceStore.getInstance(null).putBoolean("soft_key_service_msg_shown", true);
			DialogUtil.setCancelable(false);
			DialogUtil.show(context, R.string.soft_key_service,
					R.string.soft_key_accessibility_on, R.string.goto_accessibility_service,
					new AccessibilityClickListener(context), null);
		}
	}

	public static void applyFullScreenSetting(Context context)
	{
		// Other contexts are ignored because only an activity has a window whose full-screen flag
		// can change.
		if (context instanceof Activity)
		{
			PreferenceStore prefs = PreferenceStore.getInstance(null);
			boolean fullscreen = prefs.getBoolean("full_screen", true);
			if (fullscreen)
				DeviceHelper.enableFullScreen((Activity) context);
			else DeviceHelper.disableFullScreen((Activity) context);
		}
	}

}
