package com.dratara.launcher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.innowave.util.PreferenceStore;

/**
 * Hosts the link to the device: BtHandler runs while this service does.
 */
public class AppMonitorService extends Service {
	private final ScreenStateReceiver screenReceiver = new ScreenStateReceiver();

	/**
	 * Starts the service anew, so that BtHandler reads a newly chosen device.
	 */
	public static void start(Context context) {
		context.startService(new Intent(context, AppMonitorService.class).putExtra("restart", true));
	}

	public static void enable(Context context) {
		PreferenceStore.getInstance(context).putBoolean("app_monitor_enabled", true);
		start(context);
	}

	public static void disable(Context context) {
		PreferenceStore.getInstance(context).putBoolean("app_monitor_enabled", false);
		context.stopService(new Intent(context, AppMonitorService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BtHandler.start(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("restart", false)) {
			BtHandler.getInstance().stop();
			BtHandler.start(this);
		}
		// Every start asks for the link; a link already up or on its way is left alone.
		BtHandler.getInstance().requestConnection();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		BtHandler.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
